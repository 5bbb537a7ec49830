package core.util;

import java.util.Collections;
import java.util.List;

/**
 * In-place quicksort ordering elements by their compare score against one fixed value, lowest
 * first; not stable.
 */
public class QuickSort {
	
	public static interface ISortMatcher<O, M> {
		
		public int compare(O element, M value);
		
	}

	public static <O, M> void sort(List<O> values, M value, ISortMatcher<O, M> matcher) {
		// Nothing to sort in an empty list
		if (values.isEmpty())
			return;
		sort(values, value, matcher, 0, values.size()-1);
	}
	
	protected static <O, M> void sort(List<O> values, M value, ISortMatcher<O, M> matcher, int low, int high) {
		// The pivot is a score, so compare must return the same result for an element on every
		// call.
		int i = low, j = high;
		// Get the pivot element from the middle of the list
		int pivot = matcher.compare(values.get(low + (high-low)/2), value);

		// Divide into two lists
		while (i <= j) {
			// If the current value from the left list is smaller then the pivot
			// element then get the next element from the left list
			while (matcher.compare(values.get(i), value) < pivot) {
				i++;
			}
			// If the current value from the right list is larger then the pivot
			// element then get the next element from the right list
			while (matcher.compare(values.get(j), value) > pivot) {
				j--;
			}

			// If we have found a values in the left list which is larger then
			// the pivot element and if we have found a value in the right list
			// which is smaller then the pivot element then we exchange the
			// values.
			// As we are done we can increase i and j
			if (i <= j) {
				Collections.swap(values, i, j);
				i++;
				j--;
			}
		}
		// Recursion
		if (low < j)
			sort(values, value, matcher, low, j);
		// low..j now holds scores at most the pivot and i..high scores at least it; single-element
		// ranges are not recursed into.
		if (i < high)
			sort(values, value, matcher, i, high);
	}
	
}
