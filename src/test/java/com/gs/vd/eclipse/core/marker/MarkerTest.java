/*
 * Creates each kind of marker on a fresh file, checks the attributes the factories set and the
 * quick fix the IDE offers through its marker help registry, then removes the markers again.
 */
package com.gs.vd.eclipse.core.marker;

import static com.gs.vd.eclipse.core.WorkbenchSupport.call;
import static com.gs.vd.eclipse.core.WorkbenchSupport.file;
import static com.gs.vd.eclipse.core.WorkbenchSupport.project;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;

public class MarkerTest {

	/** The quick fixes that the IDE's marker help registry offers (see WorkbenchSupport.call). */
	private static Object[] resolutions(IMarker marker) throws Exception {
		// getMarkerHelpRegistry is static, so invoke takes null as its target; the registry is
		// reached by name for the reason given in WorkbenchSupport.call.
		return (Object[]) call(IDE.class.getMethod("getMarkerHelpRegistry").invoke(null), "getResolutions", marker);
	}

	@Test
	public void markersAreProblemsWithTheQuickFix() throws Exception {
		IFile f = file(project("markers"), "Gen.java", "a");
		IMarker marker = ModifiedFileMarker.createMarker(f);
		assertEquals("com.vd.jenerateit-eclipse-core.modified_file", marker.getType());
		assertTrue(marker.isSubtypeOf(IMarker.PROBLEM));
		assertEquals("The generated file was modified manually.", marker.getAttribute(IMarker.MESSAGE));
		assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
		assertEquals(IMarker.PRIORITY_HIGH, marker.getAttribute(IMarker.PRIORITY, -1));
		// The location attribute holds the file's full workspace path.
		assertEquals("/markers/Gen.java", marker.getAttribute(IMarker.LOCATION));

		Object[] resolutions = resolutions(marker);
		// Exactly one resolution is offered for the marker, the do-not-transform fix.
		assertEquals(1, resolutions.length);
		DoNotTransformationResolution fix = (DoNotTransformationResolution) resolutions[0];
		assertEquals("Do not transform the file", fix.getLabel());

		IMarker manual = ManualCreatedFileMarker.createMarker(f);
		IMarker error = TransformationErrorMarker.createMarker(f, new IllegalStateException("broken"));
		assertTrue(String.valueOf(error.getAttribute(IMarker.PROBLEM)).contains("IllegalStateException: broken"));
		// findOtherMarkers returns the given markers except the one the fix was created for,
		// keeping their order.
		assertArrayEquals(new IMarker[] { manual, error }, fix.findOtherMarkers(new IMarker[] { marker, manual, error }));
		assertEquals(1, resolutions(error).length);
		assertEquals(1, resolutions(manual).length);

		// Running the fix on its own marker deletes that marker.
		fix.run(marker);
		assertFalse(marker.exists());
		ManualCreatedFileMarker.deleteMarker(f);
		TransformationErrorMarker.deleteMarker(f);
		// Depth zero counts only the file's own markers, subtypes of problem included, and none
		// may remain.
		assertEquals(0, f.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length);
	}

	@Test
	public void deleteRefusesNullFileOrEmptyId() throws Exception {
		IProject p = project("markers2");
		// Deleting needs a file and a non-blank id: a null file throws NullPointerException, a
		// blank id IllegalArgumentException.
		assertThrows(NullPointerException.class, () -> BaseMarker.deleteMarker(null, ModifiedFileMarker.ID));
		assertThrows(IllegalArgumentException.class, () -> BaseMarker.deleteMarker(p.getFile("x"), " "));
	}
}
