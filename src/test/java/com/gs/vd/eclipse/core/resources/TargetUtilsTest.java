/*
 * Tests that TargetUtils.getTargetOneOffPath appends ".oneoff" after the full last segment and
 * keeps any extension, so A.java becomes A.java.oneoff and Makefile becomes Makefile.oneoff. It
 * also checks that a null path throws NullPointerException.
 */
package com.gs.vd.eclipse.core.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;

public class TargetUtilsTest {

	@Test
	public void oneOffPathAddsTheOneOffExtension() {
		assertEquals(IPath.fromOSString("/p/src/A.java.oneoff"), TargetUtils.getTargetOneOffPath(IPath.fromOSString("/p/src/A.java")));
		assertEquals(IPath.fromOSString("/p/Makefile.oneoff"), TargetUtils.getTargetOneOffPath(IPath.fromOSString("/p/Makefile")));
		assertThrows(NullPointerException.class, () -> TargetUtils.getTargetOneOffPath(null));
	}
}
