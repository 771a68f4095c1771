/*
 * Tests for FileUtils reading and writing workspace files. They cover whole-content reads,
 * byte-range reads, raw writes and charset-aware writes. They also cover the exceptions for null
 * arguments, missing files, bad ranges and input streams that fail. Each test works in a project
 * of its own name, so the files of one test don't meet those of the other.
 */
package com.gs.vd.eclipse.core.resources;

import static com.gs.vd.eclipse.core.WorkbenchSupport.file;
import static com.gs.vd.eclipse.core.WorkbenchSupport.project;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;

public class FileUtilsTest {

	/**
	 * Decodes the whole stream as UTF-8 so that the expectations below can be plain strings.
	 */
	private static String read(InputStream in) throws Exception {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void readsAndWritesContentWholeOrInRanges() throws Exception {
		IFile f = file(project("files"), "Gen.txt", "0123456789");
		assertEquals("0123456789", read(FileUtils.getContent(f)));
		assertEquals("0123456789", read(FileUtils.getContent(f, true)));
		// The range end is inclusive: offsets 2 to 4 of "0123456789" give "234".
		assertEquals("234", read(FileUtils.getContent(f, 2, 4)));
		// An end past the content is not an error: reading 8 to 100 of ten bytes gives just the
		// last two, "89".
		assertEquals("89", read(FileUtils.getContent(f, 8, 100, true)));

		// A write without the flag stores the given bytes unchanged, as the raw read just below
		// shows.
		FileUtils.setContent(f, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		assertArrayEquals(new byte[] { 1, 2, 3 }, FileUtils.getContent(f).readAllBytes());
		f.setCharset("UTF-16BE", null);
		// With the flag, the text "ab" is stored in the file's charset, UTF-16BE, as the raw read
		// on the next line confirms.
		FileUtils.setContent(f, new ByteArrayInputStream("ab".getBytes()), true);
		assertArrayEquals("ab".getBytes(StandardCharsets.UTF_16BE), FileUtils.getContent(f).readAllBytes());
		// The flagged read hands back content that decodes as UTF-8 to "ab", unlike the raw
		// UTF-16BE bytes checked above.
		assertEquals("ab", read(FileUtils.getContent(f, true)));
		f.setCharset("UTF-8", null);
		// "a" plus 1000 copies of a character that takes two bytes in UTF-8 makes 2001 bytes, so
		// the round trip covers multi-byte characters in a long input.
		String text = "a" + "\u00e4".repeat(1000);
		FileUtils.setContent(f, new ByteArrayInputStream(text.getBytes()), true);
		assertEquals(text, read(FileUtils.getContent(f)));
	}

	@Test
	public void refusesNullFileOrContentAndInaccessibleFilesOrBadRanges() throws Exception {
		IProject p = project("files2");
		IFile f = file(p, "Gen.txt", "x");
		// getFile only gives a handle; nothing is created, so this file does not exist.
		IFile missing = p.getFile("Missing.txt");
		assertThrows(NullPointerException.class, () -> FileUtils.getContent(null));
		assertThrows(NullPointerException.class, () -> FileUtils.getContent(null, 0, 1));
		assertThrows(NullPointerException.class, () -> FileUtils.setContent(null, new ByteArrayInputStream(new byte[0])));
		assertThrows(NullPointerException.class, () -> FileUtils.setContent(f, null));
		assertThrows(CoreException.class, () -> FileUtils.getContent(missing, true));
		assertThrows(CoreException.class, () -> FileUtils.getContent(missing, 0, 1));
		// A negative start and a start after the end (2 to 1) are both refused before any reading.
		assertThrows(IllegalArgumentException.class, () -> FileUtils.getContent(f, -1, 1));
		assertThrows(IllegalArgumentException.class, () -> FileUtils.getContent(f, 2, 1));
		// A stream that fails on its first read.
		InputStream unreadable = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("unreadable");
			}
		};
		// The failing input ends in a CoreException, and the next line shows the file still holds
		// its old content "x".
		assertThrows(CoreException.class, () -> FileUtils.setContent(f, unreadable, true));
		assertEquals("x", read(FileUtils.getContent(f)));
	}
}
