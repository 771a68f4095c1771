/*
 * Tests how ResourceUtils marks resources as generated and creates empty generated files together
 * with their parent folders. They also cover attaching SynchronizedTargetProperties to a resource,
 * and moving a mark stored under the older qualifier over to the current one. Resources that don't
 * exist get neither a mark nor properties.
 */
package com.gs.vd.eclipse.core.resources;

import static com.gs.vd.eclipse.core.WorkbenchSupport.file;
import static com.gs.vd.eclipse.core.WorkbenchSupport.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.QualifiedName;
import org.junit.jupiter.api.Test;

public class ResourceUtilsTest {

	@Test
	public void marksCreatesAndKeepsPropertiesOfGeneratedResources() throws Exception {
		IProject p = project("resources");
		IFile f = p.getFile("a/b/Gen.java");
		// The missing folders a and a/b are made, and the new file is empty and marked as
		// generated.
		ResourceUtils.createGenerationResultResource(f);
		assertTrue(p.getFolder("a/b").exists());
		assertEquals(0, f.getContents().readAllBytes().length);
		assertTrue(ResourceUtils.isResourceGenerated(f));
		// Folder a, made as a side effect, is not itself marked.
		assertFalse(ResourceUtils.isResourceGenerated(p.getFolder("a")));

		IFile other = file(p, "Other.java", "x");
		assertFalse(ResourceUtils.isResourceGenerated(other));
		ResourceUtils.markGenerationResource(other);
		assertTrue(ResourceUtils.isResourceGenerated(other));

		// A file has no properties until they are set.
		assertNull(ResourceUtils.getGenerationProperties(f));
		SynchronizedTargetProperties stp = new SynchronizedTargetProperties(f.getLocationURI(), f, null);
		ResourceUtils.setGenerationProperties(f, stp);
		// The stored properties come back as the very same instance.
		assertSame(stp, ResourceUtils.getGenerationProperties(f));
	}

	@Test
	public void markOfTheOlderPluginIdIsCarriedOver() throws Exception {
		IFile f = file(project("oldmark"), "Old.java", "x");
		// The key is the class name plus ".MARK_KEY", under the older qualifier.
		QualifiedName old = new QualifiedName("com.vd.jenerateit-eclipse-plugin", ResourceUtils.class.getName() + ".MARK_KEY");
		f.setPersistentProperty(old, "true");
		// The check also moves the mark: the old key is cleared, and "true" is stored under the
		// current qualifier, as the next two lines show.
		assertTrue(ResourceUtils.isResourceGenerated(f));
		assertNull(f.getPersistentProperty(old));
		assertEquals("true", f.getPersistentProperty(new QualifiedName("com.vd.jenerateit-eclipse-core", ResourceUtils.class.getName() + ".MARK_KEY")));
	}

	@Test
	public void missingResourcesAreNeitherMarkedNorGivenProperties() throws Exception {
		IFile missing = project("missing").getFile("Missing.java");
		// Both calls return without error on a missing file, and neither leaves a mark, properties
		// or the file itself behind.
		ResourceUtils.markGenerationResource(missing);
		ResourceUtils.setGenerationProperties(missing, new SynchronizedTargetProperties(missing.getLocationURI(), missing, null));
		assertFalse(ResourceUtils.isResourceGenerated(missing));
		assertNull(ResourceUtils.getGenerationProperties(missing));
		assertFalse(missing.exists());
	}
}
