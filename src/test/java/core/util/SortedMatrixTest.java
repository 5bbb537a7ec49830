/*
 * Fills a SortedMatrix out of order and checks that every IMatrix call answers in sorted row and
 * column order. It also checks that removals act only on what they name, and that reads and
 * removals on a missing row leave the row count alone.
 */
package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class SortedMatrixTest {

	private static List<Integer> toList(Iterator<Integer> it) {
		List<Integer> lstValues = new ArrayList<>();
		it.forEachRemaining(lstValues::add);
		return lstValues;
	}

	@Test
	public void answersEveryCallInSortedOrder() {
		IMatrix<String, Integer> matrix = new SortedMatrix<>();
		matrix.add("b", "y", 1);
		matrix.add("b", "x", 2);
		matrix.add("a", "z", 3);
		matrix.add("a", "x", 4);

		assertEquals(2, matrix.getRowCount());
		assertEquals(3, matrix.getColumnCount());
		assertEquals(Integer.valueOf(3), matrix.get("a", "z"));
		// Row b sorts as x then y, so 2 comes before 1. Column x runs over rows a then b, so 4
		// comes before 2.
		assertArrayEquals(new Integer[] { 2, 1 }, matrix.rowToArray("b", new Integer[0]));
		assertArrayEquals(new Integer[] { 4, 2 }, matrix.columnToArray("x", new Integer[0]));
		assertEquals(Arrays.asList(4, 3), toList(matrix.rowIterator("a")));
		assertEquals(Arrays.asList(4, 2), toList(matrix.columnIterator("x")));
		assertTrue(matrix.contains(3));
		assertFalse(matrix.contains(9));
		assertTrue(matrix.rowContains("a", 3));
		assertFalse(matrix.rowContains("b", 3));
		assertTrue(matrix.columnContains("x", 2));
		assertFalse(matrix.columnContains("y", 4));

		// The cell holds 1, not 9, so it stays.
		matrix.remove("b", "y", 9);
		assertEquals(Integer.valueOf(1), matrix.get("b", "y"));
		matrix.remove("b", "y", 1);
		assertNull(matrix.get("b", "y"));

		matrix.removeColumn("x");
		// Row a keeps z and row b is now empty, so z is the one column left. After the next line,
		// the empty row b still counts as a row.
		assertEquals(1, matrix.getColumnCount());
		matrix.removeRow("a");
		assertEquals(1, matrix.getRowCount());
	}

	@Test
	public void readsAndRemovalsAddNoRow() {
		IMatrix<String, Integer> matrix = new SortedMatrix<>();
		matrix.add("a", "x", 1);

		assertNull(matrix.get("c", "x"));
		assertFalse(matrix.rowContains("c", 1));
		assertEquals(0, matrix.rowToArray("c", new Integer[0]).length);
		assertFalse(matrix.rowIterator("c").hasNext());
		// A removal on a missing row does not create that row.
		matrix.remove("c", "x", 1);
		matrix.removeColumn("c");

		assertEquals(1, matrix.getRowCount());
	}

}
