/*
 * Checks FrequencyFormatter both ways. Hertz become text with a unit prefix, such as 1500000 to
 * "1.5 mHz". Text becomes hertz, with space allowed around and before the unit, and "GHz" parsing
 * as well as the lower-case prefix the formatter writes.
 */
package core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrequencyFormatterTest {

	@Test
	public void formatsAndParsesFrequencies() {
		assertEquals("1.5 mHz", FrequencyFormatter.format(1500000));
		assertEquals("3 kHz", FrequencyFormatter.formatKiloBytes(3));
		assertEquals("2 mHz", FrequencyFormatter.formatMegaBytes(2));
		assertEquals("1 gHz", FrequencyFormatter.formatGigaBytes(1));
		assertEquals("1 tHz", FrequencyFormatter.formatTeraBytes(1));
		assertEquals(3000000000L, FrequencyFormatter.toHertz("3 GHz"));
		assertEquals(250000, FrequencyFormatter.toHertz("250kHz"));
		assertEquals(250000, FrequencyFormatter.toHertz(" 250kHz "));
		assertEquals(3000000000L, FrequencyFormatter.toHertz(" 3 GHz"));
	}

	@Test
	public void belowAKiloHertzAndWithoutASuffix() {
		assertEquals("999 Hz", FrequencyFormatter.format(999));
		assertEquals(12, FrequencyFormatter.toHertz("12Hz"));
		// Text with no unit gives 0.
		assertEquals(0, FrequencyFormatter.toHertz("42"));
	}

}
