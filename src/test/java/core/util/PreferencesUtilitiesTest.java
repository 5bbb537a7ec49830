/*
 * Stores and reads string and boolean user preferences through PreferencesUtilities, and checks
 * the defaults for a key that is not set.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;

public class PreferencesUtilitiesTest {

	/**
	 * The key is built from the clock so that one run does not read values a previous run left.
	 */
	private final String key = "test-" + System.nanoTime();

	/**
	 * Removes both keys from the package's user node so nothing stays in the user's preferences.
	 */
	@After
	public void removeKeys() {
		Preferences.userNodeForPackage(PreferencesUtilitiesTest.class).remove(key);
		Preferences.userNodeForPackage(PreferencesUtilitiesTest.class).remove(key + "-flag");
	}

	@Test
	public void keepsStringAndBooleanValues() {
		// A missing value reads as null, as the given fallback, or as false.
		assertNull(PreferencesUtilities.getUserValue(PreferencesUtilitiesTest.class, key));
		assertEquals("fallback", PreferencesUtilities.getUserValue(PreferencesUtilitiesTest.class, key, "fallback"));
		assertFalse(PreferencesUtilities.getUserBooleanValue(PreferencesUtilitiesTest.class, key + "-flag"));

		PreferencesUtilities.setUserValue(PreferencesUtilitiesTest.class, key, "value");
		PreferencesUtilities.setUserValue(PreferencesUtilitiesTest.class, key + "-flag", true);

		// another class of the same package shares the values
		assertEquals("value", PreferencesUtilities.getUserValue(StringUtils.class, key));
		assertTrue(PreferencesUtilities.getUserBooleanValue(PreferencesUtilitiesTest.class, key + "-flag", false));
	}

}
