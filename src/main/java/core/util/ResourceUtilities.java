/*
 * Finds the first of several candidate locations that holds a named resource, trying the search
 * paths in order and returning null when none match or when no paths are given.
 */
package core.util;

import java.io.File;
import java.net.URL;

public class ResourceUtilities {
    
    
    public static URL findResource(String name, String... searchPaths) {
    
        URL resource = null;
        
        int index = 0;
        while (resource == null && index < searchPaths.length) {
            // The search path is joined to the name with no separator, so each path needs its own
            // trailing slash; a path without a leading slash resolves against this class's
            // package.
            resource = ResourceUtilities.class.getResource(searchPaths[index] + name);
            index++;
        }
        
        return resource;
    }
    
    
    public static URL findResourceOnFileSystem(String name, String... searchPaths) {
    
        URL resource = null;
        
        for (int index = 0; resource == null && index < searchPaths.length; index++) {
            
            File file = new File((searchPaths[index] + name));
            
            if (file.exists()) {
                try {
                    resource = file.toURI().toURL();
                } catch (Exception exp) {
                    LoggerUtilities.LOGGER.error("Failed to convert file reference to URL - " + file);
                    resource = null;
                }
            }
            
        }
        
        return resource;
    }
    
    
}
