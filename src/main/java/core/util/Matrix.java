package core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IMatrix done on two hooks: the map of rows, and the column map of one row. Only add may create a
 * row; reads and removals look rows up in getRowMap(), so they add no empty rows. Rows and columns
 * come back in the order of the maps.
 */
public abstract class Matrix<I, O> implements IMatrix<I, O> {

	protected abstract Map<I, Map<I, O>> getRowMap();

	protected abstract Map<I, O> getColumnMap(I row);

	@Override
	public void add(I row, I column, O data) {
		getColumnMap(row).put(column, data);
	}

	/**
	 * Empties the cell only when it holds data.
	 */
	@Override
	public void remove(I row, I column, O data) {
		Map<I, O> mapCols = getRowMap().get(row);
		if (mapCols != null) {
			mapCols.remove(column, data);
		}
	}

	@Override
	public void removeColumn(I column) {
		for (Map<I, O> mapCols : getRowMap().values()) {
			mapCols.remove(column);
		}
	}

	@Override
	public void removeRow(I row) {
		getRowMap().remove(row);
	}

	@Override
	public int getRowCount() {
		return getRowMap().size();
	}

	/**
	 * Counts the distinct columns over all rows.
	 */
	@Override
	public int getColumnCount() {
		Set<I> columns = new HashSet<>();
		for (Map<I, O> mapCols : getRowMap().values()) {
			columns.addAll(mapCols.keySet());
		}
		return columns.size();
	}

	@Override
	public O get(I row, I column) {
		Map<I, O> mapCols = getRowMap().get(row);
		return mapCols == null ? null : mapCols.get(column);
	}

	@Override
	public boolean contains(O data) {
		for (Map<I, O> mapCols : getRowMap().values()) {
			if (mapCols.containsValue(data)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean rowContains(I row, O data) {
		return getRow(row).contains(data);
	}

	@Override
	public boolean columnContains(I column, O data) {
		return getColumn(column).contains(data);
	}

	/**
	 * Fills dest, or a new array of its type when dest is too small, as Collection.toArray does.
	 */
	@Override
	public O[] rowToArray(I row, O[] dest) {
		return getRow(row).toArray(dest);
	}

	@Override
	public O[] columnToArray(I column, O[] dest) {
		return getColumn(column).toArray(dest);
	}

	@Override
	public Iterator<O> columnIterator(I column) {
		return getColumn(column).iterator();
	}

	@Override
	public Iterator<O> rowIterator(I row) {
		return getRow(row).iterator();
	}

	private Collection<O> getRow(I row) {
		Map<I, O> mapCols = getRowMap().get(row);
		return mapCols == null ? Collections.<O>emptyList() : mapCols.values();
	}

	/**
	 * The column's values, one for each row that holds the column, in row order.
	 */
	private List<O> getColumn(I column) {
		List<O> lstValues = new ArrayList<>();
		for (Map<I, O> mapCols : getRowMap().values()) {
			if (mapCols.containsKey(column)) {
				lstValues.add(mapCols.get(column));
			}
		}
		return lstValues;
	}

}
