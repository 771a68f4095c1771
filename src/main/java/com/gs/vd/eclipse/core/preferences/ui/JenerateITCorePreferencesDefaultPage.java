/*
 * Top-level JenerateIT preference page. It has no editors of its own and serves as the parent node
 * for the color and generation pages. It only binds the plugin's preference store and shows a
 * description; every lifecycle override just calls the superclass.
 */
package com.gs.vd.eclipse.core.preferences.ui;

import com.gs.vd.eclipse.core.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The {@link FieldEditorPreferencePage} for the JenerateIT main preference page.
 */
public class JenerateITCorePreferencesDefaultPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public JenerateITCorePreferencesDefaultPage() {
        super(FieldEditorPreferencePage.GRID);
        // Binds the plugin store even though no editors read it, so the page works like its
        // sibling pages.
        this.setPreferenceStore(Activator.getDefault().getPreferenceStore());
        this.setDescription(Messages.getString("JenerateITCorePreferencesDefaultPage.0")); //$NON-NLS-1$
    }

    @Override
    public void createFieldEditors() {
        // nothing to do, its only a folder category for sub pages   
    }

    @Override
    public void init(IWorkbench workbench) {
        // nothing to do
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    public boolean performOk() {
        return super.performOk();
    }

    @Override
    protected void checkState() {
        // With no field editors the superclass check never finds invalid input.
        super.checkState();
        this.isValid();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
    }
}
