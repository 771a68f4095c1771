package com.gs.vd.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;
import org.jenerateit.util.StringTools;

/**
 * A helper class for the transformation job.
 * 
 *
 */
public class TargetUtils {
  
  
  /**
   * Create an target path for a one-off transformation.
   * 
   * @param targetFile      The path to the target file.
   * @return                The path of the one-off location.
   */
  public static IPath getTargetOneOffPath(IPath targetFile) {
    if (targetFile == null) {
      throw new NullPointerException("The target file path may not be null");
    }
    
    String fileExtension = "";
    IPath errPath = (IPath) targetFile.clone();
    if (StringTools.isText(errPath.getFileExtension())) {
      fileExtension = errPath.getFileExtension();
      errPath = errPath.removeFileExtension();
    }
    errPath = errPath.addFileExtension((fileExtension.isEmpty() ? "" : fileExtension + ".") + "oneoff");
    
    return errPath;
  }
  
}
