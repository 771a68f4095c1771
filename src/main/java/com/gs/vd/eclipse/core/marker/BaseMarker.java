package com.gs.vd.eclipse.core.marker;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.jenerateit.util.StringTools;

/**
 * Base implementation for all JenerateIT marker, does only provide method to delete an marker.
 */
public class BaseMarker {

    protected static void deleteMarker(IFile file, String markerId) throws CoreException {
        if (file == null) throw new NullPointerException("The file to delete the marker from may not be null");
        if (!StringTools.isText(markerId)) throw new IllegalArgumentException("The marker ID is not valid");

        file.deleteMarkers(markerId, false, IResource.DEPTH_ONE);
    }

}
