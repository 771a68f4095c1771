package com.gs.vd.eclipse.core;

import static org.junit.jupiter.api.Assertions.fail;

import com.gs.vd.eclipse.core.resources.ResourceUtils;
import com.gs.vd.eclipse.core.resources.SynchronizedTargetProperties;
import com.vd.communication.data.TargetInfo;
import com.vd.communication.data.TargetStatus;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/** Workspace and widget helpers shared by the tests, which run on the workbench's UI thread. */
public final class WorkbenchSupport {

	private WorkbenchSupport() {
	}

	/**
	 * Calls a public method by name. The tests name no type of the packages that the workbench and the
	 * IDE bundles split (org.eclipse.ui, org.eclipse.ui.dialogs): the imports generated for the test
	 * fragment would wire such a package to the workbench half alone, for the plug-in's classes too.
	 */
	public static Object call(Object target, String method, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				return m.invoke(target, args);
			}
		}
		return fail("no method " + method);
	}

	public static Object workbench() throws Exception {
		return call(Activator.getDefault(), "getWorkbench");
	}

	public static IProject project(String name) throws CoreException {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (p.exists()) {
			p.delete(true, true, null);
		}
		p.create(null);
		p.open(null);
		return p;
	}

	public static IFile file(IProject p, String path, String content) throws CoreException {
		IFile f = p.getFile(path);
		ResourceUtils.createGenerationResultResource(f.getParent());
		f.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), IResource.FORCE, null);
		return f;
	}

	/** A generated file with properties whose status is transformed, oneOff, new as given. */
	public static SynchronizedTargetProperties generated(IFile f, boolean transformed, boolean oneOff, boolean isNew) {
		ResourceUtils.markGenerationResource(f);
		SynchronizedTargetProperties stp = new SynchronizedTargetProperties(f.getLocationURI(), f,
				new TargetInfo("Element " + f.getName(), new TargetStatus(transformed, oneOff, isNew, true)));
		ResourceUtils.setGenerationProperties(f, stp);
		return stp;
	}

	public static <T> List<T> widgets(Control root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control c : ((Composite) root).getChildren()) {
				found.addAll(widgets(c, type));
			}
		}
		return found;
	}

	public static Button button(Control root, String text) {
		for (Button b : widgets(root, Button.class)) {
			if (b.getText().replace("&", "").equals(text)) {
				return b;
			}
		}
		return fail("no button " + text);
	}

	public static void click(Button b) {
		if ((b.getStyle() & SWT.CHECK) != 0) {
			b.setSelection(!b.getSelection());
		}
		b.notifyListeners(SWT.Selection, new Event());
	}

	public static void spin(BooleanSupplier done) {
		Display d = Display.getCurrent();
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			if (!d.readAndDispatch()) {
				d.timerExec(100, () -> { }); // wakes the sleep, so the time-out is checked even without events
				d.sleep();
			}
		}
	}

	/** Whether the shell is that of a window (JFace puts the window into the shell's data) of the given type. */
	public static Predicate<Shell> windowOf(Class<?> type) {
		return s -> type.isInstance(s.getData());
	}

	public static Shell shell(Predicate<Shell> match) {
		for (Shell s : Display.getCurrent().getShells()) {
			if (!s.isDisposed() && s.isVisible() && match.test(s)) {
				return s;
			}
		}
		return null;
	}

	/** Runs the check, from the UI event loop, on the first matching shell that opens after this call. */
	public static void whenOpen(Predicate<Shell> match, Consumer<Shell> check) {
		Display d = Display.getCurrent();
		Set<Shell> before = Set.of(d.getShells());
		d.timerExec(50, new Runnable() {
			private int tries = 0;

			@Override
			public void run() {
				Shell s = shell(match.and(o -> !before.contains(o)));
				if (s == null && this.tries++ < 400) {
					d.timerExec(50, this);
				} else if (s != null) {
					check.accept(s);
				}
			}
		});
	}
}
