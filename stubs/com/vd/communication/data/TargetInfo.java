/*
 * Stand-in for the transformation server's TargetInfo, which can't be had here: what the server
 * tells about one generation target, its model element and its status.
 */
package com.vd.communication.data;

public class TargetInfo {

	private final String modelElement;
	private final TargetStatus status;

	public TargetInfo(String modelElement, TargetStatus status) {
		this.modelElement = modelElement;
		this.status = status;
	}

	public String getModelElement() {
		return this.modelElement;
	}

	public TargetStatus getStatus() {
		return this.status;
	}
}
