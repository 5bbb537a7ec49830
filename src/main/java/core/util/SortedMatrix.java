/*
 * Keeps the rows and each row's columns in TreeMaps, so keys stay in natural order and must be
 * mutually Comparable; asking for an absent row's column map adds an empty row.
 */
package core.util;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SortedMatrix<I, O> extends Matrix<I, O> {

	private SortedMap<I, Map<I, O>> mapRows;
	
	@Override
	protected Map<I, Map<I, O>> getRowMap() {
		if (mapRows == null) {
			mapRows = new TreeMap<I, Map<I, O>>();
		}
		return mapRows;
	}

	@Override
	protected Map<I, O> getColumnMap(I row) {

		Map<I, Map<I, O>> mapRows = getRowMap();
		Map<I, O> mapCols = mapRows.get(row);
		if (mapCols == null) {
			mapCols = new TreeMap<>();
			mapRows.put(row, mapCols);
		}
		return mapCols;
		
	}
	
}
