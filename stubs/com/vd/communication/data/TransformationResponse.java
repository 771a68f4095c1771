/*
 * Stand-in for the transformation server's response, which can't be had here: what
 * TransformationResult.getResponse() gives about the generated content.
 */
package com.vd.communication.data;

public class TransformationResponse {

	private final boolean contentEmpty;
	private final boolean contentEquals;
	private final boolean doNotWrite;
	private final long cacheTime;

	public TransformationResponse(boolean contentEmpty, boolean contentEquals, boolean doNotWrite, long cacheTime) {
		this.contentEmpty = contentEmpty;
		this.contentEquals = contentEquals;
		this.doNotWrite = doNotWrite;
		this.cacheTime = cacheTime;
	}

	public boolean isContentEmpty() {
		return this.contentEmpty;
	}

	public boolean isContentEquals() {
		return this.contentEquals;
	}

	public boolean isDoNotWrite() {
		return this.doNotWrite;
	}

	public long getCacheTime() {
		return this.cacheTime;
	}
}
