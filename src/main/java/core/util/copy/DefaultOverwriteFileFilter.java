/*
 * Overwrite filter that always approves the copy; CopyFile's default.
 */
package core.util.copy;

import java.io.File;

public class DefaultOverwriteFileFilter implements OverwriteFileFilter{
	public boolean overwrite(File sourceFile, File destFile){
		return true;
	}
}
