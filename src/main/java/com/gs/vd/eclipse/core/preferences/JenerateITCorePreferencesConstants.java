package com.gs.vd.eclipse.core.preferences;

import com.gs.vd.eclipse.core.color.ColorManager;

/**
 * Class for storing static defines for all preferences.
 * The color identifiers are inherited from {@link ColorManager}. The generation identifiers are
 * constant expressions, so reading them never initializes this class (and with it ColorManager,
 * whose static block runs the preference initializers, which read these identifiers).
 */
public class JenerateITCorePreferencesConstants extends ColorManager {

    public static final String GENERATION_JOB_MODE = "com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants.generation_job_mode";
    public static final String SHOW_WARNING_MODIFIED = "com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants.show_warning_modified";
    public static final String SHOW_WARNING_MANUAL = "com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants.show_warning_manual";

}
