/*
 * Holds the localized status texts used by the target status label provider; NLS fills each public
 * static String field from the messages bundle when the class loads.
 */
package com.gs.vd.eclipse.core.target;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.gs.vd.eclipse.core.target.messages"; //$NON-NLS-1$
	public static String TargetStatusLabelProvider_1;
	public static String TargetStatusLabelProvider_2;
	public static String TargetStatusLabelProvider_3;
	public static String TargetStatusLabelProvider_4;
	public static String TargetStatusLabelProvider_5;
	public static String TargetStatusLabelProvider_6;
	public static String TargetStatusLabelProvider_7;
	public static String TargetStatusLabelProvider_8;
	public static String TargetStatusLabelProvider_9;
	public static String TargetStatusLabelProvider_10;
	
	static {
		// Keys in the bundle must match the field names exactly, and this runs before any field is
		// read.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is only used through its static fields.
	 */
	private Messages() {
	}
}
