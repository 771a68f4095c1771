/*
 * Records a failed transformation as an error marker on the target file. Its problem text is
 * either a given message or a full stack trace. The Throwable overload turns the trace into a
 * string and then hands it to the String overload, which sets all the attributes.
 */
package com.gs.vd.eclipse.core.marker;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/**
 * This marker is used to create for each transformation which fails a marker.
 */
public class TransformationErrorMarker extends BaseMarker {

    public static final String ID = "com.vd.jenerateit-eclipse-core.transformation_error";

    public static void deleteMarker(IFile file) throws CoreException {
        BaseMarker.deleteMarker(file, ID);
    }

    /**
     * Prints the whole stack trace, including causes, into an in-memory writer. A null Throwable
     * raises NullPointerException.
     */
    public static IMarker createMarker(IFile file, Throwable t) throws CoreException {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return createMarker(file, sw.toString());
    }

    /**
     * The fixed localized text goes into MESSAGE. The detailed msg is stored under the
     * IMarker.PROBLEM key, so the Problems view line stays short while the trace is kept.
     */
    public static IMarker createMarker(IFile file, String msg) throws CoreException {
        IMarker marker = file.createMarker(ID);
        marker.setAttribute(IMarker.MESSAGE, Messages.TransformationErrorMarker_1);
        marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
        marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_HIGH);
        marker.setAttribute(IMarker.LOCATION, file.getFullPath().toOSString());
        marker.setAttribute(IMarker.PROBLEM, msg );
        return marker;
    }

}
