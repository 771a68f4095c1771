/*
 * Prompts for a user name and password for one host, prefilling both fields from that host's child
 * node under the given secure-preferences root when the node exists. On OK, both values are
 * written back to that node and flushed to storage, and the node becomes the dialog result that
 * getCredentials reads. Validation or storage errors appear as red text above the fields and keep
 * the dialog open.
 */
package com.gs.vd.eclipse.core.dialog;

import java.io.IOException;
import java.util.Arrays;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jenerateit.util.StringTools;

public class CredentialsDialog extends ResizableDialog {

	private final ISecurePreferences rootNode;
	private final String host;
	
	private Text username = null;
	private Text password = null;
	private Text errorMessageText = null;

	public CredentialsDialog(Shell parentShell, ISecurePreferences node, String aHost) {
		super(parentShell);
		this.rootNode = node;
		this.host = aHost;
		// A null host yields a title made of the message followed by a trailing space.
		this.setTitle(Messages.CredentialsDialog_0 + " " + (this.host != null ? this.host : "")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
    }
    
	protected Control createDialogArea(Composite parent) {

		// The inner composite uses a two-column grid, with labels on the left and input fields
		// stretching across the right column.
		Composite c0 = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		c0.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		c0.setLayout(layout);
		
		// Read-only wrapping text that spans both columns and stays empty until okPressed has an
		// error to report.
		this.errorMessageText = new Text(c0, SWT.READ_ONLY | SWT.WRAP);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		this.errorMessageText.setLayoutData(gd);
		this.errorMessageText.setBackground(this.errorMessageText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		this.errorMessageText.setForeground(this.errorMessageText.getDisplay().getSystemColor(SWT.COLOR_RED));
		
		Label label = new Label(c0, SWT.NONE);
		label.setText(Messages.CredentialsDialog_1);
		gd = new GridData(SWT.DEFAULT, 30);
		label.setLayoutData(gd);
		
		this.username = new Text(c0, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		this.username.setLayoutData(gd);
		
		label = new Label(c0, SWT.NONE);
		label.setText(Messages.CredentialsDialog_2);
		gd = new GridData(SWT.DEFAULT, 30);
		label.setLayoutData(gd);
		
		this.password = new Text(c0, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		this.password.setLayoutData(gd);

	    applyDialogFont(c0);
			
		// The host is used as the child node path. When no node exists yet, the fields start
		// empty; a key missing from an existing node shows the literal default text in its field.
		if (this.rootNode.nodeExists(this.host)) {
			ISecurePreferences hostNode = this.rootNode.node(this.host);
			
			try {
				this.username.setText(hostNode.get("username", "<unknown>")); //$NON-NLS-1$ //$NON-NLS-2$
				this.password.setText(hostNode.get("password", "<unknown>")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (StorageException e) {
				; // ignore, the fields stay empty
			}
		}
		
		return c0;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// Focus can only be set after super.createContents, because the fields exist only once the
		// dialog area has been built.
		this.username.setFocus();
		return c;
	}
	
	protected void okPressed() {
		
		// Both fields must pass StringTools.isText; otherwise the dialog stays open and shows a
		// prompt message.
		if (StringTools.isText(this.username.getText()) && StringTools.isText(this.password.getText()) ) {
			try {
				this.errorMessageText.setText(""); //$NON-NLS-1$
				// node() creates the host node when it is missing, so first-time credentials are
				// stored under a new child.
				ISecurePreferences hostNode = this.rootNode.node(this.host);
				
				hostNode.put("username", this.username.getText(), false); //$NON-NLS-1$
				// The third argument asks secure storage to encrypt the value, so the password is
				// encrypted and the user name is not.
				hostNode.put("password", this.password.getText(), true); //$NON-NLS-1$
				hostNode.flush();
				
				// The result is a one-element list holding the node, which getCredentials reads
				// back as element 0.
				this.setResult(Arrays.asList(hostNode));
				super.okPressed();
				return;
			} catch (StorageException e) {
				this.errorMessageText.setText(Messages.CredentialsDialog_9 + e.getMessage());
			} catch (IOException e) {
				this.errorMessageText.setText(Messages.CredentialsDialog_9 + e.getMessage());
			}
		} else {
			this.errorMessageText.setText(Messages.CredentialsDialog_11);
		}
		
		// Redraw and update repaint the parent at once, so the new message appears while the
		// dialog stays open.
		this.errorMessageText.getParent().redraw();
		this.errorMessageText.getParent().update();
	}
	
	
	
	public final ISecurePreferences getCredentials() {
		// Returns null until okPressed has stored a result.
		return this.getResult() != null ? (ISecurePreferences) this.getResult()[0] : null;
	}
	
}
