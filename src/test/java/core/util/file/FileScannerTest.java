/*
 * Scans a temporary tree of a.txt, b.log and sub/c.txt and compares the listener calls with the
 * expected sequence, each fileAdded being replaced by the file's path relative to the root. The
 * calls are read right after startScanning returns, so the scan runs on the calling thread.
 */
package core.util.file;

import static org.junit.Assert.assertEquals;

import core.util.EventRecorder;
import core.util.file.event.FileScannerEvent;
import core.util.file.event.FileScannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileScannerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final EventRecorder recorder = new EventRecorder();
	private final FileScanner scanner = new FileScanner();

	@Before
	public void makeFolder() throws Exception {
		tmp.newFile("a.txt");
		tmp.newFile("b.log");
		tmp.newFolder("sub");
		tmp.newFile("sub/c.txt");
		scanner.addFileScannerListener(recorder.as(FileScannerListener.class));
	}

	private List<String> scan() {
		scanner.startScanning(tmp.getRoot());
		List<String> lstCalls = new ArrayList<>();
		for (int index = 0; index < recorder.lstNames.size(); index++) {
			File file = ((FileScannerEvent) recorder.lstEvents.get(index)).getFile();
			String name = recorder.lstNames.get(index);
			// URI relativize gives forward slashes on any platform, so "sub/c.txt" matches on
			// Windows too.
			lstCalls.add(name.equals("fileAdded") ? tmp.getRoot().toURI().relativize(file.toURI()).getPath() : name);
		}
		return lstCalls;
	}

	@Test
	public void reportsTheFilesThatAFilterAccepts() {
		scanner.addFileFilter(file -> file.getName().endsWith(".txt"));
		assertEquals(Arrays.asList("scanningStarted", "a.txt", "sub/c.txt", "scanningCompleted"), scan());
	}

	@Test
	public void withoutSubFoldersOrFiltersLess() {
		// With no filter added, no file is reported at all.
		assertEquals(Arrays.asList("scanningStarted", "scanningCompleted"), scan());

		// Clears both lists together so names and events stay aligned by index.
		recorder.lstNames.clear();
		recorder.lstEvents.clear();
		scanner.addFileFilter(file -> file.getName().endsWith(".txt"));
		// Without sub-folders, only the top-level a.txt remains.
		scanner.setScanSubFolders(false);
		assertEquals(Arrays.asList("scanningStarted", "a.txt", "scanningCompleted"), scan());
	}

}
