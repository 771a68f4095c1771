package com.gs.vd.eclipse.core.preferences;

import com.gs.vd.eclipse.core.color.ColorManager;

/**
 * Class for storing static defines for all preferences.
 * The color identifiers are inherited from {@link ColorManager}.
 */
public class JenerateITCorePreferencesConstants extends ColorManager {

    public static final String GENERATION_JOB_MODE = JenerateITCorePreferencesConstants.class.getName() + ".generation_job_mode";
    public static final String SHOW_WARNING_MODIFIED = JenerateITCorePreferencesConstants.class.getName() + ".show_warning_modified";
    public static final String SHOW_WARNING_MANUAL = JenerateITCorePreferencesConstants.class.getName() + ".show_warning_manual";

}
