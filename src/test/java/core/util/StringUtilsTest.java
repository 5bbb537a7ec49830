/*
 * Exercises StringUtils' regex search helpers on one fixed string, including their case rules and
 * what they return when nothing matches, and its text shaping: proper case, wildcard-to-regex
 * conversion, padding and filling. Index pairs are start inclusive and end exclusive, as with
 * Matcher.
 */
package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

public class StringUtilsTest {

	/**
	 * Digits sit at index 1, 3–4 and 6–8, so the three number runs are "1", "22" and "333".
	 */
	private static final String TEXT = "a1B22c333";

	@Test
	public void searchesWithRegularExpressions() {
		assertEquals("1", StringUtils.findFirst(TEXT, "\\d+"));
		assertEquals(Arrays.asList("1", "22", "333"), StringUtils.findAll(TEXT, "\\d+"));
		List<Integer[]> lstIndicies = StringUtils.findAllIndicies(TEXT, "\\d+");
		// The second run, "22", starts at 3 and ends before 5.
		assertArrayEquals(new Integer[] { 3, 5 }, lstIndicies.get(1));
		assertEquals(3, lstIndicies.size());
		assertArrayEquals(new int[] { 1, 2 }, StringUtils.findFirstIndex(TEXT, "\\d+"));
		assertArrayEquals(new int[] { 1, 2 }, StringUtils.firstIndexOf(TEXT, "\\d+"));

		List<StringUtils.IMatch> lstMatches = StringUtils.getMatches(TEXT, "\\d+");
		assertEquals(6, lstMatches.get(2).getStartIndex());
		assertEquals(9, lstMatches.get(2).getEndIndex());
		assertEquals("333", lstMatches.get(2).getText());

		// With false the pattern ignores case, so "b2+" finds "B22"; with true, as in the next
		// test, it finds nothing.
		Pattern pattern = StringUtils.createPattern("b2+", false);
		assertTrue(StringUtils.contains(TEXT, pattern));
		assertEquals("B22", StringUtils.getMatchFor(TEXT, pattern));
	}

	@Test
	public void caseSensitiveByDefaultAndWhatNoMatchGives() {
		assertNull(StringUtils.findFirst(TEXT, "b"));
		assertEquals("B", StringUtils.findFirst(TEXT, "b", false));
		assertTrue(StringUtils.findAll(TEXT, "b").isEmpty());
		// No match gives null from findFirstIndex but an empty array from firstIndexOf.
		assertNull(StringUtils.findFirstIndex("Hello", "h"));
		assertArrayEquals(new int[] { 0, 1 }, StringUtils.findFirstIndex("Hello", "h", false));
		assertArrayEquals(new int[0], StringUtils.firstIndexOf("Hello", "h"));
		assertFalse(StringUtils.contains(TEXT, StringUtils.createPattern("b2+", true)));
	}

	@Test
	public void shapesText() {
		assertEquals("Hello World", StringUtils.toProperCase("hELLO wORLD"));
		assertEquals("HELLO WORLD", StringUtils.toProperCase("hELLO wORLD", false));
		assertTrue(StringUtils.isWildcard("a*.txt"));
		assertFalse(StringUtils.isWildcard("a.txt"));
		// "*" becomes ".*", "?" becomes ".", the dot is escaped and the whole pattern is anchored
		// at both ends.
		assertEquals("^a.*\\.tx.$", StringUtils.wildcardToRegex("a*.tx?"));
		assertTrue("a1.txt".matches(StringUtils.wildcardToRegex("a*.txt")));
		assertFalse("a1xtxt".matches(StringUtils.wildcardToRegex("a*.txt")));
		// The plus signs are taken literally, not as regex quantifiers.
		assertTrue("c++.txt".matches(StringUtils.wildcardToRegex("c++.txt")));
		assertEquals("007", StringUtils.pad(7, 3));
		// A value already wider than the width is left whole.
		assertEquals("1234", StringUtils.pad(1234L, 3));
		assertEquals("ab  ", StringUtils.fill("ab", 4));
		// The filler is not cut to fit: "ab" filled with "xyz" towards 4 gives five characters.
		assertEquals("abxyz", StringUtils.fill("ab", "xyz", 4));
		assertEquals("ababab", StringUtils.fillWith("ab", 3));
		assertEquals("--7", StringUtils.leftFill("7", 3, "-"));
		assertEquals("7--", StringUtils.rightFill("7", 3, "-"));
	}

}
