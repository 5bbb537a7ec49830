/*
 * Reads and writes string and boolean settings in the per-user java.util.prefs node for the given
 * class's package, so all classes in one package share the same keys.
 */
package core.util;

import java.util.prefs.Preferences;

public class PreferencesUtilities {
	
	public static String getUserValue(Class ref, String key) {
		return getUserValue(ref, key, null);
	}
	public static String getUserValue(Class ref, String key, String defaultValue) {
		Preferences pref = Preferences.userNodeForPackage(ref);
		return pref.get(key, defaultValue);
	}
	
	/**
	 * Preferences.put rejects a null key or value with a NullPointerException.
	 */
	public static void setUserValue(Class ref, String key, String value) {
		Preferences.userNodeForPackage(ref).put(key, value);
	}
	
	public static void setUserValue(Class ref, String key, boolean value) {
		Preferences.userNodeForPackage(ref).putBoolean(key, value);
	}
	
	public static boolean getUserBooleanValue(Class ref, String key) {
		return getUserBooleanValue(ref, key, false);
	}
	public static boolean getUserBooleanValue(Class ref, String key, boolean defaultValue) {
		Preferences pref = Preferences.userNodeForPackage(ref);
		return pref.getBoolean(key, defaultValue);
	}
	
}
