/*
 * Copies one two-byte file through the shared FileCopyQueue instance and waits on the recorder for
 * completedCopying before checking that the queue is drained. Because the instance outlives the
 * test, its max byte size is compared with the value read beforehand, and the listener is removed
 * afterwards.
 */
package core.util.copy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import core.util.EventRecorder;
import core.util.copy.event.ICopyFileListener;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCopyQueueTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void byteSizeGoesDownOnceACopyIsTaken() throws Exception {
		File source = tmp.newFile("two.bin");
		Files.write(source.toPath(), new byte[] { 1, 2 });
		FileCopyQueue queue = FileCopyQueue.getInstance();
		EventRecorder recorder = new EventRecorder();
		ICopyFileListener listener = recorder.as(ICopyFileListener.class);
		queue.addCopyFileListener(listener);
		long maxBefore = queue.getMaxByteSize();

		File dest = new File(tmp.getRoot(), "copy.bin");
		queue.add(source, dest);
		recorder.awaitCall("completedCopying");
		queue.removeCopyFileListener(listener);

		assertArrayEquals(new byte[] { 1, 2 }, Files.readAllBytes(dest.toPath()));
		assertEquals(0, queue.getQueueSize());
		assertEquals(0, queue.getByteSize());
		assertEquals(maxBefore + 2, queue.getMaxByteSize());
	}

}
