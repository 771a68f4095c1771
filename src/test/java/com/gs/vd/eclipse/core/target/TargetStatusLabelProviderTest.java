/*
 * Tests the text that TargetStatusLabelProvider gives for SynchronizedTargetProperties in
 * different states. It also covers an object of another type, and null.
 */
package com.gs.vd.eclipse.core.target;

import static com.gs.vd.eclipse.core.WorkbenchSupport.file;
import static com.gs.vd.eclipse.core.WorkbenchSupport.generated;
import static com.gs.vd.eclipse.core.WorkbenchSupport.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.gs.vd.eclipse.core.resources.SynchronizedTargetProperties;
import com.vd.communication.data.TransformationResponse;
import com.vd.communication.data.TransformationResult;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.Test;

public class TargetStatusLabelProviderTest {

	@Test
	public void statusTextsComeFromTheBundleInTheCodesOrder() throws Exception {
		TargetStatusLabelProvider labels = new TargetStatusLabelProvider();
		IProject p = project("labels");
		SynchronizedTargetProperties error = generated(file(p, "Error.java", "x"), true, false, false);
		// One error outweighs contentEquals being true, so the label is "Error".
		error.setResponse(new TransformationResult(1, 0, 0, new TransformationResponse(false, true, false, 0)));
		assertEquals("Error", labels.getText(error));
		assertEquals("New", labels.getText(generated(file(p, "New.java", "x"), false, false, true)));
		assertEquals("One-off", labels.getText(generated(file(p, "Once.java", "x"), true, true, false)));
		SynchronizedTargetProperties equals = generated(file(p, "Equals.java", "x"), true, false, false);
		// The same response flags with no error count give "Equals".
		equals.setResponse(new TransformationResult(0, 0, 0, new TransformationResponse(false, true, false, 0)));
		assertEquals("Equals", labels.getText(equals));

		IFile f = file(p, "Gen.java", "x");
		SynchronizedTargetProperties transformed = generated(f, true, false, false);
		assertEquals("Transformed", labels.getText(transformed));
		// Two KEEP_HISTORY edits: the first turns the watch on and the second marks the content
		// modified, which adds " (Modified)" to the label.
		for (String content : new String[] { "generated", "edited by hand" }) {
			f.setContents(new ByteArrayInputStream(content.getBytes()), IResource.KEEP_HISTORY, null);
		}
		assertEquals("Transformed (Modified)", labels.getText(transformed));

		// An object of another type shows as its string form, "plain", while null throws
		// NullPointerException.
		assertEquals("plain", labels.getText(new StringBuilder("plain")));
		assertThrows(NullPointerException.class, () -> labels.getText(null));
	}
}
