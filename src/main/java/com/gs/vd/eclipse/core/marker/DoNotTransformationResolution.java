/*
 * Quick fix that resolves a JenerateIT marker by deleting it, offered with the plugin icon and
 * localized texts. The workbench calls run once for each marker the user picks. It builds that
 * choice from findOtherMarkers, which returns the other selectable markers of the three JenerateIT
 * marker types. The marker given to the constructor is kept only so findOtherMarkers can leave it
 * out.
 */
package com.gs.vd.eclipse.core.marker;

import com.gs.vd.eclipse.core.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.markers.WorkbenchMarkerResolution;

public class DoNotTransformationResolution extends WorkbenchMarkerResolution {

    /**
     * Marker this resolution was created for; it is compared by reference in findOtherMarkers.
     */
    private final IMarker myMarker;

    public DoNotTransformationResolution(IMarker marker) {
        this.myMarker = marker;
    }

    @Override
    public String getLabel() {
        return Messages.DoNotTransformationResolution_0;
    }

    /**
     * Resolving means only removing the marker; the file itself is left unchanged. A null marker
     * is ignored.
     */
    @Override
    public void run(IMarker marker) {
        if (marker != null) {
            try {
                marker.delete();
            } catch (Throwable t) {
                // A failed delete is logged and not thrown, so the other selected markers are
                // still handled.
                Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 
                        "Error while try to start generation for resource '" + marker.getResource().getName() + "' for marker '" + (marker) + "'", t));
            }
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.markers.WorkbenchMarkerResolution#getDescription()
     */
    @Override
    public String getDescription() {
        return Messages.DoNotTransformationResolution_4;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.markers.WorkbenchMarkerResolution#getImage()
     */
    @Override
    public Image getImage() {
        return Activator.getDefault().getImageRegistry().get(Activator.IMAGE_VD_ICON);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.markers.WorkbenchMarkerResolution#findOtherMarkers(org.eclipse.core.resources.IMarker[])
     */
    @Override
    public IMarker[] findOtherMarkers(IMarker[] markers) {
        // Builds the list in input order. An empty array is returned for null or empty input.
        List<IMarker> others = new ArrayList<IMarker>();
        if (markers != null && markers.length > 0) {
            for (IMarker marker : markers) {
                // Because && binds tighter than ||, the test reads (not myMarker and (manual or
                // modified)) or transformation-error. For example, with [myMarker of modified
                // type, another modified marker, a transformation error marker], the last two are
                // returned. A transformation error marker is returned even when it is myMarker
                // itself.
                try {
                    // transformation error markers are always taken, the other types only if they are not this marker
                    if (myMarker != marker && (ManualCreatedFileMarker.ID.compareTo(marker.getType()) == 0 ||
                        ModifiedFileMarker.ID.compareTo(marker.getType()) == 0) ||
                        TransformationErrorMarker.ID.compareTo(marker.getType()) == 0)
                    {
                        others.add(marker);
                    }
                } catch (CoreException e) {
                    // A marker whose type can't be read (for example one already deleted) is
                    // logged and skipped; the loop goes on with the next one.
                    Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 
                            "Error while check for other markers", e));
                }
            }
        }
        return others.toArray(new IMarker[others.size()]);
    }

}
