/*
 * Pins the text DurationFormatter gives for one millisecond count in each DurationGranuality.
 * Absolute keeps hundredths of a second below an hour, fine drops the fraction, course rounds to
 * the largest units behind "About", and simple uses a fixed digit layout. A negative time in
 * absolute and zero in simple both give "...", and a null granularity gives "??".
 */
package core.util;

import static core.util.DurationGranuality.absolute;
import static core.util.DurationGranuality.course;
import static core.util.DurationGranuality.fine;
import static core.util.DurationGranuality.simple;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class DurationFormatterTest {

	private static final long UNDER_A_SECOND = 250;
	/**
	 * Two minutes plus 5250 ms, which is 2:05.250.
	 */
	private static final long UNDER_AN_HOUR = 2 * DurationFormatter.MINUTES + 5250;
	/**
	 * One day, one hour, one minute, one second and one millisecond.
	 */
	private static final long OVER_A_DAY = 90061001;
	/**
	 * Above a day, absolute and fine drop the seconds, and above a year they also drop hours and
	 * minutes. Simple keeps every unit, as 01:02.03.450.
	 */
	private static final long OVER_A_YEAR = 400 * DurationFormatter.DAYS + 3723450;

	@Test
	public void formatsInEachGranularity() {
		assertEquals("02 minutes 05.25 seconds", DurationFormatter.format(UNDER_AN_HOUR, absolute));
		assertEquals("02 minutes 05 seconds", DurationFormatter.format(UNDER_AN_HOUR, fine));
		assertEquals("About 02 minutes", DurationFormatter.format(UNDER_AN_HOUR, course));
		assertEquals("00:02.05.250", DurationFormatter.format(UNDER_AN_HOUR, simple));
		// Without a granularity, format gives the absolute text.
		assertEquals("02 minutes 05.25 seconds", DurationFormatter.format(UNDER_AN_HOUR));
	}

	@Test
	public void absoluteShowsTwoFractionDigitsOnlyBelowAnHour() {
		assertEquals("00.00 seconds", DurationFormatter.format(0, absolute));
		assertEquals("00.25 seconds", DurationFormatter.format(UNDER_A_SECOND, absolute));
		assertEquals("01.50 seconds", DurationFormatter.format(1500, absolute));
		assertEquals("01 day 01 hour 01 minute", DurationFormatter.format(OVER_A_DAY, absolute));
		assertEquals("01 year 28 days", DurationFormatter.format(OVER_A_YEAR, absolute));
		assertEquals("...", DurationFormatter.format(-1, absolute));

		Locale locale = Locale.getDefault();
		// The German locale writes a decimal comma, so this checks that the fraction keeps its
		// point whatever the default locale is. The finally restores the default for the other
		// tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("02 minutes 05.25 seconds", DurationFormatter.format(UNDER_AN_HOUR, absolute));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void fineDropsTheFraction() {
		assertEquals("00 seconds", DurationFormatter.format(0, fine));
		assertEquals("00 seconds", DurationFormatter.format(UNDER_A_SECOND, fine));
		assertEquals("01 day 01 hour 01 minute", DurationFormatter.format(OVER_A_DAY, fine));
		assertEquals("01 year 28 days", DurationFormatter.format(OVER_A_YEAR, fine));
	}

	@Test
	public void courseRoundsAndDropsTheSmallerUnits() {
		// Zero gives "A few seconds" with no "About", while 250 ms gets one.
		assertEquals("A few seconds", DurationFormatter.format(0, course));
		assertEquals("About a few seconds", DurationFormatter.format(UNDER_A_SECOND, course));
		// Course shows a rounded value, not the exact one: 3 s shows as 05, 45 s as 50, and 4 min
		// 31 s as 05 minutes.
		assertEquals("About 05 seconds", DurationFormatter.format(3000, course));
		assertEquals("About 50 seconds", DurationFormatter.format(45000, course));
		assertEquals("About 05 minutes", DurationFormatter.format(4 * DurationFormatter.MINUTES + 31000, course));
		assertEquals("About 01 day 01 hour", DurationFormatter.format(OVER_A_DAY, course));
		assertEquals("About 01 year", DurationFormatter.format(OVER_A_YEAR, course));
	}

	@Test
	public void simpleHasAFixedLayout() {
		// Zero gives "..." in simple, while 250 ms shows in full.
		assertEquals("...", DurationFormatter.format(0, simple));
		assertEquals("00:00.00.250", DurationFormatter.format(UNDER_A_SECOND, simple));
		assertEquals("01d 01:01.01.001", DurationFormatter.format(OVER_A_DAY, simple));
		assertEquals("01y, 28d 01:02.03.450", DurationFormatter.format(OVER_A_YEAR, simple));
	}

	@Test
	public void noGranularityGivesQuestionMarks() {
		assertEquals("??", DurationFormatter.format(UNDER_AN_HOUR, null));
	}

}
