/*
 * Opens the workbench's preference dialog at a chosen page without blocking and checks the
 * plug-in's pages. Both pages must sit under the default page as their category. The generation
 * page's check boxes start selected, and Apply and Restore Defaults move the job-mode value
 * through the preference store. The colour page is checked only for its labels. Each dialog closes
 * in a finally block so a failed assertion leaves no shell open.
 */
package com.gs.vd.eclipse.core.preferences;

import static com.gs.vd.eclipse.core.WorkbenchSupport.button;
import static com.gs.vd.eclipse.core.WorkbenchSupport.call;
import static com.gs.vd.eclipse.core.WorkbenchSupport.click;
import static com.gs.vd.eclipse.core.WorkbenchSupport.widgets;
import static com.gs.vd.eclipse.core.WorkbenchSupport.workbench;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.preferences.ui.JenerateITCorePreferencesColorPage;
import com.gs.vd.eclipse.core.preferences.ui.JenerateITCorePreferencesDefaultPage;
import com.gs.vd.eclipse.core.preferences.ui.JenerateITCorePreferencesGenerationPage;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;

public class PreferencePagesTest {

	private static PreferenceDialog open(Class<?> page) throws Exception {
		// The workbench's own preference manager is used so that the pages the plug-in registers
		// appear in the dialog.
		PreferenceDialog d = new PreferenceDialog(null, (PreferenceManager) call(workbench(), "getPreferenceManager"));
		// Node ids are the page class names, the same ids that make up the paths below.
		d.setSelectedNode(page.getName());
		d.setBlockOnOpen(false);
		d.open();
		return d;
	}

	private static List<String> labels(PreferenceDialog d) {
		return widgets(d.getShell(), Label.class).stream().map(Label::getText).collect(Collectors.toList());
	}

	@Test
	public void pagesUnderTheirCategoryShowTheDefaultsAndRestoreThem() throws Exception {
		String category = JenerateITCorePreferencesDefaultPage.class.getName();
		PreferenceDialog d = open(JenerateITCorePreferencesGenerationPage.class);
		try {
			// find takes a slash-separated path of ids, the category first and then the page.
			assertNotNull(d.getPreferenceManager().find(category + "/" + JenerateITCorePreferencesColorPage.class.getName()));
			assertNotNull(d.getPreferenceManager().find(category + "/" + JenerateITCorePreferencesGenerationPage.class.getName()));
			assertTrue(labels(d).contains("Settings of the generation."));
			String[] boxes = { "One generation job per modified file",
					"Show a warning when a transformation sets a content as manual",
					"Show a warning before a modified file is overwritten or deleted" };
			for (String box : boxes) {
				assertTrue(button(d.getShell(), box).getSelection(), box);
			}
			Button jobMode = button(d.getShell(), boxes[0]);
			// Unchecking job mode and applying writes false to the store.
			click(jobMode);
			click(button(d.getShell(), "Apply"));
			assertFalse(Activator.getDefault().getPreferenceStore().getBoolean(JenerateITCorePreferencesConstants.GENERATION_JOB_MODE));
			// Restore Defaults only reselects the box; the second Apply writes true back, leaving
			// the store as other tests expect.
			click(button(d.getShell(), "Restore Defaults"));
			assertTrue(jobMode.getSelection());
			click(button(d.getShell(), "Apply"));
			assertTrue(Activator.getDefault().getPreferenceStore().getBoolean(JenerateITCorePreferencesConstants.GENERATION_JOB_MODE));
		} finally {
			d.close();
		}
		d = open(JenerateITCorePreferencesColorPage.class);
		try {
			assertTrue(labels(d).containsAll(List.of("Colours of the generation states of the generated files.", "New:",
					"Transformed, not written:", "One-off:", "Written:", "Written empty:", "Equals:", "Modified:", "Error:")));
		} finally {
			d.close();
		}
	}
}
