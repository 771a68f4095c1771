/*
 * Runnable counterpart of ErrorInformationAction: the final run calls runWithThrows and shows any
 * exception in an ErrorInformationDialog. The cause label is the parent shell's title or a
 * placeholder. The dialog opens on the calling thread, so run must be invoked where SWT widgets
 * may be created.
 */
package com.gs.vd.eclipse.core.error;

import com.gs.vd.eclipse.core.Activator;

import org.eclipse.swt.widgets.Shell;

public abstract class ErrorInformationRunnable implements Runnable {
    private Shell parent = null;
    private String message = null;

    public ErrorInformationRunnable() {
        super();
    }
    public ErrorInformationRunnable(final Shell parent, final String message) {
        super();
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
                    (this.parent != null) ? this.parent.getText() : "<unknown widget>", e);
        }
    }
    
    abstract public void runWithThrows() throws Exception; 
	
	
}
