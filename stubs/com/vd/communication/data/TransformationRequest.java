/*
 * Stand-in for the transformation server's TransformationRequest, which can't be had here: the
 * flags a client sends with the request for one target.
 */
package com.vd.communication.data;

public class TransformationRequest {

	private boolean modified;
	private boolean newTarget;

	public boolean isModified() {
		return this.modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isNew() {
		return this.newTarget;
	}

	public void setNew(boolean newTarget) {
		this.newTarget = newTarget;
	}
}
