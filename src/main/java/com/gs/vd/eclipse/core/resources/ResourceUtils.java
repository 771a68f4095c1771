package com.gs.vd.eclipse.core.resources;

import com.gs.vd.eclipse.core.Activator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

/**
 * A helper class to mark the resources
 * 
 *
 */
public class ResourceUtils {
  private static final QualifiedName MARK_KEY = new QualifiedName(Activator.PLUGIN_ID, ResourceUtils.class.getName() + ".MARK_KEY");
  private static final QualifiedName PROPERTY_KEY = new QualifiedName(Activator.PLUGIN_ID, ResourceUtils.class.getName() + ".PROPERTY_KEY");
  
  
  /**
   * Returns <b>true</b> if the given resource was marked previously as a generation
   * target.
   * 
   * @param res     The resource to check
   * @return        <b>true</b> if the resource was marked
   */
  public static boolean isResourceGenerated(IResource res) {
    try {
      
      if (res == null || res.isAccessible() == false) {
        return false;
      }
      
      // check the mark of the older version as plug-in id
      QualifiedName MARK_KEY_OLD = new QualifiedName("com.vd.jenerateit-eclipse-plugin", ResourceUtils.class.getName() + ".MARK_KEY");
      if (Boolean.valueOf(res.getPersistentProperty(MARK_KEY_OLD)) == true) {
        res.setPersistentProperty(MARK_KEY, Boolean.TRUE.toString());
        res.setPersistentProperty(MARK_KEY_OLD, null);
      }
        
      return Boolean.valueOf(res.getPersistentProperty(MARK_KEY));
      
    } catch (Exception e) {
      Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while request the mark on a resource", e));
    }
    
    return false;
  }
  
  
  /**
   * Return the transformation properties of a resource from a session.
   * 
   * @param res   The resource to request
   * @return      The transformation data or <b>null</b> if there is no one
   */
  public static SynchronizedTargetProperties getGenerationProperties(IResource res) {
    try {
      
      if (res == null || res.isAccessible() == false) {
        return null;
      }
      
      return SynchronizedTargetProperties.class.cast(res.getSessionProperty(PROPERTY_KEY));
      
    } catch (Exception e) {
      Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while request the generation target properies", e));
    }
    
    return null;
  }
  
  
  /**
   * Writes the transformation properties to a resource.
   * 
   * @param res       The target resource to add the information
   * @param properties  The transformation properties
   */
  public static void setGenerationProperties(IResource res, SynchronizedTargetProperties properties) {
    try {
      
      if (res == null || res.isAccessible() == false) {
        return;
      }
      
      res.setSessionProperty(PROPERTY_KEY, properties);
      
    } catch (Exception e) {
      Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while set the generation target properies", e));
    }
  }
  
  
  /**
   * Marks a resource as generated.
   * 
   * @param res     The resource to mark
   */
  public static void markGenerationResource(IResource res) {
    try {
      
      if (res == null || res.isAccessible() == false) {
        return;
      }
      
      res.setPersistentProperty(MARK_KEY, Boolean.TRUE.toString());
      
    } catch (Exception e) {
      Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while mark the target a generation target", e));
    }
  }
  
  
  /**
   * Creates a path to the given resource within his project, up to the
   * passed element.
   * 
   * @param res         The path to the resource to create
   * @throws CoreException  An error while create the resource
   */
  public static void createGenerationResultResource(IResource res) throws CoreException {
    if (res == null) {
      return;
    }
    
    if (res.exists()) {
      return;
    }
    
    if (res.getParent() != null) {
      createGenerationResultResource(res.getParent());      
    }
    
    if (IFile.class.isInstance(res)) {
      InputStream is = new ByteArrayInputStream(new byte[0]);
      IFile.class.cast(res).create(is, IResource.FORCE, null);
      res.setPersistentProperty(MARK_KEY, Boolean.TRUE.toString());
      
    } else if (IFolder.class.isInstance(res)) {
      IFolder.class.cast(res).create(IResource.FORCE, true, null);
    }
  }
  
}
