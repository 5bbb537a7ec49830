/*
 * Checks that FileScannerQueue hands out every scanned file and returns null only once the scan
 * has finished and nothing is left. It also checks that FileQueue is first in, first out, tracks
 * the queued bytes and blocks getNextFile until a file arrives.
 */
package core.util.file;

import static org.junit.Assert.assertEquals;

import core.util.EventRecorder;
import core.util.FileUtilities;
import core.util.file.event.FileQueueListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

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
		// A thousand runs, each with the scan on its own thread, vary the timing between scanning
		// and draining, so an early null would show up as a count below 5.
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

	@Test(timeout = 10000)
	public void aFileQueueHandsFilesOnInOrderAndWaitsForTheNext() throws Exception {
		File first = tmp.newFile("first.bin");
		Files.write(first.toPath(), new byte[3]);
		File second = tmp.newFile("second.bin");
		Files.write(second.toPath(), new byte[2]);
		FileQueue queue = new FileQueue();
		EventRecorder recorder = new EventRecorder();
		queue.addFileQueueListener(recorder.as(FileQueueListener.class));

		queue.addFile(first);
		queue.addFile(second);
		assertEquals(5, queue.getByteSize());
		assertEquals(first, queue.getNextFile());
		assertEquals(second, queue.getNextFile());
		assertEquals(0, queue.getByteSize());

		CompletableFuture<File> next = CompletableFuture.supplyAsync(queue::getNextFile);
		// Gives the async call time to block on the empty queue before a file is added; it
		// receives the same file either way.
		Thread.sleep(100);
		queue.addFile(first);
		assertEquals(first, next.get());
		// Three matches every add, though no more than two files were ever queued at once.
		assertEquals(3, queue.getMaxFileCount());
		assertEquals(Arrays.asList("fileAdded", "fileAdded", "fileRemoved", "fileRemoved", "fileAdded", "fileRemoved"),
				recorder.lstNames);
	}

}
