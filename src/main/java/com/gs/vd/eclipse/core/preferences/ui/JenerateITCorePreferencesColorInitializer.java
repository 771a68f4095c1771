/*
 * Sets the default colors for the eight color preferences, in the plugin's preference store. The
 * color page edits these keys. Only the default layer is written, so a color the user has chosen
 * stays in place and "Restore Defaults" returns to these values.
 */
package com.gs.vd.eclipse.core.preferences.ui;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

/**
 * Default color preferences for VD plugin.
 */
public class JenerateITCorePreferencesColorInitializer extends AbstractPreferenceInitializer {

    @Override
    public void initializeDefaultPreferences() {
        IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
        // PreferenceConverter writes each RGB as a string default under the key. Each channel must
        // be in the range 0 to 255, or the RGB constructor throws.
        PreferenceConverter.setDefault(prefs, JenerateITCorePreferencesConstants.NEW_COLOR,                     new RGB( 10, 110, 255));
        PreferenceConverter.setDefault(prefs, JenerateITCorePreferencesConstants.TRANSFORM_NO_WRITE_COLOR,      new RGB(128,   0, 255));
        PreferenceConverter.setDefault(prefs, JenerateITCorePreferencesConstants.TRANSFORM_ONE_OFF_COLOR,       new RGB(255, 128, 255));
        PreferenceConverter.setDefault(prefs, JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_COLOR,       new RGB(  0, 194,   0));
        PreferenceConverter.setDefault(prefs, JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_EMPTY_COLOR, new RGB(180,   0, 180));
        PreferenceConverter.setDefault(prefs, JenerateITCorePreferencesConstants.TRANSFORM_EQUALS_COLOR,        new RGB(128, 128,  64));
        PreferenceConverter.setDefault(prefs, JenerateITCorePreferencesConstants.TRANSFORM_MODIFIED_COLOR,      new RGB(255, 128,   0));

        // The error color is set on its own, apart from the transformation-state colors above.
        PreferenceConverter.setDefault(prefs, JenerateITCorePreferencesConstants.ERROR_COLOR, new RGB(210, 0, 0));
    }

}
