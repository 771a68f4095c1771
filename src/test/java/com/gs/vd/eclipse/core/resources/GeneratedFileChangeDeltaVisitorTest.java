/*
 * Tests how the workspace's change handling reacts when files are edited through setContents with
 * KEEP_HISTORY, judged by the SynchronizedTargetProperties attached to each file. The first edit
 * after generation only turns on the watch. The second edit marks the content modified and keeps
 * the earlier version from local history. A file set up with other flags, or given properties
 * without being marked as generated, ends up neither watched nor modified after two edits.
 */
package com.gs.vd.eclipse.core.resources;

import static com.gs.vd.eclipse.core.WorkbenchSupport.file;
import static com.gs.vd.eclipse.core.WorkbenchSupport.generated;
import static com.gs.vd.eclipse.core.WorkbenchSupport.project;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vd.communication.data.TargetInfo;
import com.vd.communication.data.TargetStatus;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.Test;

public class GeneratedFileChangeDeltaVisitorTest {

	/**
	 * KEEP_HISTORY puts the previous content into local history, which is where the kept generated
	 * version comes from.
	 */
	private static void change(IFile f, String content) throws Exception {
		f.setContents(new ByteArrayInputStream(content.getBytes()), IResource.KEEP_HISTORY, null);
	}

	@Test
	public void secondManualEditMarksTheGeneratedFileModified() throws Exception {
		IFile f = file(project("watch"), "Gen.java", "generated");
		SynchronizedTargetProperties stp = generated(f, true, false, false);

		// The first edit turns the watch on but does not yet count as modified or keep a version.
		change(f, "generated again");
		assertTrue(stp.isResourceWatch());
		assertFalse(stp.isContentModified());
		assertNull(stp.getGeneratedVersion());

		change(f, "edited by hand");
		assertTrue(stp.isContentModified());
		// The kept version is "generated again", the content just before the hand edit, not the
		// first "generated".
		assertArrayEquals("generated again".getBytes(), stp.getGeneratedVersion().getContents().readAllBytes());
	}

	@Test
	public void onlyTransformedEmptyOrEqualsFilesAreWatched() throws Exception {
		IProject p = project("nowatch");
		IFile newFile = file(p, "New.java", "a");
		SynchronizedTargetProperties stp = generated(newFile, false, false, true);
		IFile notMarked = file(p, "Plain.java", "a");
		// The status is transformed and text. The properties are attached, but the file is never
		// marked as generated.
		SynchronizedTargetProperties plain = new SynchronizedTargetProperties(notMarked.getLocationURI(), notMarked,
				new TargetInfo("x", new TargetStatus(true, false, false, true)));
		ResourceUtils.setGenerationProperties(notMarked, plain);
		// Two rounds, so each file gets the second edit, which would mark a watched file as
		// modified.
		for (int i = 0; i < 2; i++) {
			change(newFile, "b" + i);
			change(notMarked, "b" + i);
		}
		assertFalse(stp.isResourceWatch() || stp.isContentModified());
		assertFalse(plain.isResourceWatch() || plain.isContentModified());
	}
}
