/*
 * Measures elapsed wall-clock time between start and stop and prints it as hours, minutes, seconds
 * and milliseconds.
 */
package core.util;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class StopWatch {
	
	/**
	 * Duration.toPeriod fills only hours and smaller fields, so 1 h 2 min 5.5 s prints as
	 * 1h:2m:5s.500 and whole days show up as extra hours.
	 */
	public static final PeriodFormatter PERIOD_FORMATER = (new PeriodFormatterBuilder()
			.printZeroAlways()
			.appendHours()
			.appendSuffix("h:")
			.appendMinutes()
			.appendSuffix("m:")
			.appendSeconds()
			.appendSeparator("s.")
			.appendMillis()
			.toFormatter());

	private DateTime startTime;
	private DateTime endTime;
	private Duration duration;

	public DateTime getEndTime() {
		return endTime;
	}

	public DateTime getStartTime() {
		return startTime;
	}

	public static StopWatch newInstance() {
		return newInstance(true);
	}

	public static StopWatch newInstance(boolean started) {
		StopWatch sw = new StopWatch();
		if (started) {
			sw.start();
		}
		return sw;
	}

	public StopWatch start() {
		startTime = new DateTime();
		endTime = null;
		duration = null;
		return this;
	}

	public StopWatch stop() {
		// Only the first stop after a start records an end time. Stopping a watch that was never
		// started leaves duration null, which toMillis reports as 0 and toString as [invalid
		// duration].
		if (startTime != null && endTime == null) {
			endTime = new DateTime();
			duration = new Duration(startTime, endTime);
		}
		return this;
	}

	public Duration getDuration() {
		return duration;
	}
	
	public long toMillis() {
		Duration duration = getDuration();
		return duration == null ? 0 : duration.getMillis();
	}
	
	@Override
	public String toString() {
		Duration duration = getDuration();
		return format(duration);
	}

	public static String format(Duration duration) {
		return duration == null ? "[invalid duration]" : duration.toPeriod().toString(PERIOD_FORMATER);
	}
}
