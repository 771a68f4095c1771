/*
 * Stand-in for the transformation server's TransformationResult, which can't be had here: the
 * counts of errors, infos and warnings of one transformation and the server's response.
 */
package com.vd.communication.data;

public class TransformationResult {

	private final int error;
	private final int info;
	private final int warning;
	private final TransformationResponse response;

	public TransformationResult(int error, int info, int warning, TransformationResponse response) {
		this.error = error;
		this.info = info;
		this.warning = warning;
		this.response = response;
	}

	public int getError() {
		return this.error;
	}

	public int getInfo() {
		return this.info;
	}

	public int getWarning() {
		return this.warning;
	}

	public TransformationResponse getResponse() {
		return this.response;
	}
}
