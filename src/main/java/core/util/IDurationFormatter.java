package core.util;

import org.joda.time.Duration;

/**
 * Renders a Duration as display text; implementations choose the layout.
 */
public interface IDurationFormatter {

	/**
	 * Formats the provided 'Duration' as text
	 * @param duration The duration to format
	 */
	public String format(Duration duration);
	
}
