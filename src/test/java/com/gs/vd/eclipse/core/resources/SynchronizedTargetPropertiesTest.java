/*
 * Tests SynchronizedTargetProperties. Its flags come from the TargetInfo status given at
 * construction, and its counts, cache time and content flags come from the result passed to
 * setResponse. Its error state also follows error markers on the file. The request flags are set
 * and cleared through the mark and unmark methods, clear resets the state, and equality depends on
 * the target URI alone.
 */
package com.gs.vd.eclipse.core.resources;

import static com.gs.vd.eclipse.core.WorkbenchSupport.file;
import static com.gs.vd.eclipse.core.WorkbenchSupport.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gs.vd.eclipse.core.marker.TransformationErrorMarker;
import com.vd.communication.data.TargetInfo;
import com.vd.communication.data.TargetStatus;
import com.vd.communication.data.TransformationResponse;
import com.vd.communication.data.TransformationResult;

import java.io.ByteArrayInputStream;
import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.Test;

public class SynchronizedTargetPropertiesTest {

	@Test
	public void stateComesFromTargetInfoAndResult() throws Exception {
		IFile f = file(project("stp"), "Gen.java", "x");
		SynchronizedTargetProperties stp = new SynchronizedTargetProperties(URI.create("t:/gen"), f,
				new TargetInfo("E", new TargetStatus(true, true, false, true)));
		assertTrue(stp.isStateTransformed() && stp.isOneOff() && stp.isText());
		assertFalse(stp.isStateNew() || stp.hasError() || stp.isContentEmpty() || stp.isContentEquals() || stp.isDoNotWrite());
		// Before any response, the cache time is Long.MIN_VALUE and the counts are zero.
		assertEquals(Long.MIN_VALUE, stp.getCacheTime());
		assertEquals(0, stp.getError());

		// The result has 0 errors, 2 infos and 3 warnings, with every content flag true and a
		// cache time of 42.
		stp.setResponse(new TransformationResult(0, 2, 3, new TransformationResponse(true, true, true, 42)));
		assertTrue(stp.isContentEmpty() && stp.isContentEquals() && stp.isDoNotWrite());
		assertEquals(2, stp.getInfo());
		assertEquals(3, stp.getWarning());
		assertEquals(42, stp.getCacheTime());
		assertFalse(stp.hasError());
		// With an error count of 0, an error marker on the file is enough to make hasError true.
		TransformationErrorMarker.createMarker(f, "problem");
		assertTrue(stp.hasError());
		TransformationErrorMarker.deleteMarker(f);
		// Once the marker is gone, an error count of 1 alone keeps hasError true.
		stp.setResponse(new TransformationResult(1, 0, 0, new TransformationResponse(false, false, false, 0)));
		assertTrue(stp.hasError());

		stp.markContentModified();
		stp.markContentNew();
		stp.activateResourceWatch();
		// The mark methods set their flags on the request parameters, and activateResourceWatch
		// sets the watch.
		assertTrue(stp.getRequestParams().isModified() && stp.getRequestParams().isNew() && stp.isResourceWatch());
		stp.unmarkContentModified();
		stp.unmarkContentNew();
		assertFalse(stp.isContentModified() || stp.isContentNew());
		// The KEEP_HISTORY write puts the earlier content into local history, so there is a state
		// to use as the generated version.
		f.setContents(new ByteArrayInputStream(new byte[1]), IResource.KEEP_HISTORY, null);
		stp.setGeneratedVersion(f.getHistory(null)[0]);
		// After clear, hasError is false even though the last result had one error, so clear also
		// drops the result along with the info, watch and version.
		stp.clear();
		assertNull(stp.getTargetInfo());
		assertFalse(stp.isResourceWatch() || stp.isStateTransformed() || stp.hasError());
		assertNull(stp.getGeneratedVersion());
	}

	@Test
	public void equalityByTargetAndAdapters() throws Exception {
		IProject p = project("stp2");
		IFile f = file(p, "Gen.java", "x");
		SynchronizedTargetProperties stp = new SynchronizedTargetProperties(URI.create("t:/a"), f, null);
		// A different file with the same target URI still counts as equal, so the resource plays
		// no part in equality.
		assertEquals(stp, new SynchronizedTargetProperties(URI.create("t:/a"), file(p, "Other.java", "y"), null));
		assertEquals(stp.hashCode(), new SynchronizedTargetProperties(URI.create("t:/a"), f, null).hashCode());
		assertNotEquals(stp, new SynchronizedTargetProperties(URI.create("t:/b"), f, null));

		// IResource and IFile adapt to the file, and IProject to its project. An unrelated type,
		// or IFolder for a file, gives null.
		assertSame(f, stp.getAdapter(IResource.class));
		assertSame(f, stp.getAdapter(IFile.class));
		assertSame(p, stp.getAdapter(IProject.class));
		assertNull(stp.getAdapter(String.class));
		assertNull(stp.getAdapter(IFolder.class));
	}
}
