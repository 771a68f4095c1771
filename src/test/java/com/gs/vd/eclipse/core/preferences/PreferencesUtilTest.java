package com.gs.vd.eclipse.core.preferences;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gs.vd.eclipse.core.preferences.util.PreferencesUtil;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** Runs first (see the class order in pom.xml), so PreferencesUtil is the first preference class the runtime touches. */
@Order(1)
public class PreferencesUtilTest {

	@Test
	public void gettersGiveTheGenerationDefaultsWhenTouchedFirst() {
		assertTrue(PreferencesUtil.isWarningIfModified());
		assertTrue(PreferencesUtil.isWarningIfManual());
		assertTrue(PreferencesUtil.isOneJobPerFile());
	}
}
