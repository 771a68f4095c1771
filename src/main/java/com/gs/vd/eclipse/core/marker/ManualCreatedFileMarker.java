/*
 * Creates and removes the error marker that flags a file that already existed before generation
 * ran. createMarker fills in the standard message, severity, priority and location attributes.
 * deleteMarker removes only markers of exactly this type from the given file.
 */
package com.gs.vd.eclipse.core.marker;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/**
 * This marker is used to create for file(s) which are existing before the generation job was run.
 */
public class ManualCreatedFileMarker extends BaseMarker {

    /**
     * Marker type ID; ModifiedFileMarker and DoNotTransformationResolution compare against it.
     */
    public static final String ID = "com.vd.jenerateit-eclipse-core.manual_created_file";

    public static void deleteMarker(IFile file) throws CoreException {
        // Rejects a null file with NullPointerException; subtypes of this marker type are not
        // deleted.
        BaseMarker.deleteMarker(file, ID);
    }

    public static IMarker createMarker(IFile file) throws CoreException {
        IMarker marker = file.createMarker(ID);
        marker.setAttribute(IMarker.MESSAGE, Messages.ManualCreatedFileMarker_1);
        marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
        marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_HIGH);
        // Location shows the workspace path in the platform's separator style.
        marker.setAttribute(IMarker.LOCATION, file.getFullPath().toOSString());
        return marker;
    }

}
