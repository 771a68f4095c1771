/*
 * Preference page with one color picker for each transformation-state color and for the error
 * color. Each picker reads and stores its value under the matching key in the plugin's preference
 * store; the color initializer supplies the defaults. The field editors are created when the
 * page's controls are built. FieldEditorPreferencePage then handles loading, storing, Restore
 * Defaults and validation. The overridden lifecycle methods only call the superclass.
 */
package com.gs.vd.eclipse.core.preferences.ui;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The {@link FieldEditorPreferencePage} for the JenerateIT color preferences.
 */
public class JenerateITCorePreferencesColorPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    /**
     * Editor references, filled in createFieldEditors; they stay null until the page's controls
     * exist.
     */
    private ColorFieldEditor newColor           = null;
    private ColorFieldEditor noWriteColor       = null;
    private ColorFieldEditor oneOffColor        = null;
    private ColorFieldEditor writeColor         = null;
    private ColorFieldEditor writeEmptyColor    = null;
    private ColorFieldEditor equalsColor        = null;
    private ColorFieldEditor modifiedColor      = null;

    /**
     * Editor for the error color, kept apart from the state colors and added last.
     */
    private ColorFieldEditor errorColor = null;

    public JenerateITCorePreferencesColorPage() {
        // GRID layout puts the label and the color button of each editor in aligned columns.
        super(FieldEditorPreferencePage.GRID);
        // Must be set before the editors load, since addField binds each editor to this store.
        this.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        this.setDescription(Messages.getString("JenerateITTargetPage.0")); //$NON-NLS-1$
    }

    @Override
    public void createFieldEditors() {

        // getFieldEditorParent must be called once per editor, because in GRID style each call can
        // give the same composite, which the page lays out again at the end.
        this.newColor = new ColorFieldEditor(JenerateITCorePreferencesConstants.NEW_COLOR, Messages.getString("JenerateITTargetPage.1"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.newColor);

        this.noWriteColor = new ColorFieldEditor(JenerateITCorePreferencesConstants.TRANSFORM_NO_WRITE_COLOR, Messages.getString("JenerateITTargetPage.2"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.noWriteColor);

        this.oneOffColor = new ColorFieldEditor(JenerateITCorePreferencesConstants.TRANSFORM_ONE_OFF_COLOR, Messages.getString("JenerateITTargetPage.3"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.oneOffColor);

        this.writeColor = new ColorFieldEditor(JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_COLOR, Messages.getString("JenerateITTargetPage.4"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.writeColor);

        this.writeEmptyColor = new ColorFieldEditor(JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_EMPTY_COLOR, Messages.getString("JenerateITTargetPage.5"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.writeEmptyColor);
        
        this.equalsColor = new ColorFieldEditor(JenerateITCorePreferencesConstants.TRANSFORM_EQUALS_COLOR, Messages.getString("JenerateITTargetPage.7"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.equalsColor);
        
        this.modifiedColor = new ColorFieldEditor(JenerateITCorePreferencesConstants.TRANSFORM_MODIFIED_COLOR, Messages.getString("JenerateITTargetPage.8"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.modifiedColor);

        this.errorColor = new ColorFieldEditor(JenerateITCorePreferencesConstants.ERROR_COLOR, Messages.getString("JenerateITTargetPage.6"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.errorColor);
    }

    @Override
    public void init(IWorkbench workbench) {
        // nothing to do
    }

    @Override
    protected void initialize() {
        // Loads each editor from the preference store.
        super.initialize();
    }

    @Override
    public boolean performOk() {
        // Stores each editor's value in the preference store when the user applies or presses OK.
        return super.performOk();
    }

    @Override
    protected void checkState() {
        // The superclass marks the page invalid if any editor reports invalid input.
        super.checkState();
        this.isValid();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Keeps the default handling, which recomputes the page's valid state when an editor's
        // validity changes.
        super.propertyChange(event);
    }
}
