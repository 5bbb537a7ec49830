/*
 * Checks CopyFile's return value (bytes written), the destination contents and the exact sequence
 * of listener calls for four cases: a fresh copy, an overwrite filter that skips same-length
 * targets, a missing source and an empty one. JUnit makes a new test instance per method, so each
 * test gets its own EventRecorder and sees only its own calls.
 */
package core.util.copy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import core.util.EventRecorder;
import core.util.FileUtilities;
import core.util.copy.event.ICopyFileListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final EventRecorder recorder = new EventRecorder();

	/**
	 * Writes the text as ASCII, so the file length equals the character count.
	 */
	private File file(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("US-ASCII"));
		return file;
	}

	private CopyFile copyFile(OverwriteFileFilter filter) {
		CopyFile copyFile = new CopyFile();
		copyFile.addCopyFileListener(recorder.as(ICopyFileListener.class));
		copyFile.setOverwriteFileFilter(filter);
		return copyFile;
	}

	@Test
	public void copiesAFileIntoANewFolder() throws Exception {
		File source = file("source.txt", "some text");
		// The "new" folder doesn't exist yet, so copy must create it.
		File dest = new File(tmp.getRoot(), "new/dest.txt");

		assertEquals(9, copyFile(new DefaultOverwriteFileFilter()).copy(source, dest));

		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(dest.toPath()));
		assertEquals(Arrays.asList("startedCopying", "bytesProcessed", "completedCopying"), recorder.lstNames);
		assertEquals(9, FileUtilities.copyFile(source, new File(tmp.getRoot(), "again.txt")));
	}

	@Test
	public void existingFilterSkipsADestinationOfTheSameLength() throws Exception {
		File source = file("source.txt", "abc");
		File dest = file("dest.txt", "xyz");

		// Both files are three bytes, so the filter skips the copy: 0 is returned, there is no
		// bytesProcessed event and the old text is kept.
		assertEquals(0, copyFile(new ExistingOverwriteFileFilter()).copy(source, dest));
		assertEquals("xyz", new String(Files.readAllBytes(dest.toPath()), "US-ASCII"));
		assertEquals(Arrays.asList("startedCopying", "completedCopying"), recorder.lstNames);

		// Rewriting dest with six bytes makes the lengths differ, so the next copy overwrites it.
		file("dest.txt", "longer");
		assertEquals(3, copyFile(new ExistingOverwriteFileFilter()).copy(source, dest));
		assertEquals("abc", new String(Files.readAllBytes(dest.toPath()), "US-ASCII"));
	}

	@Test
	public void aMissingSourceWarnsAndAnEmptyOneEmptiesTheDestination() throws Exception {
		File dest = file("dest.txt", "old");

		// With a null filter, a missing source only raises copyWarning, with no start or
		// completion events.
		assertEquals(0, copyFile(null).copy(new File(tmp.getRoot(), "missing.txt"), dest));
		assertEquals(Arrays.asList("copyWarning"), recorder.lstNames);

		assertEquals(0, copyFile(null).copy(file("empty.txt", ""), dest));
		assertEquals(0, dest.length());
		assertFalse(recorder.lstNames.contains("copyError"));
	}

}
