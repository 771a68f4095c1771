/*
 * Shows an error or information message with a Details pane that renders the throwable's cause
 * chain as FormText list items, and remembers window placement across openings. configureShell
 * installs a listener that caches the shell bounds, and the details pane bounds while the pane is
 * shown, on every move or resize. close writes those caches to two plugin dialog-settings
 * sections, which getInitialLocation, getInitialSize and createDropDownList read back the next
 * time the dialog opens. The Details button toggles the pane by creating or disposing the
 * ScrolledFormText held in list. The details markup is built recursively: CoreExceptions go
 * through addStatus and MultiStatus children, other throwables through addMessage and
 * addStackTrace, with each nested cause indented one level deeper.
 */
package com.gs.vd.eclipse.core.error;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.dialog.ResizableDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledFormText;
import org.jenerateit.util.StringTools;

public class ErrorInformationDialog extends IconAndMessageDialog {

    public static void openErrorInformation(final Shell parentShell, final String message, final String cause, final Throwable t) {
        ErrorInformationDialog eid = new ErrorInformationDialog(parentShell, message, cause, t);
        eid.open();
    }
    
	/**
	 * A null throwable selects the information icon and leaves the details pane empty.
	 */
	private Throwable t = null;
	private String causeObject = null;
	
	protected ErrorInformationDialog(
			final Shell parentShell, 
			final String message, 
			final String causeObject,
			final Throwable t) {
		super(parentShell);

		// message is the field inherited from IconAndMessageDialog; two newlines are appended, and
		// a null message becomes the text "null" by string concatenation.
		this.message = message + StringTools.NEWLINE + StringTools.NEWLINE;
		this.causeObject = causeObject;
		this.t = t;
		
		// Resizing and maximizing are enabled, which is what makes the cached and saved bounds
		// meaningful.
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE | SWT.MAX);
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		// The title gets the cause label appended when one is given; otherwise the generic title
		// is used.
		if (StringTools.isNotEmpty(this.causeObject)) {
			newShell.setText(Messages.getString("ErrorInformationDialog.0") + this.causeObject); //$NON-NLS-1$
		} else {
			newShell.setText(Messages.getString("ErrorInformationDialog.1")); //$NON-NLS-1$
		}
		
        newShell.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
				this.updateCachedBounds();
			}
			public void controlResized(ControlEvent e) {
				this.updateCachedBounds();
			}
			// While details are shown, the message bounds keep their earlier height (150 on first
			// use), so the saved size excludes the pane. Example: shell resized to 600x500 with a
			// cached height of 200 gives cached message bounds of width 600 and height 200, with
			// the pane bounds cached separately.
			private void updateCachedBounds() {
				Rectangle rect = getShell().getBounds();
				
				if (list != null) {
					int originalHeight = (cachedMessageBounds != null) ? cachedMessageBounds.height : 150;
					cachedMessageBounds = rect;
					cachedMessageBounds.height = originalHeight;
					cachedDetailsBounds = list.getBounds();
				} else {
					cachedMessageBounds = rect;
				}
			}
			
		});
	}
	
	/**
	 * The section key is the class name plus "_message", and the section is created on first use,
	 * so callers always get a section to read or write.
	 */
	private IDialogSettings getMessageSettings() {
		String DIALOG_SETTINGS = ErrorInformationDialog.class.getName() + "_message"; //$NON-NLS-1$
		
		IDialogSettings settings = Activator.getDefault().getDialogSettings();
		
		IDialogSettings tgd = settings.getSection(DIALOG_SETTINGS);
		
		if (tgd == null) {
			tgd = settings.addNewSection(DIALOG_SETTINGS);
		}
		
		return tgd;
	}
	/**
	 * Same as getMessageSettings but under the "_details" key, which holds the last bounds of the
	 * details pane.
	 */
	private IDialogSettings getDetailsSettings() {
		String DIALOG_SETTINGS = ErrorInformationDialog.class.getName() + "_details"; //$NON-NLS-1$
		
		IDialogSettings settings = Activator.getDefault().getDialogSettings();
		
		IDialogSettings tgd = settings.getSection(DIALOG_SETTINGS);
		
		if (tgd == null) {
			tgd = settings.addNewSection(DIALOG_SETTINGS);
		}
		
		return tgd;
	}	

	@Override
	protected Point getInitialLocation(Point initialSize) {

		Rectangle displayBounds = this.getShell().getDisplay().getBounds();
		Rectangle savedBounds = ResizableDialog.loadBounds(getMessageSettings());

		// Clamps the saved position so that a dialog of initialSize stays on the display. Example:
		// with a display of 0,0,1920x1080 and a size of 600x300, a saved x of 1500 becomes maxX
		// 1320, and a saved x of -50 becomes 0.
		if (savedBounds != null) {
			
			int maxX = displayBounds.x + displayBounds.width - initialSize.x;
			int maxY = displayBounds.y + displayBounds.height - initialSize.y;

			int x = savedBounds.x > maxX ? maxX : savedBounds.x;
			int y = savedBounds.y > maxY ? maxY : savedBounds.y;
			
			x = x < displayBounds.x ? displayBounds.x : x;
			y = y < displayBounds.y ? displayBounds.y : y;

			return new Point(x, y);
		}

		return super.getInitialLocation(initialSize);
	}
	
	@Override
	protected Point getInitialSize() {
		// The width is the larger of the preferred and saved widths; the saved height is ignored,
		// so the height always fits the content.
		Point preferedSize = this.getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Rectangle savedSize = ResizableDialog.loadBounds(getMessageSettings());
		
		if (savedSize != null) {
			return new Point(
					preferedSize.x < savedSize.width ? savedSize.width : preferedSize.x,
					preferedSize.y
					);
		} else {
			return preferedSize;
		}

	}

	/**
	 * Written by the shell listener and persisted in close; they stay null if the shell is never
	 * moved or resized, and then nothing is saved.
	 */
	private Rectangle cachedMessageBounds = null;
	private Rectangle cachedDetailsBounds = null;
	
	public boolean close() {
		boolean closed = super.close();
		
		// Settings are saved only when the close actually succeeded. Details bounds persist from
		// the last time the pane was shown, even if it was hidden before closing.
		if (closed) {
			if (cachedMessageBounds != null) {
				ResizableDialog.saveBounds(getMessageSettings(), cachedMessageBounds);
			}
			if (cachedDetailsBounds != null) {
				ResizableDialog.saveBounds(getDetailsSettings(), cachedDetailsBounds);
			}
		}
			
		return closed;
	}

	@Override
	protected Image getImage() {
		if (this.t != null) {
			return this.getErrorImage();
		}
		return this.getInfoImage();
	}

	private Button detailsButton = null;
	
	protected void createButtonsForButtonBar(Composite parent) {
		this.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// The Details button is kept so toggleDetailsArea can switch its label between show and
		// hide.
		this.detailsButton = this.createButton(parent, IDialogConstants.DETAILS_ID, IDialogConstants.SHOW_DETAILS_LABEL, false);
	}
	
	protected Control createDialogArea(Composite parent) {
	    
	    this.createMessageArea(parent);
		
		// createMessageArea places the icon and message directly in parent; the returned composite
		// is empty.
		return new Composite (parent, SWT.NONE);
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			okPressed();
		} else if (buttonId == IDialogConstants.DETAILS_ID) {
			toggleDetailsArea();
		} else {
			// Unknown button ids are logged to the plugin log rather than thrown.
			Activator.getDefault().getLog().log(new Status(Status.ERROR, Activator.PLUGIN_ID, "Unknown button with ID '" + buttonId + "' was pressend"));
		}
	}

	private ScrolledFormText list = null;
	
	/**
	 * list doubles as the shown flag: non-null means the pane exists. The width is kept and only
	 * the height is recomputed after toggling.
	 */
	private void toggleDetailsArea() {
		Point windowSize = this.getShell().getSize();
		if (this.list != null) {
			this.list.dispose();
			this.detailsButton.setText(IDialogConstants.SHOW_DETAILS_LABEL);
			this.list = null;
		} else {
            // The shell is laid out before computeSize so that the new pane's height is included
            // in the new size.
            this.list = this.createDropDownList((Composite) this.getContents());
            this.detailsButton.setText(IDialogConstants.HIDE_DETAILS_LABEL);
            this.getContents().getShell().layout();
		}

		Point newSize = this.getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		this.getShell().setSize(new Point(windowSize.x, newSize.y));
	}
	
	/**
	 * Sets this.list itself as well as returning it, because the copy listener and the shell
	 * listener read the field.
	 */
	private ScrolledFormText createDropDownList(Composite parent) {
        this.list = new ScrolledFormText(
                parent, 
                SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL, 
                false);
        // A toolkit is created per pane and disposed together with it, so toggling repeatedly does
        // not accumulate toolkits.
        FormToolkit toolkit = new FormToolkit(this.getShell().getDisplay());
        this.list.addDisposeListener(e -> toolkit.dispose());
        this.list.setFormText(toolkit.createFormText(list, true));
		this.list.getFormText().setParagraphsSeparated(false);

		GridData data= new GridData(GridData.FILL_BOTH);

		Rectangle rect = ResizableDialog.loadBounds(getDetailsSettings());
		// Uses the saved pane height, or 100 when nothing is saved or the saved height is below
		// 20. Example: a saved height of 15 gives 100, and a saved height of 240 gives 240.
		data.heightHint = (rect == null || rect.height < 20) ? 100 : rect.height;

		if (this.t != null && this.t.getStackTrace() != null) {
		    
		    StringBuffer sb = new StringBuffer();
		    
		    sb.append("<form>");
		    sb.append(getStackTrace(this.t));
		    sb.append("</form>");
		    
		    // The markup is wrapped in a form element and parsed as tags (second argument true),
		    // with URL expansion off.
		    this.list.getFormText().setText(sb.toString(), true, false);
		    
		    // plain stack trace text offered by the copy menu
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    // The standard JVM stack trace format is captured once here; the copy menu places this
		    // plain text on the clipboard, not the form markup.
		    this.t.printStackTrace(new PrintStream(baos));
			
			Menu copyMenu = new Menu(this.list);
			MenuItem copyItem = new MenuItem(copyMenu, SWT.NONE);
			copyItem.setText(JFaceResources.getString("copy")); //$NON-NLS-1$
			copyItem.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent e) {
					copyToClipboard();
				}
				public void widgetDefaultSelected(SelectionEvent e) {
					copyToClipboard();
				}

				private void copyToClipboard() {
					// A clipboard is created for each copy and disposed right after setting its
					// contents.
					Clipboard cp = new Clipboard(getShell().getDisplay());
					TextTransfer tt = TextTransfer.getInstance();
					cp.setContents(new Object[] { baos.toString() }, new Transfer[] { tt });
					cp.dispose();
				}
				
			});
			
			this.list.setMenu(copyMenu);
		}
		
		data.horizontalSpan = 2;
		this.list.setLayoutData(data);

		this.list.setFont(parent.getFont());
		
		return this.list;
	}
	
	/**
	 * Each rendered line is one list item indented 10 units per nesting level; for example, level
	 * 2 gives indent="20".
	 */
	private StringBuffer startLine(StringBuffer sb, int spaces) {
	    return sb.append("<li vspace=\"true\" style=\"text\" value=\"\" indent=\"" + (spaces * 10) + "\">");
	}
	private StringBuffer endLine(StringBuffer sb) {
	    return sb.append("</li>").append(StringTools.NEWLINE);
	}
	private StringBuffer addMessage(StringBuffer sb, int spaces, final String message) {

	    // Each line of a multi-line message becomes its own item wrapped in === markers, with
	    // markup characters escaped.
	    if (StringTools.isText(message)) {

	        for(String s : getMultiLine(message)) {
	            this.endLine(this.startLine(sb, spaces).append("=== ").append(this.checkTextForTags(s)).append(" ===")); //$NON-NLS-1$ //$NON-NLS-2$

	        }
	    } else {
	        this.endLine(this.startLine(sb, spaces).append("=== ").append("{no message available}").append(" ===")); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    
	    return sb;
	}
	/**
	 * Emits one item per stack frame, then renders the cause through getStackTrace at one deeper
	 * level, so a CoreException cause is rendered as a status.
	 */
	private StringBuffer addStackTrace(StringBuffer sb, int spaces, final Throwable t) {
       if (t != null) {
           
           if (t.getStackTrace() != null) {
               for(StackTraceElement ste : t.getStackTrace()) {
                   this.startLine(sb, spaces).append(this.checkTextForTags(ste.toString()));
                   this.endLine(sb);
               }
           }
           
           if (t.getCause() != null) {
               sb.append(this.getStackTrace(t.getCause(), spaces + 1));
           }
       }
       return sb;
	}
    /**
     * The header names the owning exception's class when the status came from one, otherwise the
     * status class. The status's exception is rendered one level deeper, and MultiStatus children
     * recurse with a null owner.
     */
    private StringBuffer addStatus(StringBuffer sb, int spaces, final IStatus status, final Throwable owner) {
        this.endLine(this.startLine(sb, spaces)
                .append("=== ").append((owner != null ? owner : status).getClass().getName())
                .append(":")
                .append(" PlugIn=").append(status.getPlugin())
                .append(" severity=").append(status.getSeverity())
                .append(" code=").append(status.getCode())
                .append(" multiple=").append(Boolean.toString(MultiStatus.class.isInstance(status)))
                .append(" ===")); //$NON-NLS-1$ //$NON-NLS-2$

        this.addMessage(sb, spaces, status.getMessage());
        sb.append(this.getStackTrace(status.getException(), spaces + 1));

        if (MultiStatus.class.isInstance(status)) {
            MultiStatus ms = (MultiStatus) status;
            for(IStatus s2 : ms.getChildren()) {
                this.addStatus(sb, spaces + 1, s2, null);
            }
            return sb;
        } else {
            return sb;
        }
    }

    /**
     * Splits on any line terminator by reading through a BufferedReader; if reading fails, a
     * marker line with the error text is appended.
     */
    private String[] getMultiLine(final String text) {
        List<String> lines = new ArrayList<String>();
        
        BufferedReader br = new BufferedReader(new StringReader(text));
        
        String s = null;
        
        try {
            while((s = br.readLine()) != null) {
                lines.add(s);
            }
        } catch (IOException e) {
            lines.add("Error while parse lines" + e.getMessage());
        }
        
        return lines.toArray(new String[lines.size()]);
        
    }

    private String getStackTrace(final Throwable t) {
        return this.getStackTrace(t, 0);
    }
    /**
     * A null throwable yields an empty string, which ends the recursion over causes.
     */
    private String getStackTrace(final Throwable t, int spaces) {
        
		StringBuffer sb = new StringBuffer();
        
		if (t != null) {
		    // A CoreException with a status is rendered through its status; anything else gets a
		    // class-name header, its message and its frames.
		    if (CoreException.class.isInstance(t) && ((CoreException) t).getStatus() != null) {
		        
		        IStatus status = CoreException.class.cast(t).getStatus();
		        
		        this.addStatus(sb, spaces, status, t);
		        
		    } else {

		        this.endLine(this.startLine(sb, spaces)
		                .append("=== ").append(t.getClass().getName())
		                .append(": ")
		                .append(" ===")); //$NON-NLS-1$ //$NON-NLS-2$
		        
		        this.addMessage(sb, spaces, t.getMessage());

		        this.addStackTrace(sb, spaces, t);

		    }
		}
		
	    return sb.toString();
	}

	/**
	 * & is escaped first so that the entity produced is not escaped again, while < and > become
	 * braces. Example: "a<b> & c" becomes "a{b} &amp; c". A null value is passed through
	 * unchanged.
	 */
	private String checkTextForTags(String s) {
	    if (s == null) return s;
	    
	    return s.replace("&", "&amp;").replace('<', '{').replace('>', '}');
	}
}
