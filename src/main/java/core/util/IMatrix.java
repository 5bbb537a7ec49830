/*
 * Declares a two-dimensional store that holds O values under a row key and a column key, both of
 * type I, with per-row and per-column queries, copies into arrays and iterators.
 */
package core.util;

import java.util.Iterator;

public interface IMatrix<I, O> {

	public abstract void add(I row, I column, O data);
	
	public abstract void remove(I row, I column, O data);
	
	public abstract void removeColumn(I column);
	
	public abstract void removeRow(I row);
	
	public abstract int getRowCount();
	
	public abstract int getColumnCount();
	
	public abstract O get(I row, I column);
	
	public abstract boolean contains(O data);
	
	public abstract boolean rowContains(I row, O data);
	
	public abstract boolean columnContains(I column, O data);
	
	public abstract O[] rowToArray(I row, O[] dest);
	
	public abstract O[] columnToArray(I column, O[] dest);
	
	public abstract Iterator<O> columnIterator(I column);
	
	public abstract Iterator<O> rowIterator(I row);
	
}
