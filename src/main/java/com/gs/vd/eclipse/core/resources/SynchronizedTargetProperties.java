package com.gs.vd.eclipse.core.resources;

import com.gs.vd.eclipse.core.marker.TransformationErrorMarker;

import com.vd.communication.data.TargetInfo;
import com.vd.communication.data.TransformationRequest;
import com.vd.communication.data.TransformationResult;

import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFileState;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A transformation target contains the properties of a file to
 * synchronise.
 * 
 *
 */
public class SynchronizedTargetProperties implements IAdaptable {
  
  // A resource that has to be synchronize with the target source.
  private URI target;
  private final IFile targetFile;
  
  // save information about the identified target on the server side
  private TargetInfo targetInfo = null;
  // save information about the content version, which is generated
  private IFileState generatedVersion = null;
  private boolean watchModifications = false;
  
  private final TransformationRequest request;
  private TransformationResult result = null;
  
  /**
   * Constructor to represent a file target.
   * 
   * @param target          The target reference
   * @param targetFile      The target resource
   * @param targetInfo      Information about the resource from the previous check
   */
  public SynchronizedTargetProperties(URI target, IFile targetFile, TargetInfo targetInfo) {
    if (target == null) {
      throw new NullPointerException("The target reference may not be null");
    }
    if (targetFile == null) {
      throw new NullPointerException("The target file may not be null");
    }
    
    this.target = target;
    this.targetFile = targetFile;
    this.targetInfo = targetInfo;
    
    this.request = new TransformationRequest();
    this.request.setModified(false);
    this.request.setNew(false);
  }
  
  
  /**
   * Remove all runtime information of the object and reset it to
   * the initial state.
   */
  public void clear() {
    this.targetInfo = null;
    this.generatedVersion = null;
    this.watchModifications = false;
    this.result = null;
  }
  
  
  /**
   * Writes the response of the transformation server to this object.
   * 
   * @param result      The server response.
   */
  public void setResponse(TransformationResult result) {
    this.result = result;
  }
  
  
  /**
   * Returns <b>true</b> if the transformation has a error on server side.
   * 
   * @return      <b>true</b> if there is a error flag or a validation error
   */
  public boolean hasError() {
    try {
      if ((this.result != null && this.result.getError() > 0) || (this.targetFile != null && this.targetFile.findMarkers(TransformationErrorMarker.ID, false, IResource.DEPTH_ZERO).length > 0)) {
        return true;
      } else {
        return false;
      }
    } catch (CoreException e) {
      return false;
    }
  }
  
  
  /**
   * Returns <b>true</b> if the transformation has cause empty content.
   * 
   * @return        <b>true</b> if the generated content was empty
   */
  public boolean isContentEmpty() {
    if (this.result != null) {
      if (this.result.getResponse().isContentEmpty() == true) {
        return true;
      }
    }
    return false;
  }
  

  /**
   * Returns <b>true</b> if the transformation has cause equals content.
   * 
   * @return        <b>true</b> if the generated content has been equals the current content
   */
  public boolean isContentEquals() {
    if (this.result != null) {
      if (this.result.getResponse().isContentEquals()) {
        return true;
      }
    }
    return false;
  }
  

  /**
   * Returns <b>true</b> if the transformation requete the client to do not write the content.
   * 
   * @return        <b>true</b> if the transformation requests not to write content
   */
  public boolean isDoNotWrite() {
    if (this.result != null) {
      if (this.result.getResponse().isDoNotWrite()) {
        return true;
      }
    }
    return false;
  }
  
  
  /**
   * Return te last count of information item from the server.
   * 
   * @return      The updated count
   */
  public Integer getInfo() {
    return (this.result != null) ? this.result.getInfo() : 0;
  }
  
  
  /**
   * Return te last count of warning items from the server.
   * 
   * @return      The updated count
   */
  public Integer getWarning() {
    return (this.result != null) ? this.result.getWarning() : 0;
  }
  
  
  /**
   * Return te last count of error items.
   * 
   * @return      The updated count
   */
  public Integer getError() {
    return (this.result != null) ? this.result.getError() : 0;
  }
  
  
  /**
   * Returns <b>true</b> if the resource is identified as a one-off.
   * 
   * @return    <b>true</b> if the target is a OneOff
   */
  public boolean isOneOff() {
    return (this.targetInfo != null) ? this.targetInfo.getStatus().isOneOff() : false;
  }
  
  
  /**
   * Returns <b>true</b> if this object contains a transformed resource.
   * 
   * @return    <b>true</b> if this object is a synchronized and managed and transformed resource.
   */
  public boolean isStateTransformed() {
    return (this.targetInfo != null) ? this.targetInfo.getStatus().isTransformed() : false;
  }
  
  
  /**
   * Returns <b>true</b> if this object is a new synchronized managed resource.
   * 
   * @return    <b>true</b> if this object is a new managed resource
   */
  public boolean isStateNew() {
    return (this.targetInfo != null) ? this.targetInfo.getStatus().isNew() : false;
  }
  
  
  /**
   * Returns <b>true</b> if the resource content is text content. Otherwise will
   * <b>false</b> only returned for binary content.
   * 
   * @return    <b>true</b> if the resource is a text resource
   */
  public boolean isText() {
    return (this.targetInfo != null) ? this.targetInfo.getStatus().isText() : false;
  }
  
  
  /**
   * Returns the request parameter object, which is encapsulate all information
   * for transfer over a channel.
   * 
   * @return      Parameter to request a transformation
   */
  public final TransformationRequest getRequestParams() {
    return this.request;
  }
  
  
  /**
   * Mark this resses as modified.
   */
  public void markContentModified() {
    this.request.setModified(true);
  }
  

  /**
   * Unmark this resource.
   */
  public void unmarkContentModified() {
    this.request.setModified(false);
  }
  
  
  /**
   * Returns <b>true</b> if this resource was changed since the last transformation.
   * 
   * @return      <b>true</b> if the target was modified since the last transformation
   */
  public boolean isContentModified() {
    return this.request.isModified();
  }
  
  
  /**
   * Mark this resses as new.
   */
  public void markContentNew() {
    this.request.setNew(true);
  }
  

  /**
   * Unmark this resource.
   */
  public void unmarkContentNew() {
    this.request.setNew(false);
  }
  
  
  /**
   * Returns <b>true</b> if this resource would be transformed for the first time.
   * 
   * @return      <b>true</b> if the content never transformed before
   */
  public boolean isContentNew() {
    return this.request.isNew();
  }
  
  
  /**
   * Activate the synchronisation for the target. If the target has a modification,
   * then the plug-in marks the resource as modified.
   */
  public void activateResourceWatch() {
    this.watchModifications = true;
  }
  
  
  /**
   * Deactivate the check of modifications of the target within the session.
   */
  public void deactivateResourceWatch() {
    this.watchModifications = false;
  }

  
  /**
   * <b>true</b> if the content must check for modification within the current session.
   * 
   * @return      <b>true</b> if the content must check for modifications
   */
  public boolean isResourceWatch() {
    return this.watchModifications;
  }

  
  /**
   * Returns the generated content version.
   * 
   * @return    The generated content version
   */
  public final IFileState getGeneratedVersion() {
    return this.generatedVersion;
  }

  
  /**
   * Set the version of the generated content.
   * 
   * @param generatedVersion    The state of the content
   */
  public final void setGeneratedVersion(IFileState generatedVersion) {
    this.generatedVersion = generatedVersion;
  }

  
  /**
   * Return the target information send from the server.
   * 
   * @return The targetInfo information or <b>null</b> of there is no
   */
  public final TargetInfo getTargetInfo() {
    return this.targetInfo;
  }


  /**
   * Set the target information to this object.
   * 
   * @param targetInfo The target information for a resource.
   */
  public final void setTargetInfo(TargetInfo targetInfo) {
    this.targetInfo = targetInfo;
  }


  /**
   * Returns the target reference.
   * 
   * @return The target.
   */
  public final URI getTarget() {
    return this.target;
  }

  
  /**
   * Set the reference of the target to this object.
   * 
   * @param target The target to set.
   */
  public final void setTarget(URI target) {
    this.target = target;
  }
  
  
  /**
   * Returns the generated file resource.
   * 
   * @return The targetFile
   */
  public final IFile getTargetFile() {
    return this.targetFile;
  }


  /**
   * {@inheritDoc}
   * 
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.target == null) ? 0 : this.target.hashCode());
    return result;
  }


  /**
   * {@inheritDoc}
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    SynchronizedTargetProperties other = (SynchronizedTargetProperties) obj;
    if (this.target == null) {
      if (other.target != null) {
        return false;
      }
    } else if (!this.target.equals(other.target)) {
      return false;
    }
    return true;
  }
  
  
  /**
   * Return the used cache time of the last transformation.
   * 
   * @return    The last used cache time.
   */
  public final long getCacheTime() {
    return (this.result != null) ? this.result.getResponse().getCacheTime() : Long.MIN_VALUE;
  }


  /**
   * {@inheritDoc}
   * 
   * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
   */
  @Override
  public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
    if (adapter == null) {
      throw new NullPointerException();
    }
    
    if (IProject.class.isAssignableFrom(adapter)) {
      return this.getTargetFile().getProject();
    } else if (IResource.class.isAssignableFrom(adapter) && adapter.isInstance(this.getTargetFile())) {
      return this.getTargetFile();
    }
    
    return null;
  }
  
}
