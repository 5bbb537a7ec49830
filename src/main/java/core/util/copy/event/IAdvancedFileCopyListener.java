/*
 * Adds callbacks for the separate read and write phases of a copy to the basic copy callbacks:
 * start, completion, byte progress and error for each phase.
 */
package core.util.copy.event;

public interface IAdvancedFileCopyListener extends ICopyFileListener {
	public void startedReading( CopyFileEvent evt );
	public void completedReading( CopyFileEvent evt );
	
	public void startedWriting( CopyFileEvent evt );
	public void completedWriting( CopyFileEvent evt );
	
	public void bytesRead( CopyFileEvent evt );
	public void bytesWritten( CopyFileEvent evt );
	
	public void readError( CopyFileEvent evt );
	public void writeError( CopyFileEvent evt );
}
