/*
 * Decides for each source and destination pair whether CopyFile writes the destination.
 */
package core.util.copy;

import java.io.File;

public interface OverwriteFileFilter{
	public boolean overwrite(File sourceFile, File destFile);
}
