package com.gs.vd.eclipse.core.marker;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

/**
 * Hands the {@link DoNotTransformationResolution} on to the IDE for the JenerateIT markers.
 */
public class DoNotTransformationResolutionGenerator implements IMarkerResolutionGenerator {

    @Override
    public IMarkerResolution[] getResolutions(IMarker marker) {
        return new IMarkerResolution[] { new DoNotTransformationResolution(marker) };
    }

}
