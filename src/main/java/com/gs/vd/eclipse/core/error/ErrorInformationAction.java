/*
 * Wraps a JFace action so that an exception thrown by the subclass's work is shown in an
 * ErrorInformationDialog instead of propagating to the caller. Subclasses put their work in
 * runWithThrows, and the final run calls it. On failure, run chooses the given shell or else the
 * active workbench window's shell, the given message or else the exception's own message, and the
 * action's text as the dialog's cause label. The constructors mirror those of Action, and some
 * variants also set the shell and message.
 */
package com.gs.vd.eclipse.core.error;

import com.gs.vd.eclipse.core.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

public abstract class ErrorInformationAction extends Action {
    /**
     * Both fields stay null with the plain constructors, and then the fallbacks in run are chosen
     * at the moment of failure rather than at construction.
     */
    private Shell parent = null;
    private String message = null;

    public ErrorInformationAction() {
        super();
    }
    public ErrorInformationAction(final Shell parent, final String message) {
        super();
        this.parent  = parent;
        this.message = message;
    }

    public ErrorInformationAction(final String text, final ImageDescriptor image) {
        super(text, image);
    }
    public ErrorInformationAction(final String text, final ImageDescriptor image, final Shell parent, final String message) {
        super(text, image);
        this.parent  = parent;
        this.message = message;
    }

    public ErrorInformationAction(final String text, final int style) {
        super(text, style);
    }
    public ErrorInformationAction(final String text, final int style, final Shell parent, final String message) {
        super(text, style);
        this.parent  = parent;
        this.message = message;
    }

    public ErrorInformationAction(final String text) {
        super(text);
    }
    public ErrorInformationAction(final String text, final Shell parent, final String message) {
        super(text);
        this.parent  = parent;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            this.runWithThrows();
        } catch(Exception e) {
            ErrorInformationDialog.openErrorInformation(
                    (this.parent != null) ? this.parent : Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell(),
                    (this.message != null) ? this.message : e.getMessage(), 
                    this.getText(), e);
        }
    }
    
    /**
     * Subclasses implement the actual work here; any exception it throws ends up in the error
     * dialog.
     */
    abstract public void runWithThrows() throws Exception; 
	
	
}
