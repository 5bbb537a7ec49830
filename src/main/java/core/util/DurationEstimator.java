package core.util;

import java.util.Calendar;
import java.util.Date;

/**
 * There are 1000 milliseconds in one second. There are 60 seconds in one
 * minute. There are 60 minutes in one hour. There are 24 hours in one day.
 */
public class DurationEstimator {

    /**
     * lStartTime is zero until startEstimator runs, and getEstimation treats zero as not started.
     */
    private long lStartTime, lMaxValue, lValue;
    private boolean bStarted;
    private int iSamples = 0;

    public int getSamples() {
        return iSamples;
    }

    public long getMaxValue() {
        return lMaxValue;
    }

    public long getValue() {
        return lValue;
    }

    public static long estimateDuration(long lStartTime, int quanityValue, int quanitySize) {

        return estimateDuration(lStartTime, (long) quanityValue, (long) quanitySize);

    }

    /**
     * Remaining time is scaled from the rate so far. Example: 250 of 1000 done after 10,000 ms is
     * 0.025 per ms, and 750 / 0.025 gives 30,000 ms left.
     */
    public static long estimateDuration(long lStartTime, long quanityValue, long quanitySize) {

        long lTime = System.currentTimeMillis();

        /*
		 * Get the amount of millisecond it took to get 'value' amount of
		 * records
         */
        long lDuration = lTime - lStartTime;

        //Gather some vital information
        double dSampleRate = (double) quanityValue / lDuration;
        long lAmountRemaining = quanitySize - quanityValue;

        /*
		 * Determine how many milliseconds it will take to read the remaining
		 * records based on the rate at which the records so far were read.
         */
        long lTimeRemaining = Math.round((lAmountRemaining / dSampleRate));

        // A finished or overshot count gives zero or less, and -1 is the shared "no estimate"
        // value.
        if (lTimeRemaining <= 0) {
            lTimeRemaining = -1;
        }

        return lTimeRemaining;

    }

    public boolean hasStarted() {
        return bStarted;
    }

    public void setMaxQuantity(long lMax) {
        lMaxValue = lMax;
    }

    public void setMaxQuantity(int iMax) {
        setMaxQuantity((long) iMax);
    }

    public void startEstimator() {
        if (!bStarted) {
            bStarted = true;
            lStartTime = System.currentTimeMillis();
            // Restarting clears the sample count but keeps the last value. Calling start while
            // running keeps the first start time.
            iSamples = 0;
        }
    }

    public void stopEstimator() {
        if (bStarted) {
            bStarted = false;
        }
    }

    public void setValue(int iValue) {
        setValue((long) iValue);
    }

    public long getEstimation() {

        long est = 0;

        //We need at least four samples to get an estimate
        if (hasStarted() && lStartTime > 0 && iSamples >= 4) {

            est = estimateDuration(lStartTime, lValue, lMaxValue);

        } else {
            // Callers test for a negative result, as getEstimatedFinishTime does.
            est = -1;
        }

        return est;
    }

    public Date getEstimatedFinishTime() {

        Date value = null;

        Calendar cal = Calendar.getInstance();

        long estimation = getEstimation();

        // The result is null whenever there is no estimate, so callers must handle null.
        if (estimation >= 0) {
            cal.setTimeInMillis(cal.getTimeInMillis() + estimation);
            value = cal.getTime();
        }

        return value;
    }

    public void setValue(long lValue) {
        // Only positive values count as samples. Zero or negative values are stored but do not
        // count towards the four-sample minimum.
        if (lValue > 0) {
            iSamples++;
        }
        this.lValue = lValue;

    }

    public long getStartTime() {
        return lStartTime;
    }

    public long getRunningTime() {
        return System.currentTimeMillis() - lStartTime;
    }

}
