/*
 * Drives AdvancedFileCopy over a multi-megabyte random file and over a missing source, recording
 * listener calls through an EventRecorder. It also checks that closing a BytePool wakes threads
 * blocked in retrieve or store. The byte counts of all bytesProcessed events must add up to the
 * file length, so no chunk may be reported twice or lost.
 */
package core.util.copy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.util.CoreThreadFactory;
import core.util.EventRecorder;
import core.util.copy.event.CopyFileEvent;
import core.util.copy.event.IAdvancedFileCopyListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdvancedFileCopyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void copiesAFileOfSomeMegabytesByteForByte() throws Exception {
		// Seed 7 makes the data repeatable; the odd length can't be split into whole power-of-two
		// buffers, so a partial last chunk gets copied.
		byte[] data = new byte[3 * 1024 * 1024 + 17];
		new Random(7).nextBytes(data);
		File source = tmp.newFile("source.bin");
		Files.write(source.toPath(), data);
		File dest = new File(tmp.getRoot(), "dest.bin");

		EventRecorder recorder = new EventRecorder();
		AdvancedFileCopy copy = new AdvancedFileCopy(source, dest);
		copy.addFileCopyListener(recorder.as(IAdvancedFileCopyListener.class));
		copy.copy();

		assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
		assertEquals("startedCopying", recorder.lstNames.get(0));
		assertTrue(recorder.lstNames.contains("completedCopying"));
		long processed = 0;
		for (int index = 0; index < recorder.lstNames.size(); index++) {
			if (recorder.lstNames.get(index).equals("bytesProcessed")) {
				processed += ((CopyFileEvent) recorder.lstEvents.get(index)).getBytes();
			}
		}
		assertEquals(data.length, processed);
	}

	@Test(timeout = 10000)
	public void returnsWhenTheSourceCantBeRead() throws Exception {
		EventRecorder recorder = new EventRecorder();
		AdvancedFileCopy copy = new AdvancedFileCopy(new File(tmp.getRoot(), "nosuch.bin"), new File(tmp.getRoot(), "out.bin"));
		copy.addFileCopyListener(recorder.as(IAdvancedFileCopyListener.class));
		copy.copy();

		// The read failure is reported and the copy still completes instead of hanging, which the
		// timeout guards.
		assertTrue(recorder.lstNames.contains("readError"));
		assertTrue(recorder.lstNames.contains("completedCopying"));
	}

	@Test(timeout = 60000)
	public void closingThePoolReleasesEveryWaitingThread() throws Exception {
		BytePool empty = new BytePool();
		Thread first = waiting(() -> empty.retrieve(10));
		Thread second = waiting(() -> empty.retrieve(10));
		BytePool full = new BytePool();
		// A buffer one byte larger than getMaxBufferSize makes store wait rather than return.
		int overTheCap = full.getMaxBufferSize() + 1;
		Thread store = waiting(() -> full.store(new byte[overTheCap], overTheCap));

		empty.close();
		full.close();
		for (Thread thread : new Thread[] { first, second, store }) {
			thread.join(10000);
			assertFalse(thread.isAlive());
		}
	}

	/**
	 * Starts the task and polls every 10 ms until the thread is parked in WAITING, so close() is
	 * only called once each caller is actually blocked; a task that never blocks would leave this
	 * loop spinning until the test timeout.
	 */
	private static Thread waiting(Runnable task) throws InterruptedException {
		Thread thread = CoreThreadFactory.getUIInstance().newThread(task);
		thread.start();
		while (thread.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		return thread;
	}

}
