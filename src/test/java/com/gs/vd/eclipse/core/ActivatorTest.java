/*
 * Checks inside a running workbench that the plug-in bundle exists and is active, that its
 * activator instance is set, and that the activator registered its icon in the image registry.
 */
package com.gs.vd.eclipse.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

public class ActivatorTest {

	@Test
	public void bundleStartsInTheWorkbench() {
		Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
		assertNotNull(bundle);
		assertNotNull(Activator.getDefault());
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertNotNull(Activator.getDefault().getImageRegistry().getDescriptor(Activator.IMAGE_VD_ICON));
	}
}
