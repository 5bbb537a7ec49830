/*
 * Checks DurationEstimator, which turns progress samples toward a maximum quantity into a
 * time-left estimate in milliseconds and a finish time. Until the estimator has been started and
 * given four positive samples, it answers -1 and a null finish time. The static estimateDuration
 * scales the time taken so far by the share still left.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DurationEstimatorTest {

	@Test
	public void estimatesTheTimeLeftOnceFourSamplesAreIn() throws Exception {
		DurationEstimator estimator = new DurationEstimator();
		estimator.setMaxQuantity(1000);
		estimator.startEstimator();
		estimator.setValue(100);
		estimator.setValue(150);
		estimator.setValue(200);
		// Three samples are not yet enough for an estimate.
		assertEquals(-1, estimator.getEstimation());
		assertNull(estimator.getEstimatedFinishTime());

		Thread.sleep(50);
		estimator.setValue(250);
		long estimation = estimator.getEstimation();
		// The sleep makes the elapsed time at least 50 ms. With 250 of 1000 done, the estimate is
		// therefore at least 3 × 50 = 150 ms.
		long elapsed = System.currentTimeMillis() - estimator.getStartTime();

		// a quarter done, so three times the time taken is left
		assertTrue(estimation >= 150 && estimation <= 3 * elapsed + 1);
		assertTrue(estimator.getEstimatedFinishTime().getTime() >= System.currentTimeMillis() + 100);
	}

	@Test
	public void noEstimateBeforeStartOrFromNonPositiveSamples() {
		DurationEstimator estimator = new DurationEstimator();
		estimator.setMaxQuantity(1000);
		for (int value = 1; value <= 4; value++) {
			estimator.setValue(value);
		}
		assertEquals(-1, estimator.getEstimation());

		estimator.startEstimator();
		for (int sample = 0; sample < 4; sample++) {
			estimator.setValue(0);
		}
		assertEquals(-1, estimator.getEstimation());
	}

	@Test
	public void estimateDurationScalesTheRateSoFar() {
		// Started ten seconds ago with 250 of 1000 done: 10000 × 750 / 250 = 30000 ms, with 300 ms
		// allowed for time passing between the two clock reads.
		long estimation = DurationEstimator.estimateDuration(System.currentTimeMillis() - 10000, 250, 1000);
		assertTrue(Math.abs(estimation - 30000) < 300);
		// A value that has reached the maximum leaves nothing to estimate and gives -1.
		assertEquals(-1, DurationEstimator.estimateDuration(System.currentTimeMillis() - 10000, 1000L, 1000L));
	}

}
