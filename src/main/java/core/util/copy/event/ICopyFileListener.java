/*
 * Callbacks for a file copy's lifecycle: start, byte progress, completion, error and warning, each
 * receiving a CopyFileEvent.
 */
package core.util.copy.event;

import java.util.EventListener;

public interface ICopyFileListener extends EventListener {
	public void startedCopying( CopyFileEvent evt );
	public void bytesProcessed( CopyFileEvent evt );
	public void completedCopying( CopyFileEvent evt );
	
	public void copyError( CopyFileEvent evt );
	
	public void copyWarning( CopyFileEvent evt );
}
