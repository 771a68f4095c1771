/*
 * Preference page with three checkboxes: the generation-job mode, the warning for files that
 * already existed, and the warning for files changed by hand. Each checkbox is bound by its key to
 * the plugin store and gets its default from the generation initializer. When a checkbox value
 * changes, the page checks its state again. If the page is valid, it clears any old error message.
 */
package com.gs.vd.eclipse.core.preferences.ui;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The {@link FieldEditorPreferencePage} for the JenerateIT generation preferences.
 */
public class JenerateITCorePreferencesGenerationPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    /**
     * Set in createFieldEditors and null before that.
     */
    private BooleanFieldEditor generationJobMode = null;
    private BooleanFieldEditor showWarningModified = null;
    private BooleanFieldEditor showWarningManual = null;

    public JenerateITCorePreferencesGenerationPage() {
        super(FieldEditorPreferencePage.GRID);
        this.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        this.setDescription(Messages.getString("JenerateITPreferencePage.1")); //$NON-NLS-1$
    }

    @Override
    public void createFieldEditors() {
        this.generationJobMode = new BooleanFieldEditor(JenerateITCorePreferencesConstants.GENERATION_JOB_MODE, Messages.getString("JenerateITPreferencePage.11"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.generationJobMode);
        this.showWarningManual = new BooleanFieldEditor(JenerateITCorePreferencesConstants.SHOW_WARNING_MANUAL, Messages.getString("JenerateITPreferencePage.9"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.showWarningManual);
        this.showWarningModified = new BooleanFieldEditor(JenerateITCorePreferencesConstants.SHOW_WARNING_MODIFIED, Messages.getString("JenerateITPreferencePage.10"), this.getFieldEditorParent()); //$NON-NLS-1$
        this.addField(this.showWarningModified);
    }

    @Override
    public void init(IWorkbench workbench) {
        // nothing to do
    }

    /**
     * The superclass call handles validity changes first; then a value change (FieldEditor.VALUE)
     * starts a fresh state check.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        if (FieldEditor.VALUE.equals(event.getProperty())) {
            this.checkState();
        }
    }

    /**
     * Recomputes validity across all editors. If the page is valid, it removes a stale error
     * message and marks the page valid again, so OK and Apply become enabled.
     */
    @Override
    protected void checkState() {
        super.checkState();
        if (this.isValid()) {
            this.setErrorMessage(null);
            this.setValid(true);
        }
    }
}
