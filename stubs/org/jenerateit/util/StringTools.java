/*
 * Stand-in for the generator library's StringTools, which can't be had here: only the members
 * this plug-in calls.
 */
package org.jenerateit.util;

public class StringTools {

	/** The line separator of this platform. */
	public static final String NEWLINE = System.lineSeparator();

	private StringTools() {
	}

	/** Returns true if the string holds at least one character that is not white space. */
	public static boolean isText(String s) {
		return s != null && !s.isBlank();
	}

	/** Returns true if the string is not null and not of length zero. */
	public static boolean isNotEmpty(String s) {
		return s != null && !s.isEmpty();
	}
}
