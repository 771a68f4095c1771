/*
 * Exercises the registered label decorator end to end. A class-level setup enables it through the
 * workbench's decorator manager and waits until the plug-in has created it. Each test then builds
 * workspace files with generation properties and reads back what the decorator adds. A recording
 * IDecoration proxy gathers the arguments of every add call, so one decoration becomes a flat list
 * of suffix, overlay descriptor and corner. Overlays are looked up in the activator's image
 * registry under the decorator class name plus a colour key, which ties the expected images to the
 * colour preferences.
 */
package com.gs.vd.eclipse.core.decorator;

import static com.gs.vd.eclipse.core.WorkbenchSupport.call;
import static com.gs.vd.eclipse.core.WorkbenchSupport.file;
import static com.gs.vd.eclipse.core.WorkbenchSupport.generated;
import static com.gs.vd.eclipse.core.WorkbenchSupport.project;
import static com.gs.vd.eclipse.core.WorkbenchSupport.spin;
import static com.gs.vd.eclipse.core.WorkbenchSupport.workbench;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.color.ColorManager;
import com.gs.vd.eclipse.core.resources.ResourceUtils;
import com.gs.vd.eclipse.core.resources.SynchronizedTargetProperties;
import com.vd.communication.data.TransformationResponse;
import com.vd.communication.data.TransformationResult;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class JenerateITEclipseDecoratorTest {

	/** Enables the registered decorator as in a new IDE (the test runtime starts with it disabled). */
	@BeforeAll
	public static void enableDecorator() throws Exception {
		// Finds the decorator's contribution among all decorator extensions by its id, which is
		// the decorator's class name; get() fails the setup if no such contribution is registered.
		IConfigurationElement definition = Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.decorators"))
				.filter(e -> JenerateITEclipseDecorator.class.getName().equals(e.getAttribute("id"))).findFirst().get();
		// The declared state must be "true", so a new IDE enables the decorator by itself even
		// though this runtime does not.
		assertEquals("true", definition.getAttribute("state"), "enabled by default");
		// Workbench types are reached by name through WorkbenchSupport.call, for the reason given
		// there.
		Object manager = call(workbench(), "getDecoratorManager");
		call(manager, "setEnabled", JenerateITEclipseDecorator.class.getName(), true);
		// the IDE creates the decorator when it first decorates a resource
		((ILabelDecorator) call(manager, "getLabelDecorator")).decorateText("", ResourcesPlugin.getWorkspace().getRoot());
		// Pumps UI events for up to 20 seconds until the static decorator instance is set; every
		// test below dereferences it.
		spin(() -> JenerateITEclipseDecorator.getDecorator() != null);
	}

	/** Decorates the element through the registered decorator and gives suffixes and overlays. */
	private static List<Object> decorate(Object element) {
		List<Object> calls = new ArrayList<Object>();
		// The handler records and returns null for every method, so only add calls leave a trace;
		// a suffix plus an overlay at the top right yields [suffix, descriptor, TOP_RIGHT].
		IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(),
				new Class<?>[] { IDecoration.class }, (proxy, method, args) -> {
					if (method.getName().startsWith("add")) {
						calls.addAll(Arrays.asList(args));
					}
					return null;
				});
		JenerateITEclipseDecorator.getDecorator().decorate(element, decoration);
		return calls;
	}

	private static ImageDescriptor overlay(String color) {
		// Key layout: decorator class name, a dot, then the colour preference name.
		return Activator.getDefault().getImageRegistry().getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + color);
	}

	@Test
	public void decoratesByGenerationStateInTheOrderOfTheCode() throws Exception {
		// project() deletes any project of this name first, so leftovers from an earlier run do
		// not change the markers or properties.
		IProject p = project("decorator");
		IFile newFile = file(p, "src/New.java", "a");
		// New, not transformed and not one-off: the expected list is the element name in brackets
		// as suffix, then the new-state overlay in the top right corner.
		generated(newFile, false, false, true);
		assertEquals(Arrays.asList(" [Element New.java]", overlay(ColorManager.NEW_COLOR), IDecoration.TOP_RIGHT), decorate(newFile));

		IFile equals = file(p, "src/Equals.java", "a");
		SynchronizedTargetProperties stp = generated(equals, true, false, false);
		// Index 1 of the recorded list is the overlay, after the suffix at index 0; transformed
		// with no response yet gives the written colour.
		assertEquals(overlay(ColorManager.TRANSFORM_WRITTEN_COLOR), decorate(equals).get(1));
		// Setting this response on the same properties switches the overlay to the equals colour.
		stp.setResponse(new TransformationResult(0, 0, 0, new TransformationResponse(false, true, false, 0)));
		assertEquals(overlay(ColorManager.TRANSFORM_EQUALS_COLOR), decorate(equals).get(1));
		// Marking the content modified replaces the equals overlay with the modified one.
		stp.markContentModified();
		assertEquals(overlay(ColorManager.TRANSFORM_MODIFIED_COLOR), decorate(equals).get(1));
		// Raising the result's first number from 0 to 1 turns the overlay into the error colour,
		// which therefore wins over the states above.
		stp.setResponse(new TransformationResult(1, 0, 0, new TransformationResponse(false, true, false, 0)));
		assertEquals(overlay(ColorManager.ERROR_COLOR), decorate(equals).get(1));

		IFile noProperties = file(p, "NoProperties.txt", "a");
		// A plain file with no generation mark gets no decoration at all.
		assertEquals(List.of(), decorate(noProperties));
		ResourceUtils.markGenerationResource(noProperties);
		// Marked as generated but without properties, the file gets the overlay stored under the
		// colour key "null" at the top right, and no suffix.
		assertEquals(Arrays.asList(overlay("null"), IDecoration.TOP_RIGHT), decorate(noProperties));
		// The project itself is not decorated.
		assertEquals(List.of(), decorate(p));
	}

	@Test
	public void colourChangeReplacesTheOverlayAndRedecorates() throws Exception {
		JenerateITEclipseDecorator decorator = JenerateITEclipseDecorator.getDecorator();
		IFile f = file(project("colour"), "Gen.java", "a");
		generated(f, true, false, false);
		ImageRegistry ir = Activator.getDefault().getImageRegistry();
		String key = JenerateITEclipseDecorator.class.getName() + "." + ColorManager.TRANSFORM_WRITTEN_COLOR;
		ir.get(key); // the image in use, as the views show it
		List<Object> changed = new ArrayList<Object>();
		// Collects every element named in label-provider change events, to prove the decorator
		// asks views to redecorate the file.
		ILabelProviderListener listener = event -> changed.addAll(Arrays.asList(event.getElements()));
		decorator.addListener(listener);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		RGB rgb = new RGB(1, 2, 3);
		try {
			// Storing the colour must rebuild the overlay descriptor, whose image palette at zoom
			// 100 starts with the new RGB, and must also refresh the colour manager's colour.
			PreferenceConverter.setValue(store, ColorManager.TRANSFORM_WRITTEN_COLOR, rgb);
			assertEquals(rgb, ir.getDescriptor(key).getImageData(100).palette.colors[0]);
			assertEquals(rgb, ColorManager.getColor(ColorManager.TRANSFORM_WRITTEN_COLOR).getRGB());
			// The change event may arrive later through the event loop, so it is awaited rather
			// than checked at once.
			spin(() -> changed.contains(f));
		} finally {
			decorator.removeListener(listener);
			// Restores the default colour so later tests see the usual overlay.
			store.setToDefault(ColorManager.TRANSFORM_WRITTEN_COLOR);
		}
	}
}
