/*
 * Holds the localized dialog strings. At class load, NLS fills each public static field from the
 * messages bundle entry whose key matches the field name. Callers read the fields directly, as in
 * Messages.CredentialsDialog_0, and the private constructor prevents instances.
 */
package com.gs.vd.eclipse.core.dialog;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.gs.vd.eclipse.core.dialog.messages"; //$NON-NLS-1$
	public static String CredentialsDialog_0;
	public static String CredentialsDialog_1;
	public static String CredentialsDialog_2;
	public static String CredentialsDialog_11;
	public static String CredentialsDialog_9;
	public static String ModelAccessResourceDialog_0;
	public static String ModelAccessResourceDialog_1;
	public static String ModelAccessResourceDialog_2;
	public static String ModelAccessResourceDialog_3;
	public static String ModelAccessResourceDialog_5;
	public static String ModelAccessResourceDialog_6;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
