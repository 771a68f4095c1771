/*
 * Stand-in for the transformation server's target status, which can't be had here: the state of
 * one target as TargetInfo.getStatus() gives it.
 */
package com.vd.communication.data;

public class TargetStatus {

	private final boolean transformed;
	private final boolean oneOff;
	private final boolean newTarget;
	private final boolean text;

	public TargetStatus(boolean transformed, boolean oneOff, boolean newTarget, boolean text) {
		this.transformed = transformed;
		this.oneOff = oneOff;
		this.newTarget = newTarget;
		this.text = text;
	}

	public boolean isTransformed() {
		return this.transformed;
	}

	public boolean isOneOff() {
		return this.oneOff;
	}

	public boolean isNew() {
		return this.newTarget;
	}

	public boolean isText() {
		return this.text;
	}
}
