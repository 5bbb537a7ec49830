/*
 * Turns a millisecond count into readable text in one of four layouts chosen by
 * DurationGranuality. Each formatter first splits the count with getComponents, using fixed unit
 * sizes, then appends only the units its layout keeps, most of them followed by a space that is
 * trimmed from the end. Positive counts are formatted, zero gets a fixed text in three layouts,
 * and negative counts give "...". format dispatches on the granularity, and its one-argument form
 * uses the absolute layout.
 */
package core.util;

import java.text.NumberFormat;
import java.util.Locale;

public class DurationFormatter {

    public static final long SECONDS = 1000;
    public static final long MINUTES = SECONDS * 60;
    public static final long HOURS = MINUTES * 60;
    public static final long DAYS = HOURS * 24;
    /**
     * Months are fixed at 31 days and years at 12 such months, or 372 days, so the parts drift
     * from the calendar; for example 40 days, 3,456,000,000 ms, splits into 1 month and 9 days.
     */
    public static final long MONTHS = DAYS * 31;
    public static final long YEARS = MONTHS * 12;

    /**
     * Plain holder for one split of a duration, filled by getComponents and then read field by
     * field by the formatters.
     */
    public static class DurationComponents {

        public long years;
        public long months;
        public long days;
        public long hours;
        public long minutes;
        public long seconds;
        public long millis;

    }

    /**
     * Splits a duration into whole units, each being the remainder below the next larger unit.
     * Example: 90,061,001 ms gives 1 day, 1 hour, 1 minute, 1 second and 1 ms. Negative input gives
     * negative parts, but the formatters only pass positive values.
     */
    public static DurationComponents getComponents(long lMs) {
        
        DurationComponents comps = new DurationComponents();
        
        comps.years = lMs / YEARS;
        
        long lRest = lMs % YEARS;
        comps.months = lRest / MONTHS;
        
        // Taking lMs modulo MONTHS equals lRest modulo MONTHS because YEARS is a whole number of
        // months.
        lRest = lMs % MONTHS;
        comps.days = lRest / DAYS;

        lRest = lMs % DAYS;
        comps.hours = lRest / HOURS;

        lRest = lMs % HOURS;
        comps.minutes = lRest / MINUTES;

        lRest = lMs % MINUTES;
        comps.seconds = lRest / SECONDS;
        
        comps.millis = lMs % SECONDS;
        
        return comps;
        
    }

    /**
     * Writes years, months and days whenever they are positive, but hours and minutes only while
     * the years and months parts are both zero, that is below one 31-day month.
     */
    protected static String formatAbsolute(long lMs) {

        if (lMs > 0) {

            DurationComponents comps = getComponents(lMs);
            
            long years = comps.years;
            long months = comps.months;
            long days = comps.days;
            long hours = comps.hours;
            long minutes = comps.minutes;
            long seconds = comps.seconds;
            long millis = comps.millis;

            StringBuffer sb = new StringBuffer();

            if (years > 0) {
                sb.append(StringUtils.pad(years, 2)).append(" year");
                if (years > 1) {
                    sb.append("s ");
                } else {
                    sb.append(" ");
                }

            }

            if (months > 0) {
                sb.append(StringUtils.pad(months, 2)).append(" month");
                if (months > 1) {
                    sb.append("s ");
                } else {
                    sb.append(" ");
                }

            }

            if (days > 0) {
                sb.append(StringUtils.pad(days, 2)).append(" day");
                if (days > 1) {
                    sb.append("s ");
                } else {
                    sb.append(" ");
                }
            }

            if (years == 0 && months == 0) {

                if (hours > 0) {
                    sb.append(StringUtils.pad(hours, 2)).append(" hour");
                    if (hours > 1) {
                        sb.append("s ");
                    } else {
                        sb.append(" ");
                    }
                }

                if (minutes > 0) {
                    sb.append(StringUtils.pad(minutes, 2)).append(" minute");
                    if (minutes > 1) {
                        sb.append("s ");
                    } else {
                        sb.append(" ");
                    }
                }

                // Seconds and their fraction appear only when the hours part is zero, which also
                // holds for whole days, so 1 day and 5 seconds still shows the seconds.
                if (hours == 0) {
                    if (seconds > 0) {
                        sb.append(StringUtils.pad(seconds, 2));
                    } else if (millis > 0) {
                        sb.append("00");
                    }

                    // Append the first two fraction digits of the millis
                    if (millis > 0) {
                        // The fraction is read from the US NumberFormat text of millis / 1000,
                        // so the separator is a dot in every locale. For example, 250 ms gives
                        // "0.25" and so "25", 500 ms gives "0.5", filled on the right to "50",
                        // and 5 ms gives "0.005", which is cut to "00".
                        double dMillis = millis / 1000.0;
                        String sValue = NumberFormat.getInstance(Locale.US).format(dMillis);
                        sValue = sValue.substring(sValue.indexOf(".") + 1);
                        if (sValue.length() > 2) {
                            sValue = sValue.substring(0, 2);
                        }
                        sValue = StringUtils.rightFill(sValue, 2, "0");
                        sb.append(".").append(sValue);
                    }

                    // The unit is plural for more than one second, or whenever a fraction shows
                    // with no minutes, so 1,250 ms is plural while exactly 1,000 ms gives the
                    // singular.
                    if (seconds > 0 || (minutes == 0 && millis > 0)) {
                        sb.append(" second");
                    }
                    if (seconds > 1 || (millis > 0 && minutes == 0)) {
                        sb.append("s");
                    }
                }

            }

            // Only the final trailing space is removed. The buffer is never empty here, because
            // any positive count has a positive part that is written above.
            if (sb.charAt(sb.length() - 1) == ' ') {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        } else if (lMs == 0) {
            // Zero has its own text, while negative counts fall through to "..." below.
            return "00.00 seconds";
        }

        return "...";

    }

    /**
     * Gives a rounded estimate behind "About ": days only below one 372-day year, hours only below
     * one month, and minutes or seconds only when the days part is also zero.
     */
    protected static String formatCourse(long lMs) {

        if (lMs > 0) {

            DurationComponents comps = getComponents(lMs);
            
            long years = comps.years;
            long months = comps.months;
            long days = comps.days;
            long hours = comps.hours;
            long minutes = comps.minutes;
            long seconds = comps.seconds;
            long millis = comps.millis;

            StringBuffer sb = new StringBuffer();

            sb.append("About ");

            if (years > 0) {
                sb.append(StringUtils.pad(years, 2)).append(" year");
                if (years > 1) {
                    sb.append("s ");
                } else {
                    sb.append(" ");
                }

            }

            if (months > 0) {
                sb.append(StringUtils.pad(months, 2)).append(" month");
                if (months > 1) {
                    sb.append("s ");
                } else {
                    sb.append(" ");
                }

            }

            if (years == 0) {

                if (days > 0) {
                    sb.append(StringUtils.pad(days, 2)).append(" day");
                    if (days > 1) {
                        sb.append("s ");
                    } else {
                        sb.append(" ");
                    }
                }

                if (years == 0 && months == 0) {

                    if (hours > 0) {
                        sb.append(StringUtils.pad(hours, 2)).append(" hour");
                        if (hours > 1) {
                            sb.append("s ");
                        } else {
                            sb.append(" ");
                        }
                    }

                    if (days == 0) {

                        if (minutes > 0) {

                            // More than 30 leftover seconds round the minute up, so 2 minutes 31
                            // seconds reads as 3 minutes while 2 minutes 30 seconds stays at 2;
                            // the raised count also decides the plural.
                            if (seconds > 30) {
                                minutes++;
                            }

                            sb.append(StringUtils.pad(minutes, 2)).append(" minute");
                            if (minutes > 1) {
                                sb.append("s ");
                            } else {
                                sb.append(" ");
                            }
                        }

                        // The round-up above runs only when minutes is positive, so seconds show
                        // only for a count with no whole minutes.
                        if (minutes == 0) {
                            if (seconds > 0) {
                                // Seconds are rounded to the nearest ten with halves going up,
                                // then lifted to at least 5: 23 gives 20, 25 gives 30, 59 gives 60
                                // and 4 gives 5.
                                double dValue = seconds / 10d;
                                int iValue = (int) (Math.round(dValue) * 10);

                                if (iValue < 5) {
                                    iValue = 5;
                                }

                                sb.append(StringUtils.pad(iValue, 2));

                            } else if (minutes == 0 && millis > 0) {

                                // With no whole seconds "a few" takes their place, so a count
                                // below one second reads "About a few seconds", the plural test
                                // below passing on the millis.
                                sb.append("a few");

                            }

                            if (seconds > 0 || (minutes == 0 && millis > 0)) {
                                sb.append(" second");
                            }
                            if (seconds > 1 || (millis > 0 && minutes == 0)) {
                                sb.append("s");
                            }
                        }
                    }

                }

            }

            // The "About " prefix keeps the buffer from being empty; only its final trailing space
            // is trimmed.
            if (sb.charAt(sb.length() - 1) == ' ') {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        } else if (lMs == 0) {
            // Zero reads as an estimate here, unlike the numeric zero texts of the absolute and
            // fine layouts.
            return "A few seconds";
        }

        return "...";

    }

    /**
     * Writes a compact text: any positive years, months and days with y, m and d suffixes joined
     * by commas, then hours, minutes, seconds and millis, always present and joined by ':', '.'
     * and '.', with millis padded to three places.
     */
    protected static String formatSimple(long lMs) {
        if (lMs > 0) {
            
            DurationComponents comps = getComponents(lMs);
            long years = comps.years;
            long months = comps.months;
            long days = comps.days;
            long hours = comps.hours;
            long minutes = comps.minutes;
            long seconds = comps.seconds;
            long millis = comps.millis;

            StringBuffer sb = new StringBuffer();

            if (years > 0) {
                sb.append(StringUtils.pad(years, 2)).append("y");
            }

            if (months > 0) {

                if (sb.length() > 0) {
                    sb.append(", ");
                }

                sb.append(StringUtils.pad(months, 2)).append("m");

            }

            if (days > 0) {

                if (sb.length() > 0) {
                    sb.append(", ");
                }

                sb.append(StringUtils.pad(days, 2)).append("d");

            }

            // The space follows only a date part, so counts below one day start directly with the
            // hours.
            if (sb.length() > 0) {
                sb.append(" ");
            }

            sb.append(StringUtils.pad(hours, 2));

            if (sb.length() > 0) {
                sb.append(":");
            }

            sb.append(StringUtils.pad(minutes, 2));

            if (sb.length() > 0) {
                sb.append(".");
            }

            sb.append(StringUtils.pad(seconds, 2));

            if (sb.length() > 0) {
                sb.append(".");
            }

            sb.append(StringUtils.pad(millis, 3));

            return sb.toString();

        }

        // Unlike the other layouts, zero has no text of its own and gives "..." just like a
        // negative count.
        return "...";
    }

    /**
     * Follows the absolute layout without the fraction of a second, and also drops the days
     * whenever a months part is positive, so 40 days gives only the month.
     */
    protected static String formatFine(long lMs) {

        if (lMs > 0) {
            
            DurationComponents comps = getComponents(lMs);
            long years = comps.years;
            long months = comps.months;
            long days = comps.days;
            long hours = comps.hours;
            long minutes = comps.minutes;
            long seconds = comps.seconds;
            long millis = comps.millis;

            StringBuffer sb = new StringBuffer();

            if (years > 0) {
                sb.append(StringUtils.pad(years, 2)).append(" year");
                if (years > 1) {
                    sb.append("s ");
                } else {
                    sb.append(" ");
                }

            }

            if (months > 0) {
                sb.append(StringUtils.pad(months, 2)).append(" month");
                if (months > 1) {
                    sb.append("s ");
                } else {
                    sb.append(" ");
                }

            }

            if (days > 0 && months == 0) {
                sb.append(StringUtils.pad(days, 2)).append(" day");
                if (days > 1) {
                    sb.append("s ");
                } else {
                    sb.append(" ");
                }

            }

            if (years == 0 && months == 0) {

                if (hours > 0) {
                    sb.append(StringUtils.pad(hours, 2)).append(" hour");
                    if (hours > 1) {
                        sb.append("s ");
                    } else {
                        sb.append(" ");
                    }
                }

                if (minutes > 0) {
                    sb.append(StringUtils.pad(minutes, 2)).append(" minute");
                    if (minutes > 1) {
                        sb.append("s ");
                    } else {
                        sb.append(" ");
                    }
                }

                if (hours == 0) {
                    if (seconds > 0) {
                        sb.append(StringUtils.pad(seconds, 2));
                    } else if (minutes == 0 && millis > 0) {
                        sb.append("00");
                    }

                    if (seconds > 0 || (minutes == 0 && millis > 0)) {
                        sb.append(" second");
                    }

                    // 500 ms alone reads as 00 seconds, plural, even though no fraction is
                    // written.
                    if (seconds > 1 || (millis > 0 && minutes == 0)) {
                        sb.append("s");
                    }
                }

            }

            if (sb.charAt(sb.length() - 1) == ' ') {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        } else if (lMs == 0) {
            // Zero gives the same text as a sub-second count such as 500 ms.
            return "00 seconds";
        }

        return "...";

    }

    /**
     * Compares against each of the four constants in turn; only a null granularity matches none
     * and leaves "??".
     */
    public static String format(long lMs, DurationGranuality gran) {
        String sValue = "??";
        if (gran == DurationGranuality.absolute) {
            sValue = formatAbsolute(lMs);
        } else if (gran == DurationGranuality.course) {
            sValue = formatCourse(lMs);
        } else if (gran == DurationGranuality.fine) {
            sValue = formatFine(lMs);
        } else if (gran == DurationGranuality.simple) {
            sValue = formatSimple(lMs);
        }

        return sValue;
    }

    /**
     * Uses the absolute layout, so zero gives "00.00 seconds" and a negative count "...".
     */
    public static String format(long lMs) {
        return formatAbsolute(lMs);
    }

}
