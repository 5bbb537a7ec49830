/*
 * Sorts a list in place by a score from an ISortMatcher, lowest score first.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QuickSortTest {

	/**
	 * The score is the distance to the given value. Against 6, the list scores 1, 5, 3, 3, 1, 0,
	 * 14, 0, so both 6s lead and 20 ends it.
	 */
	private static final QuickSort.ISortMatcher<Integer, Integer> DISTANCE = (element, value) -> Math.abs(element - value);

	@Test
	public void sortsByScoreLowestFirst() {
		List<Integer> lstValues = new ArrayList<>(Arrays.asList(5, 1, 9, 3, 7, 6, 20, 6));
		QuickSort.sort(lstValues, 6, DISTANCE);

		assertEquals(8, lstValues.size());
		assertEquals(Arrays.asList(6, 6), lstValues.subList(0, 2));
		assertEquals(Integer.valueOf(20), lstValues.get(7));
		// 5 and 7 tie, as do 9 and 3, so only a non-decreasing run of scores is checked, not one
		// exact order.
		for (int index = 1; index < lstValues.size(); index++) {
			assertTrue(lstValues.toString(), DISTANCE.compare(lstValues.get(index - 1), 6) <= DISTANCE.compare(lstValues.get(index), 6));
		}

		List<Integer> lstEmpty = new ArrayList<>();
		QuickSort.sort(lstEmpty, 6, DISTANCE);
		assertTrue(lstEmpty.isEmpty());
	}

}
