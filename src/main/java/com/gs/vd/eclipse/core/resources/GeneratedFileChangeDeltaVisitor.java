/*
 * Flags generated files that are edited after transformation by walking resource-change deltas.
 * For a content change on a file marked by ResourceUtils.isResourceGenerated, it reads the file's
 * session SynchronizedTargetProperties: while the watch is off, a change only switches it on; once
 * it is on, the first change marks the content modified, stores the newest local history state and
 * refreshes the decorator.
 */
package com.gs.vd.eclipse.core.resources;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.decorator.JenerateITEclipseDecorator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFileState;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A resource visitor to find a resource within a project, that has to synchronise
 * automatically with the target source.
 *
 *
 */
public class GeneratedFileChangeDeltaVisitor implements IResourceDeltaVisitor {
  
  
  /**
   * Constructs a new resource change delta visitor.
   */
  public GeneratedFileChangeDeltaVisitor() {}


  /**
   * {@inheritDoc}
   */
  public boolean visit(IResourceDelta delta) throws CoreException {
    // Returning false prunes this delta's whole subtree, so added or removed branches are never
    // visited.
    if ((delta == null) || (((delta.getKind() & IResourceDelta.CHANGED) == 0)) || (delta.getResource() == null)) {
      return false;
    }
    
    IResource resource = delta.getResource();
    
    if (resource.getType() == IResource.PROJECT) {
      return true;
    }
    if (resource.getType() == IResource.FILE
            && (delta.getFlags() & IResourceDelta.CONTENT) > 0
            && (ResourceUtils.isResourceGenerated(resource))) {
      try {
        IFile targetFile = IFile.class.cast(resource);
        SynchronizedTargetProperties stp = ResourceUtils.getGenerationProperties(targetFile);
        
        // A null result means the file has no properties in this session, so it is left alone.
        if (stp != null && (stp.isStateTransformed() || stp.isContentEmpty() || stp.isContentEquals())) {
          if (stp.isResourceWatch()) {
            // This guard makes later edits no-ops, so the stored history state stays the one taken
            // at the first edit.
            if (stp.isContentModified() == false) {
              stp.markContentModified();
              
              IFileState[] history = targetFile.getHistory(null);
              if (history != null && history.length > 0) {
                stp.setGeneratedVersion(history[0]);
              }
              
              JenerateITEclipseDecorator decorator = JenerateITEclipseDecorator.getDecorator();
              if (decorator != null) {
                decorator.refreshResource(new IResource[] { targetFile });
              }
            }
            
          } else {
            stp.activateResourceWatch();
          }
        }
      } catch (Exception e) {
        // The exception is only logged, and true is still returned, so the walk goes on to other
        // resources.
        Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while check resource '" + delta.getResource().getName() + "' for a transformed resource"));
      }
    }
    
    return true;
  }

}
