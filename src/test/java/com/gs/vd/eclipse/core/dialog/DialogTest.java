/*
 * Drives the plug-in's dialogs without blocking: each opens with blocking off, widgets are found
 * by type or label, and buttons are clicked by sending selection events. Credentials go to a
 * secure-preferences store at a fresh temporary location with a fixed password and no prompt, so
 * runs share no state. The model-file tests reach the nested workspace chooser by scheduling a
 * check that fires once that second shell appears, then pressing the button that opens it. The
 * last test reads the zip stream the dialog builds from chosen files.
 */
package com.gs.vd.eclipse.core.dialog;

import static com.gs.vd.eclipse.core.WorkbenchSupport.button;
import static com.gs.vd.eclipse.core.WorkbenchSupport.click;
import static com.gs.vd.eclipse.core.WorkbenchSupport.file;
import static com.gs.vd.eclipse.core.WorkbenchSupport.project;
import static com.gs.vd.eclipse.core.WorkbenchSupport.whenOpen;
import static com.gs.vd.eclipse.core.WorkbenchSupport.widgets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gs.vd.eclipse.core.Activator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.provider.IProviderHints;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

public class DialogTest {

	private static ISecurePreferences secureRoot() throws Exception {
		Map<String, Object> options = new HashMap<String, Object>();
		// A default password with prompting off lets the store encrypt entries without asking
		// anyone.
		options.put(IProviderHints.DEFAULT_PASSWORD, new PBEKeySpec("test hint".toCharArray()));
		options.put(IProviderHints.PROMPT_USER, Boolean.FALSE);
		// Only a unique path is wanted: the temporary file is deleted again, so the factory opens
		// an empty store there.
		File location = File.createTempFile("secure", ".storage");
		location.delete();
		return SecurePreferencesFactory.open(location.toURI().toURL(), options);
	}

	private static CredentialsDialog openCredentials(ISecurePreferences root) {
		CredentialsDialog d = new CredentialsDialog(null, root, "build.host");
		// Without blocking, open returns at once and the test drives the shell itself.
		d.setBlockOnOpen(false);
		d.open();
		return d;
	}

	@Test
	public void credentialsAreStoredUnderTheHostAndFilledInAgain() throws Exception {
		ISecurePreferences root = secureRoot();
		CredentialsDialog d = openCredentials(root);
		assertEquals("Credentials for build.host", d.getShell().getText());
		// Text widgets come in creation order, so index 1 is the user name and index 2 the
		// password.
		List<Text> texts = widgets(d.getShell(), Text.class); // message, user name, password
		assertEquals("", texts.get(1).getText());
		texts.get(1).setText("alice");
		// OK with an empty password keeps the dialog open, shows the message in the first text and
		// yields no credentials.
		click(button(d.getShell(), "OK"));
		assertEquals("Please enter a user name and a password.", texts.get(0).getText());
		assertNull(d.getCredentials());
		texts.get(2).setText("secret");
		click(button(d.getShell(), "OK"));
		// A closed dialog has no shell any more.
		assertNull(d.getShell(), "closed");
		ISecurePreferences node = d.getCredentials();
		assertEquals(root.node("build.host"), node);
		assertEquals("alice", node.get("username", null));
		// Only the password is stored encrypted; the user name stays readable.
		assertFalse(node.isEncrypted("username"));
		assertTrue(node.isEncrypted("password"));
		assertEquals("secret", node.get("password", null));

		// A second dialog on the same root reads the node back and fills both fields.
		d = openCredentials(root);
		texts = widgets(d.getShell(), Text.class);
		assertEquals("alice", texts.get(1).getText());
		assertEquals("secret", texts.get(2).getText());
		d.close();
	}

	@Test
	public void dialogsReopenAtTheirSavedBoundsPerClass() throws Exception {
		CredentialsDialog d = openCredentials(secureRoot());
		// Bounds set on the shell are saved on close in a settings section named after the dialog
		// class, and the next instance of that class reopens at them.
		Rectangle bounds = new Rectangle(40, 30, 520, 310);
		d.getShell().setBounds(bounds);
		d.close();
		IDialogSettings settings = Activator.getDefault().getDialogSettings().getSection(CredentialsDialog.class.getName());
		assertEquals(bounds, ResizableDialog.loadBounds(settings));
		d = openCredentials(secureRoot());
		assertEquals(bounds, d.getShell().getBounds());
		assertTrue((d.getShell().getStyle() & SWT.RESIZE) != 0);
		d.close();
	}

	/** Checks every project file in the workspace resource chooser, then presses its OK. */
	private static void chooseProject(ModelAccessResourceDialog d, String name) {
		// Registered before Add... is clicked because the chooser opens during that click; the
		// timer fires inside the chooser's event loop, and the click returns only once the check
		// has pressed OK.
		whenOpen(s -> s.getText().equals("Select the model files"), s -> {
			Tree tree = widgets(s, Tree.class).get(0);
			Event expand = new Event();
			// Sending Expand for the workspace item lets the tree create the project items beneath
			// it.
			expand.item = tree.getItem(0); // the workspace
			tree.notifyListeners(SWT.Expand, expand);
			for (TreeItem item : tree.getItem(0).getItems()) {
				if (item.getText().equals(name)) {
					item.setChecked(true);
					Event e = new Event();
					e.item = item;
					// setChecked sends no event, so the check selection is sent by hand for the
					// chooser's listeners to react to.
					e.detail = SWT.CHECK;
					tree.notifyListeners(SWT.Selection, e);
				}
			}
			click(button(s, "OK"));
		});
		click(button(d.getShell(), "Add..."));
	}

	@Test
	public void modelFilesAreAddedRemovedAndChosen() throws Exception {
		IProject p = project("model");
		IFile a = file(p, "A.model", "a");
		IFile b = file(p, "sub/B.model", "b");
		// Starts with A already chosen, so the table holds one row and OK is enabled.
		ModelAccessResourceDialog d = new ModelAccessResourceDialog(null, Set.of(a));
		d.setBlockOnOpen(false);
		d.open();
		Table table = widgets(d.getShell(), Table.class).get(0);
		assertEquals(1, table.getItemCount());
		assertTrue(button(d.getShell(), "OK").isEnabled());

		// The expected set is every file the project holds, including those the workspace creates
		// for a new project, so counts are compared to it rather than to 2.
		Set<IFile> all = new HashSet<IFile>(); // A, sub/B and the project's own files
		// Containers return true so the visit descends; files return the result of adding them.
		p.accept(r -> r instanceof IFile ? all.add((IFile) r) : true);
		assertTrue(all.containsAll(Set.of(a, b)));
		chooseProject(d, "model");
		// Choosing the project adds all of its files, and A, already listed, is not added twice,
		// so the row count equals the set size.
		assertEquals(all.size(), table.getItemCount());
		table.selectAll();
		// selectAll sends no event, so a Selection event lets the dialog see the selection before
		// Remove.
		table.notifyListeners(SWT.Selection, new Event());
		click(button(d.getShell(), "Remove"));
		assertEquals(0, table.getItemCount());
		// An empty list disables OK.
		assertFalse(button(d.getShell(), "OK").isEnabled());

		chooseProject(d, "model");
		click(button(d.getShell(), "OK"));
		// After OK the chosen files come back as a set equal to all project files.
		assertEquals(all, d.getModelLocations());
	}

	@Test
	public void emptyModelListDisablesOkAndCancelGivesNothing() {
		// A null start set gives an empty list, so OK begins disabled.
		ModelAccessResourceDialog d = new ModelAccessResourceDialog(null, null);
		d.setBlockOnOpen(false);
		d.open();
		assertFalse(button(d.getShell(), "OK").isEnabled());
		click(button(d.getShell(), "Cancel"));
		// Cancel yields null, not an empty set.
		assertNull(d.getModelLocations());
	}

	@Test
	public void modelContentIsAZipOfTheFilesByWorkspacePath() throws Exception {
		IProject p = project("zip");
		Map<String, String> entries = new HashMap<String, String>();
		// Entries are named by the files' full workspace paths and hold their bytes, e.g.
		// x/B.model in project zip becomes "/zip/x/B.model" with content "bb".
		try (ZipInputStream zip = new ZipInputStream(ModelAccessResourceDialog.getModelContent(Set.of(file(p, "A.model", "a"), file(p, "x/B.model", "bb"))))) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				entries.put(e.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		assertEquals(Map.of("/zip/A.model", "a", "/zip/x/B.model", "bb"), entries);
	}
}
