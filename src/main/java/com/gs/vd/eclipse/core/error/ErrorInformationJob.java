/*
 * Runs background job work so that an exception from it is shown in an ErrorInformationDialog on
 * the UI thread and reported as an ERROR status. Subclasses implement runWithThrows, whose status
 * the final run returns unchanged. On failure, the dialog uses the given shell or else the active
 * workbench window's shell, the given message or else the exception's message, and the parent
 * shell's title or a placeholder as the cause label.
 */
package com.gs.vd.eclipse.core.error;

import com.gs.vd.eclipse.core.Activator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class ErrorInformationJob extends Job {

	private Shell parent = null;
	private String message = null;
	
	public ErrorInformationJob(final Shell parent, final String message, final String name) {
		super(name);
		this.parent  = parent;
		this.message = message;
	}
	
	@Override
	public final IStatus run(IProgressMonitor monitor) {
	    try {
	        return this.runWithThrows(monitor);
	    } catch(Exception e) {
	        // asyncExec hands the dialog to the UI thread because jobs run on worker threads; the
	        // shell fallback inside the lambda is also evaluated on that thread.
	        Display.getDefault().asyncExec(() -> ErrorInformationDialog.openErrorInformation(
	                (this.parent != null) ? this.parent : Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell(),
	                (this.message != null) ? this.message : e.getMessage(), 
	                (this.parent != null) ? this.parent.getText() : "<unknown widget>", e));
	        // Returned immediately, usually before the dialog appears, so the job finishes as
	        // failed with the exception attached.
	        return new Status(Status.ERROR, Activator.PLUGIN_ID, "Error while run JenerateIT job", e); //$NON-NLS-1$
	    }
	}
	
	abstract public IStatus runWithThrows(IProgressMonitor monitor) throws Exception;

}
