/*
 * Base dialog that makes its shell resizable and maximizable and remembers its last bounds for
 * each concrete dialog class. Move and resize events cache the shell bounds, close writes them to
 * a dialog-settings section named after the class, and the next opening reads them back to choose
 * an initial size and location that stay within the display. When no bounds can be read, the
 * superclass defaults apply.
 */
package com.gs.vd.eclipse.core.dialog;

import com.gs.vd.eclipse.core.Activator;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

public abstract class ResizableDialog extends SelectionDialog {

    private static final String TAG_X = "x";//$NON-NLS-1$
    private static final String TAG_Y = "y";//$NON-NLS-1$
    private static final String TAG_WIDTH = "width";//$NON-NLS-1$
    private static final String TAG_HEIGHT = "height";//$NON-NLS-1$

    /**
     * Last known shell bounds. It stays null until the shell is first moved or resized, and in
     * that case close saves nothing.
     */
    private Rectangle cachedBounds = null;

    public ResizableDialog(Shell parentShell) {
        super(parentShell);
        this.setShellStyle(this.getShellStyle() | SWT.RESIZE | SWT.MAX);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // remember the shell bounds whenever it is moved or resized
        newShell.addControlListener(new ControlListener() {

            @Override
            public void controlMoved(ControlEvent e) {
                // Bounds are cached on each event because the shell is no longer available once
                // close has run.
                ResizableDialog.this.cachedBounds = ResizableDialog.this.getShell().getBounds();
            }

            @Override
            public void controlResized(ControlEvent e) {
                ResizableDialog.this.cachedBounds = ResizableDialog.this.getShell().getBounds();
            }

        });
    }

    private IDialogSettings getDialogSettings() {
        IDialogSettings settings = Activator.getDefault().getDialogSettings();
        // One section per subclass is created on first use, so each dialog type keeps its own
        // bounds.
        IDialogSettings tgd = settings.getSection(this.getClass().getName());
        if (tgd == null) {
            tgd = settings.addNewSection(this.getClass().getName());
        }
        
        return tgd;
    }

    @Override
    protected Point getInitialLocation(Point initialSize) {

        // getting Display bounds
        Rectangle displayBounds = this.getShell().getDisplay().getBounds();
        // getting saved location
        Rectangle savedBounds = ResizableDialog.loadBounds(this.getDialogSettings());

        if (savedBounds != null) {
            // compute max distance for start point that prevent to hidden
            // dialog bounds out of display clipping bounds
            int maxX = (displayBounds.x + displayBounds.width) - initialSize.x;
            int maxY = (displayBounds.y + displayBounds.height) - initialSize.y;

            int x = savedBounds.x > maxX ? maxX : savedBounds.x;
            int y = savedBounds.y > maxY ? maxY : savedBounds.y;

            // final clipping cycle
            x = x < displayBounds.x ? displayBounds.x : x;
            y = y < displayBounds.y ? displayBounds.y : y;

            return new Point(x, y);
        }

        return super.getInitialLocation(initialSize);
    }

    @Override
    protected Point getInitialSize() {

        // getting Display bounds
        Rectangle displayBounds = this.getShell().getDisplay().getBounds();
        // getting saved bounds
        Rectangle savedBounds = ResizableDialog.loadBounds(this.getDialogSettings());

        if (savedBounds != null) {
            // chooses the side less than
            // returns it as initial size
            return new Point(displayBounds.width < savedBounds.width ? displayBounds.width
                    : savedBounds.width, displayBounds.height < savedBounds.height ? displayBounds.height
                    : savedBounds.height);
        }

        return super.getInitialSize();
    }

    /**
     *
     * @param settings the {@link IDialogSettings} to load from
     * @return
     *  The {@link Rectangle} with the saved {@link Shell} bounds, or null if none could be read
     */
    public static Rectangle loadBounds(IDialogSettings settings) {
        try {
            return new Rectangle(settings.getInt(TAG_X), settings
                    .getInt(TAG_Y), settings.getInt(TAG_WIDTH), settings
                    .getInt(TAG_HEIGHT));
        }catch (NumberFormatException e) {
            // If any of the four keys cannot be read as an int, the failure is logged and null is
            // returned, so callers fall back to the default size and location.
            Activator.getDefault().getLog().log(new Status(Status.ERROR, Activator.PLUGIN_ID, "Error while load Bounds"));
        }
        return null;
    }

    /**
     * Saves the {@link Rectangle} values.
     * @param settings the {@link IDialogSettings} where to save
     * @param rect the {@link Rectangle} contains the actual {@link Shell} bounds
     */
    public static void saveBounds(IDialogSettings settings, Rectangle rect) {
        settings.put(TAG_X, rect.x);
        settings.put(TAG_Y, rect.y);
        settings.put(TAG_WIDTH, rect.width);
        settings.put(TAG_HEIGHT, rect.height);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#close()
     */
    @Override
    public boolean close() {
        boolean closed = super.close();

        // Bounds are written only when the close succeeded and at least one move or resize was
        // seen.
        if (closed && this.cachedBounds != null) {
            ResizableDialog.saveBounds(this.getDialogSettings(), this.cachedBounds);
        }

        return closed;
    }

}
