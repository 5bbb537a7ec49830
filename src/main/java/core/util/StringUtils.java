/*
 * Provides regular-expression search helpers, padding and filling routines, title casing and
 * wildcard-to-regex conversion for strings. Each search method has overloads that take a regex
 * string, an optional case flag or a compiled Pattern. The string forms compile through
 * createPattern and hand off to the Pattern form, which scans with Matcher.find, so a match may
 * lie anywhere in the text. The lists returned are unmodifiable.
 */
package core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * The start index is that of the first matched character and the end index is one past the
     * last, as Matcher.start and end report them.
     */
    public static interface IMatch {

        public int getStartIndex();

        public int getEndIndex();

        public String getText();

    }

    /**
     * A pattern that can match the empty string always finds it, so the result is true for any
     * input.
     */
    public static boolean contains(String value, Pattern pattern) {
        return getMatchFor(value, pattern) != null;
    }


    /**
     * Returns the text of the first match, or null when there is none; findFirst with a Pattern
     * behaves the same way.
     */
    public static String getMatchFor(String value, Pattern pattern) {

        Matcher matcher = pattern.matcher(value);
        String match = null;


        if (matcher.find()) {
            match = matcher.group();
        }

        return match;
    }

    public static String findFirst(String value, String regExp) {
        return findFirst(value, regExp, true);
    }
    /**
     * Compiles a new Pattern through createPattern on every call.
     */
    public static String findFirst(String value, String regExp, boolean caseSensitive) {
        return findFirst(value, createPattern(regExp, caseSensitive));
    }
    public static String findFirst(String value, Pattern pattern) {
        Matcher matcher = pattern.matcher(value);
        String match = null;
        if (matcher.find()) {
            match = matcher.group();
        }
        return match;
    }

    public static List<String> findAll(String value, String regExp) {
        return findAll(value, regExp, true);
    }
    public static List<String> findAll(String value, String regExp, boolean caseSensitive) {
        return findAll(value, createPattern(regExp, caseSensitive));
    }
    /**
     * Collects successive non-overlapping matches from left to right; when nothing matches, the
     * result is an empty list, never null.
     */
    public static List<String> findAll(String value, Pattern pattern) {

        Matcher matcher = pattern.matcher(value);
        String match = null;

        List<String> lstMatches = new ArrayList<>(5);
        while (matcher.find()) {
            match = matcher.group();
            lstMatches.add(match);
        }

        return Collections.unmodifiableList(lstMatches);
    }




    public static List<Integer[]> findAllIndicies(String value, String regExp) {
        return findAllIndicies(value, regExp, true);
    }
    public static List<Integer[]> findAllIndicies(String value, String regExp, boolean caseSensitive) {
        return findAllIndicies(value, createPattern(regExp, caseSensitive));
    }
    /**
     * Each entry is a two-element {start, end} array for one match, in the order found.
     */
    public static List<Integer[]> findAllIndicies(String value, Pattern pattern) {

        Matcher matcher = pattern.matcher(value);

        List<Integer[]> lstMatches = new ArrayList<Integer[]>(5);
        while (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            lstMatches.add(new Integer[]{startIndex, endIndex});
        }

        return Collections.unmodifiableList(lstMatches);
    }

    public static int[] findFirstIndex(String value, String pattern) {
        return findFirstIndex(value, pattern, true);
    }

    public static int[] findFirstIndex(String value, String pattern, boolean caseSensitve) {
        return findFirstIndex(value, createPattern(pattern, caseSensitve));
    }

    /**
     * Returns null when nothing matches, while firstIndexOf returns an empty array in the same
     * case, so callers must check for the form they use.
     */
    public static int[] findFirstIndex(String value, Pattern pattern) {

        Matcher matcher = pattern.matcher(value);

        int[] index = null;

        if (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            index = new int[]{startIndex, endIndex};
        }

        return index;
    }

    public static String toProperCase(String sValue) {
        return toProperCase(sValue, true);
    }

    /**
     * Upper-cases the first character after each space and, when changeCase is true, lower-cases
     * the rest: hello WORLD becomes Hello World, or Hello WORLD with changeCase false. Only the
     * space character resets the flag, so words separated by tabs or hyphens are not capitalised.
     */
    public static String toProperCase(String sValue, boolean changeCase) {

        boolean bUpperCase = true;

        StringBuilder sb = new StringBuilder(128);
        for (char cValue : sValue.toCharArray()) {

            if (bUpperCase && cValue != ' ') {

                sb.append(Character.toUpperCase(cValue));

                bUpperCase = false;

            } else if (cValue == ' ') {

                bUpperCase = true;
                sb.append(cValue);

            } else {
                if (changeCase) {
                    sb.append(Character.toLowerCase(cValue));
                } else {
                    sb.append(cValue);
                }
            }

        }

        return sb.toString();
    }

    /**
     * True when the text contains * or ?, the two wildcards that wildcardToRegex translates.
     */
    public static boolean isWildcard(String value) {
        return value.contains("*") || value.contains("?");
    }

    /**
     * Converts a wildcard expression ('*' and '?') into an anchored regular expression
     */
    public static String wildcardToRegex(String wildcard) {
        // Anchoring with ^ and $ makes the regex match the whole string: a*.txt becomes
        // ^a.*\.txt$.
        StringBuffer s = new StringBuffer(wildcard.length());
        s.append('^');
        for (int i = 0, is = wildcard.length(); i < is; i++) {
            char c = wildcard.charAt(i);
            // * and ? become .* and . respectively, the listed characters get a backslash so they
            // match literally, and any other character is copied unchanged.
            switch (c) {
            case '*':
                    s.append(".*");
                    break;
            case '?':
                    s.append(".");
                    break;
                // escape special regexp-characters
            case '(':
            case ')':
            case '[':
            case ']':
            case '$':
            case '^':
            case '.':
            case '{':
            case '}':
            case '|':
            case '+':
            case '\\':
                    s.append("\\");
                    s.append(c);
                    break;
            default:
                    s.append(c);
                    break;
            }
        }
        s.append('$');
        return (s.toString());
    }

    public static String pad(long lValue, int iMinLength) {
        return pad(Long.toString(lValue), iMinLength);
    }

    public static String pad(int iValue, int iMinLength) {
        return pad(Integer.toString(iValue), iMinLength);
    }

    /**
     * Prepends zeros until the length reaches iMinLength and never truncates: pad(42, 5) gives
     * 00042, while pad(123456, 3) stays 123456.
     */
    public static String pad(String sValue, int iMinLength) {

        StringBuilder sb = new StringBuilder(iMinLength);
        sb.append(sValue);

        while (sb.length() < iMinLength) {
            sb.insert(0, "0");
        }

        return sb.toString();
    }

    /**
     * Appends spaces on the right up to iMinLength; a longer value is returned unchanged.
     */
    public static String fill(String sValue, int iMinLength) {

        while (sValue.length() < iMinLength) {
            sValue += " ";
        }

        return sValue;
    }

    /**
     * Repeats sValue width times, so the length is width times the length of sValue:
     * fillWith("ab", 3) gives ababab.
     */
    public static String fillWith(String sValue, int width) {

        StringBuilder sb = new StringBuilder(width);

        for (int index = 0; index < width; index++) {
            sb.append(sValue);
        }

        return sb.toString();
    }

    /**
     * Each pass appends the whole with string, so a multi-character filler can overshoot:
     * fill("a", "xy", 4) gives axyxy, of length 5. with must not be empty, since an empty filler
     * never lengthens the builder.
     */
    public static String fill(String sValue, String with, int width) {

        StringBuilder sb = new StringBuilder(width);
        sb.append(sValue);

        while (sb.length() < width) {
            sb.append(with);
        }

        return sb.toString();
    }

    /**
     * Returns the {start, end} of the first match, or a zero-length array when nothing matches.
     */
    public static int[] firstIndexOf(String value, Pattern pattern) {

        Matcher matcher = pattern.matcher(value);

        int[] match = new int[0];
        if (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            match = new int[]{startIndex, endIndex};
        }

        return match;
    }

    public static int[] firstIndexOf(String value, String regExp) {
        return firstIndexOf(value, regExp, true);
    }

    public static int[] firstIndexOf(String value, String regExp, boolean caseSensitive) {
        return firstIndexOf(value, createPattern(regExp, caseSensitive));
    }

    /**
     * Follows the same rule as fill: each pass inserts the whole with string at the front, so it
     * can overshoot, and with must not be empty.
     */
    public static String leftFill(String value, int width, String with) {

        StringBuilder sb = new StringBuilder(value);

        while (sb.length() < width) {
            sb.insert(0, with);
        }

        return sb.toString();
    }

    public static String rightFill(String value, int width, String with) {

        StringBuilder sb = new StringBuilder(value);

        while (sb.length() < width) {
            sb.append(with);
        }

        return sb.toString();
    }

    /**
     * An invalid expression makes Pattern.compile throw a PatternSyntaxException; CASE_INSENSITIVE
     * on its own folds only US-ASCII letters.
     */
    public static Pattern createPattern(String regExp, boolean caseSensitive) {
        Pattern p = null;
        if (caseSensitive) {
            p = Pattern.compile(regExp);
        } else {
            p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);
        }
        return p;
    }

    public static List<IMatch> getMatches(String value, String pattern) {
        return getMatches(value, pattern, true);
    }

    public static List<IMatch> getMatches(String value, String pattern, boolean caseSensitive) {
        return getMatches(value, createPattern(pattern, caseSensitive));
    }

    /**
     * Wraps each match's text and its start and end positions in a DefaultMatch, in scan order.
     */
    public static List<IMatch> getMatches(String value, Pattern pattern) {

        Matcher matcher = pattern.matcher(value);

        List<IMatch> lstMatches = new ArrayList<IMatch>(5);
        while (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            String group = matcher.group();
            lstMatches.add(new DefaultMatch(startIndex, endIndex, group));
        }

        return Collections.unmodifiableList(lstMatches);
    }

    protected static class DefaultMatch implements IMatch {

        private int startIndex;
        private int endIndex;
        private String text;

        public DefaultMatch(int startIndex, int endIndex, String text) {

            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.text = text;

        }

        @Override
        public int getStartIndex() {
            return startIndex;
        }

        @Override
        public int getEndIndex() {
            return endIndex;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            // A match of abc from 3 to 6 prints as Match @ 3-6; abc.
            return "Match @ " + getStartIndex() + "-" + getEndIndex() + "; " + getText();
        }

    }

}
