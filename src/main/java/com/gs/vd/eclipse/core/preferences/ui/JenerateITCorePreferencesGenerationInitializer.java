/*
 * Supplies the defaults for the three boolean generation preferences in the plugin's store. Each
 * one starts as true, so the generation-job mode and both file warnings are on until the user
 * turns them off. Only defaults are written, so user choices are kept.
 */
package com.gs.vd.eclipse.core.preferences.ui;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Default generation preferences for VD plugin.
 */
public class JenerateITCorePreferencesGenerationInitializer extends AbstractPreferenceInitializer {

    @Override
    public void initializeDefaultPreferences() {
        IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
        prefs.setDefault(JenerateITCorePreferencesConstants.GENERATION_JOB_MODE, true);
        prefs.setDefault(JenerateITCorePreferencesConstants.SHOW_WARNING_MANUAL, true);
        prefs.setDefault(JenerateITCorePreferencesConstants.SHOW_WARNING_MODIFIED, true);
    }

}
