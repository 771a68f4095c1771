package com.gs.vd.eclipse.core.preferences.util;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants;

/**
 * Class to encapsulate the access to the framework settings.
 * 
 *
 */
public class PreferencesUtil {
  
  
  /**
   * Returns <b>true</b>, if the plug-in should show an warning dialog, if the plug-in want to 
   * delete/overwrite a file that was modifeid in the workbench.
   * 
   * @return        warning if modified
   */
  public static boolean isWarningIfModified() {
    return Activator.getDefault().getPreferenceStore().getBoolean(JenerateITCorePreferencesConstants.SHOW_WARNING_MODIFIED);
  }
  
  
  /**
   * Returns <b>true</b>, if the plug-in should show an warning dialog, if a transformation set
   * a content as manual.
   * 
   * @return        warning if manual
   */
  public static boolean isWarningIfManual() {
    return Activator.getDefault().getPreferenceStore().getBoolean(JenerateITCorePreferencesConstants.SHOW_WARNING_MANUAL);
  }
  
  
  /**
   * Returns <b>true</b> if the plug-in should create an one job per modified file, and 
   * <b>false</b> to put the transformation of all modified file in one job.
   * 
   * @return    one job per file if modified
   */
  public static boolean isOneJobPerFile() {
    return Activator.getDefault().getPreferenceStore().getBoolean(JenerateITCorePreferencesConstants.GENERATION_JOB_MODE);
  }
  
}
