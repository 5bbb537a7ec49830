package core.util;

import java.util.ResourceBundle;

/**
 * ResourceBundleManager is a singleton giving access to values in a property file
 */
public enum ResourceBundleManager {
    
    INSTANCE;
    
    /**
     * Loads up the resource bundle and lets you access a property value by reference key
     * @param bundleName - The name of the bundle file
     * @param key - The specific key whose value is to be retrieved
     * @return the value, or "[undefined]" if the key is not present
     */
    public String get(String bundleName, String key) {
    
        String value = "[undefined]";
        
        // getBundle throws MissingResourceException for an unknown bundle rather than returning
        // null; only a missing key yields the placeholder.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
        
        if (bundle != null && bundle.containsKey(key)) {
            value = bundle.getString(key);
        }
        
        return value;
    }
    
}
