/*
 * Exercises FileUtilities on a small tree made fresh for each test. It covers digesting files and
 * folders, probing whether a folder can be written to, and turning names into safe file and path
 * names. It also covers listing and finding files, and deleting with or without the top folder,
 * with progress events recorded through an EventRecorder.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.util.evt.IProgressListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilitiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File root;
	private File topFile;
	private File folder;
	private File nestedFile;

	/**
	 * root/x.txt holding "abc", and root/a/b/c.txt.
	 */
	@Before
	public void makeTree() throws Exception {
		root = tmp.newFolder("tree");
		topFile = new File(root, "x.txt");
		Files.write(topFile.toPath(), "abc".getBytes("US-ASCII"));
		folder = new File(root, "a");
		new File(folder, "b").mkdirs();
		nestedFile = new File(folder, "b/c.txt");
		nestedFile.createNewFile();
	}

	@Test
	public void digestsAFileAndAFolder() throws Exception {
		assertEquals(SystemUtilitiesTest.ABC_MD5, FileUtilities.getMD5(topFile));
		// With the empty nested file gone, only x.txt holds bytes. The folder's digest equals that
		// of this one file, so the empty folders a and a/b add nothing.
		nestedFile.delete();
		assertEquals(SystemUtilitiesTest.ABC_MD5, FileUtilities.getMD5(root));

		// Contents are digested in name order, whatever order the folder lists them in.
		File letters = tmp.newFolder("letters");
		for (String name : new String[] { "c", "a", "b" }) {
			Files.write(new File(letters, name).toPath(), name.getBytes("US-ASCII"));
		}
		// Files holding "a", "b" and "c" digest like one file holding "abc".
		assertEquals(SystemUtilitiesTest.ABC_MD5, FileUtilities.getMD5(letters));
	}

	@Test
	public void canWriteToAWritableFolderOnly() {
		assertTrue(FileUtilities.canWriteTo(root));
		assertTrue(FileUtilities.canWriteTo(root.getPath()));
		assertFalse(FileUtilities.canWriteTo(topFile));
		// The check leaves no probe file named CanWrite.test behind.
		assertFalse(new File(root, "CanWrite.test").exists());
	}

	@Test
	public void canWriteToFromTwoThreadsAtOnce() throws Exception {
		// Two threads call canWriteTo 200 times each on the same folder, and each must end within
		// 20 seconds. The threads are daemons so that a stuck one does not keep the test JVM
		// running.
		Thread[] threads = new Thread[2];
		for (int index = 0; index < threads.length; index++) {
			threads[index] = new Thread(() -> {
				for (int run = 0; run < 200; run++) {
					FileUtilities.canWriteTo(root);
				}
			});
			threads[index].setDaemon(true);
			threads[index].start();
		}
		for (Thread thread : threads) {
			thread.join(20000);
			assertFalse(thread.isAlive());
		}
	}

	@Test
	public void makesSafeNames() {
		// The colon turns into a dash, and the backslash, slash and question mark are dropped.
		assertEquals("C-ab.txt", FileUtilities.toSafeFileName("C:\\a/b?.txt"));
		// In a path name, slash and backslash stay as separators written with File.separator. The
		// colon still turns into a dash and the question mark goes.
		assertEquals(String.join(File.separator, "a", "b-c", "d"), FileUtilities.toSafePathName("a/b:c\\d?"));
		// For a File only the name changes, and the parent is kept whether absolute or relative.
		assertEquals(new File(root, "x-y"), FileUtilities.toSafePathName(new File(root, "x:y")));
		assertEquals(new File("rel", "x-y"), FileUtilities.toSafePathName(new File("rel", "x:y")));
	}

	@Test
	public void listsAndFindsFiles() {
		// Folders come parent first: a before a/b.
		assertEquals(Arrays.asList(folder, new File(folder, "b")), FileUtilities.listAllFiles(root, FileUtilities.FOLDER_FILTER));
		assertEquals(new HashSet<>(Arrays.asList(topFile, nestedFile)),
				new HashSet<>(FileUtilities.listAllFiles(root, FileUtilities.FILES_ONLY_FILTER)));
		// The four are x.txt, a, a/b and a/b/c.txt. A plain file given as the start lists nothing.
		assertEquals(4, FileUtilities.listAllFiles(root, FileUtilities.ALL_FILES_AND_FOLDERS_FILTER).size());
		assertTrue(FileUtilities.listAllFiles(topFile, FileUtilities.ALL_FILES_AND_FOLDERS_FILTER).isEmpty());

		// Given several names, fileExists is true when any one of them is a file; a folder does
		// not count.
		assertTrue(FileUtilities.fileExists(root, "nope.txt", "x.txt"));
		assertFalse(FileUtilities.fileExists(root, "a"));
		assertTrue(FileUtilities.fileExists("pom.xml"));
		assertTrue(FileUtilities.directoryExists(folder.getPath()));
		assertFalse(FileUtilities.directoryExists(topFile.getPath()));
	}

	@Test
	public void deleteRemovesAFolderHoldingNestedFolders() throws Exception {
		FileUtilities.delete(root);

		assertFalse(root.exists());
	}

	@Test
	public void deleteReportsProgressAndCanKeepTheSource() {
		EventRecorder recorder = new EventRecorder();
		// With false, everything below root goes but root stays. The listener gets one
		// startedProgress, then four progressUpdated calls, as many as the entries below root.
		FileUtilities.delete(root, false, recorder.as(IProgressListener.class));

		assertTrue(root.exists());
		assertEquals(0, root.list().length);
		assertEquals(Arrays.asList("startedProgress", "progressUpdated", "progressUpdated", "progressUpdated", "progressUpdated"),
				recorder.lstNames);

		// Without the flag, root goes too.
		FileUtilities.delete(root, recorder.as(IProgressListener.class));
		assertFalse(root.exists());
	}

	@Test
	public void deletesAndRemovesSingleFilesAndFindsWhatToDelete() throws Exception {
		// Only .txt files match, so the folders a and a/b remain.
		FileUtilities.findAndDelete(root, file -> file.getName().endsWith(".txt"));
		assertFalse(topFile.exists() || nestedFile.exists());
		assertTrue(new File(folder, "b").exists());
		FileUtilities.delete(folder, false);
		assertEquals(0, folder.list().length);

		File single = tmp.newFile("single.txt");
		FileUtilities.delete(single);
		assertFalse(single.exists());
		single.createNewFile();
		// remove deletes a single file just as delete does.
		FileUtilities.remove(single);
		assertFalse(single.exists());
	}

}
