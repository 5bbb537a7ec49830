/*
 * Checks StopWatch timing: a watch from newInstance() runs until stop(), one from
 * newInstance(false) must be started first, and any later stop() call keeps the first duration.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.joda.time.Duration;
import org.junit.Test;

public class StopWatchTest {

	@Test
	public void measuresFromStartToStop() throws Exception {
		StopWatch sw = StopWatch.newInstance();
		Thread.sleep(30);
		sw.stop();

		assertTrue(sw.toMillis() >= 30);
		assertEquals(sw.toMillis(), sw.getDuration().getMillis());
		assertTrue(sw.toString(), sw.toString().matches("0h:0m:0s\\.\\d+"));
		// 3723450 ms is 1 h (3600000) + 2 min (120000) + 3 s (3000) + 450 ms.
		assertEquals("1h:2m:3s.450", StopWatch.format(new Duration(3723450)));
	}

	@Test
	public void anUnstoppedWatchHasNoDurationAndASecondStopKeepsTheFirst() throws Exception {
		StopWatch sw = StopWatch.newInstance(false);
		sw.stop();
		assertEquals(0, sw.toMillis());
		assertEquals("[invalid duration]", sw.toString());

		sw.start().stop();
		Duration first = sw.getDuration();
		Thread.sleep(20);
		sw.stop();
		assertEquals(first, sw.getDuration());
	}

}
