/*
 * Skips the copy when the destination exists with the same byte length as the source; otherwise
 * allows it.
 */
package core.util.copy;

import java.io.File;

public class ExistingOverwriteFileFilter implements OverwriteFileFilter {
    public boolean overwrite(File sourceFile, File destFile) {
        boolean overwrite = true;
        if (destFile.exists() && (sourceFile.length() == destFile.length())) {            
            overwrite = false;
        }
        return overwrite;
    }
}
