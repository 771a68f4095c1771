/*
 * Checks the error dialog and the three wrappers that show it. Dialogs opened directly are driven
 * through widget lookups. For the action, runnable and job, a check registered with whenOpen
 * captures the dialog's title and label texts and closes it, so code that opens the dialog and
 * waits can return. The details pane is a form text whose rendered text is read reflectively from
 * its model, and the copy menu is compared with the throwable's own printed stack trace.
 */
package com.gs.vd.eclipse.core.error;

import static com.gs.vd.eclipse.core.WorkbenchSupport.button;
import static com.gs.vd.eclipse.core.WorkbenchSupport.click;
import static com.gs.vd.eclipse.core.WorkbenchSupport.spin;
import static com.gs.vd.eclipse.core.WorkbenchSupport.whenOpen;
import static com.gs.vd.eclipse.core.WorkbenchSupport.windowOf;
import static com.gs.vd.eclipse.core.WorkbenchSupport.widgets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.ScrolledFormText;
import org.junit.jupiter.api.Test;

public class ErrorInformationTest {

	private static ErrorInformationDialog open(String message, String cause, Throwable t) {
		ErrorInformationDialog d = new ErrorInformationDialog(null, message, cause, t);
		d.setBlockOnOpen(false);
		d.open();
		return d;
	}

	private static List<Label> labels(Shell s) {
		return widgets(s, Label.class);
	}

	private static boolean shows(Shell s, String text) {
		return labels(s).stream().anyMatch(l -> l.getText().contains(text));
	}

	/**
	 * The first label that carries an image is taken as the dialog's icon; null if none does.
	 */
	private static Image icon(Shell s) {
		return labels(s).stream().map(Label::getImage).filter(i -> i != null).findFirst().orElse(null);
	}

	/** The text the details show, as the form text gives it to accessibility. */
	private static String details(FormText text) throws Exception {
		// Gets the form text's model reflectively and asks it for its accessible text, the plain
		// text it renders.
		Field model = FormText.class.getDeclaredField("model");
		model.setAccessible(true);
		Object m = model.get(text);
		return (String) m.getClass().getMethod("getAccessibleText").invoke(m);
	}

	@Test
	public void detailsShowTheFormattedStackTraceAndCopyThePlainOne() throws Exception {
		// The cause message holds an ampersand and a hash, which form-text markup reads specially,
		// so the later check shows they reach the details as plain text.
		MultiStatus status = new MultiStatus("p1", 7, "many problems", new IllegalStateException("first cause in a&#b"));
		status.add(new Status(IStatus.WARNING, "p2", 3, "child problem", null));
		CoreException t = new CoreException(status);
		ErrorInformationDialog d = open("Generation failed", "Gen.java", t);
		Shell s = d.getShell();
		// The title is "Error in " followed by the cause argument.
		assertEquals("Error in Gen.java", s.getText());
		assertTrue(shows(s, "Generation failed"));
		assertSame(s.getDisplay().getSystemImage(SWT.ICON_ERROR), icon(s));

		// Lookups drop mnemonic ampersands from button labels, so the dialog constants are
		// stripped the same way.
		click(button(s, IDialogConstants.SHOW_DETAILS_LABEL.replace("&", "")));
		ScrolledFormText list = widgets(s, ScrolledFormText.class).get(0);
		String text = details(list.getFormText());
		// Severity 2 is IStatus.WARNING: the multi-status takes the highest severity among its
		// children, here the warning child added above, so both p1 and p2 report 2.
		assertTrue(text.contains("CoreException: PlugIn=p1 severity=2 code=7 multiple=true"), text);
		assertTrue(text.contains("many problems"), text);
		assertTrue(text.contains("IllegalStateException"), text);
		assertTrue(text.contains("first cause in a&#b"), text);
		assertTrue(text.contains("PlugIn=p2 severity=2 code=3 multiple=false"), text);
		assertTrue(text.contains("child problem"), text);

		// Selecting the first item of the list's context menu copies the details; the clipboard
		// must then hold the unformatted printStackTrace output.
		list.getMenu().getItem(0).notifyListeners(SWT.Selection, null);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		t.printStackTrace(new PrintStream(plain));
		Clipboard clipboard = new Clipboard(s.getDisplay());
		assertEquals(plain.toString(), clipboard.getContents(TextTransfer.getInstance()));
		clipboard.dispose();

		click(button(s, IDialogConstants.HIDE_DETAILS_LABEL.replace("&", "")));
		// Hiding the details disposes the list.
		assertTrue(list.isDisposed());
		// A width set after hiding the details is kept for the next dialog, even one opened
		// without a throwable.
		s.setSize(700, s.getSize().y);
		d.close();
		d = open("again", null, null);
		assertEquals(700, d.getShell().getSize().x);
		d.close();
	}

	@Test
	public void withoutThrowableItInformsWithoutCause() {
		ErrorInformationDialog d = open("Nothing failed", "", null);
		// An empty cause gives the bare title "Error", and a null throwable shows the information
		// icon instead of the error icon.
		assertEquals("Error", d.getShell().getText());
		assertSame(Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION), icon(d.getShell()));
		d.close();
	}

	/** Gives the title and labels of the error dialog as soon as it opens, and closes it. */
	private static List<String> closeWhenOpen() {
		// Filled on the UI thread by the timer check; the caller reads it only after the code
		// under test has shown the dialog.
		List<String> seen = new ArrayList<String>();
		whenOpen(windowOf(ErrorInformationDialog.class), s -> {
			seen.add(s.getText());
			seen.addAll(labels(s).stream().map(Label::getText).collect(Collectors.toList()));
			((Window) s.getData()).close();
		});
		return seen;
	}

	@Test
	public void actionAndRunnableShowWhatTheyThrow() {
		// Registered before run, since run shows the dialog and returns only after the check has
		// closed it.
		List<String> seen = closeWhenOpen();
		new ErrorInformationAction("Generate") {
			@Override
			public void runWithThrows() throws Exception {
				throw new IllegalStateException("boom");
			}
		}.run();
		// The action's name makes the title, and a label starts with the exception message.
		assertEquals("Error in Generate", seen.get(0));
		assertTrue(seen.stream().anyMatch(l -> l.startsWith("boom")), seen.toString());

		seen = closeWhenOpen();
		Shell parent = new Shell();
		parent.setText("Generator");
		new ErrorInformationRunnable(parent, "Could not generate") {
			@Override
			public void runWithThrows() throws Exception {
				throw new IllegalStateException("boom");
			}
		}.run();
		parent.dispose();
		// The runnable takes the title from its parent shell's text and shows its own message
		// rather than the exception's.
		assertEquals("Error in Generator", seen.get(0));
		assertTrue(seen.stream().anyMatch(l -> l.startsWith("Could not generate")), seen.toString());
	}

	@Test
	public void scheduledJobShowsTheErrorOnTheUiThreadAndFails() throws Exception {
		// With null in place of both first arguments, the expected title reads "Error in <unknown
		// widget>".
		ErrorInformationJob job = new ErrorInformationJob(null, null, "failing job") {
			@Override
			public IStatus runWithThrows(IProgressMonitor monitor) throws Exception {
				throw new IllegalStateException("job broke");
			}
		};
		List<String> seen = closeWhenOpen();
		// The job runs on a worker thread while the dialog opens on the UI thread, so spin pumps
		// events until the check has recorded it.
		job.schedule();
		spin(() -> !seen.isEmpty());
		assertEquals("Error in <unknown widget>", seen.get(0));
		assertTrue(seen.stream().anyMatch(l -> l.startsWith("job broke")), seen.toString());
		// The result is set once the job ends, and it carries ERROR severity even though the
		// dialog was already shown.
		spin(() -> job.getResult() != null);
		assertEquals(IStatus.ERROR, job.getResult().getSeverity());
	}
}
