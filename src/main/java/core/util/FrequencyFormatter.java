/*
 * Converts between frequency counts held as long hertz values and short text with a unit. format
 * picks the largest power-of-1000 unit that the value reaches and prints it with up to two
 * decimals. The format*Bytes helpers scale their argument by a power of 1000 and pass it to
 * format, and toHertz parses text such as "2 GHz" or "500MHz" back to hertz.
 */
package core.util;

import java.text.NumberFormat;

public class FrequencyFormatter {

	public static final long KILO_HZ = 1000l;
	public static final long MEGA_HZ = KILO_HZ * 1000l;
	public static final long GIGA_HZ = MEGA_HZ * 1000l;
	public static final long TERA_HZ = GIGA_HZ * 1000l;

	/**
	 * Integer division picks the unit: 1500000 / MEGA_HZ is 1, so the output is 1.5 mHz, printed
	 * with the default locale's separators. Negative input never passes a > 0 test and falls
	 * through to the plain Hz branch.
	 */
	public static String format(long hertz) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(0);

		String format = hertz + " Hz";
		if (hertz / TERA_HZ > 0) {
			format = nf.format(hertz / (double) TERA_HZ) + " tHz";
		} else if (hertz / GIGA_HZ > 0) {
			format = nf.format(hertz / (double) GIGA_HZ) + " gHz";
		} else if (hertz / MEGA_HZ > 0) {
			format = nf.format(hertz / (double) MEGA_HZ) + " mHz";
		} else if (hertz / KILO_HZ > 0) {
			format = nf.format(hertz / (double) KILO_HZ) + " kHz";
		} else {
			format = nf.format(hertz) + " Hz";
		}	
		return format;
	}

	public static String formatMegaBytes(long lMegaBytes) {
		return format(lMegaBytes * MEGA_HZ);
	}
	
	public static String formatKiloBytes(long kbytes) {
		return format(kbytes * KILO_HZ);
	}
		
	public static String formatGigaBytes(long gbytes) {
		return format(gbytes * GIGA_HZ);
	}
	
	public static String formatTeraBytes(long tbytes) {
		return format(tbytes * TERA_HZ);
	}

	/**
	 * Accepts a number and a unit that are either separated by a space or joined. Unit checks
	 * ignore case and test giga first, so the bare hz suffix does not catch them. A fractional
	 * number makes Long.parseLong throw NumberFormatException, and joined text with no hz suffix
	 * returns 0.
	 */
	public static long toHertz(String sValue) {

		long lHz = 0;
		sValue = sValue.trim();
		if (sValue.indexOf(" ") > -1) {

			String[] sElements = sValue.split(" ");

			lHz = Long.parseLong(sElements[0]);
			if (sElements[1].toLowerCase().startsWith("ghz")) {
				lHz *= GIGA_HZ;
			} else if (sElements[1].toLowerCase().startsWith("mhz")) {
				lHz *= MEGA_HZ;
			} else if (sElements[1].toLowerCase().startsWith("khz")) {
				lHz *= KILO_HZ;
			}

		} else {

			long lMultiplier = 1;
			String sHz = null;
			if (sValue.toLowerCase().endsWith("ghz")) {
				sHz = sValue.substring(0, sValue.toLowerCase().indexOf("ghz"));
				lMultiplier = GIGA_HZ;
			} else if (sValue.toLowerCase().endsWith("mhz")) {
				sHz = sValue.substring(0, sValue.toLowerCase().indexOf("mhz"));
				lMultiplier = MEGA_HZ;

			} else if (sValue.toLowerCase().endsWith("khz")) {
				sHz = sValue.substring(0, sValue.toLowerCase().indexOf("khz"));
				lMultiplier = KILO_HZ;
			} else if (sValue.toLowerCase().endsWith("hz")) {
				sHz = sValue.substring(0, sValue.toLowerCase().indexOf("hz"));
			}
			if (sHz != null) {
				lHz = Long.parseLong(sHz);
				lHz *= lMultiplier;
			}

		}

		return lHz;

	}
}
