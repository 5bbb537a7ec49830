package core.util.file;

import static org.junit.Assert.assertEquals;

import core.util.FileUtilities;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileScannerQueueTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void nullOnlyOnceTheScanHasCompletedAndTheQueueIsEmpty() throws Exception {
		for (int index = 0; index < 5; index++) {
			tmp.newFile(index + ".txt");
		}
		for (int run = 0; run < 1000; run++) {
			FileScanner scanner = new FileScanner();
			scanner.addFileFilter(FileUtilities.FILES_ONLY_FILTER);
			FileScannerQueue queue = new FileScannerQueue(scanner);
			new Thread(() -> scanner.startScanning(tmp.getRoot())).start();

			int count = 0;
			while (queue.getNextFile() != null) {
				count++;
			}
			assertEquals(5, count);
		}
	}

}
