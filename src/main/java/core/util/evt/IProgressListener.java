/*
 * Callbacks for a task's start, finish, failure and progress updates, each receiving a
 * ProgressEvent.
 */
package core.util.evt;

import java.util.EventListener;

public interface IProgressListener extends EventListener {
	public void startedProgress( ProgressEvent evt );
	public void finishedProgress( ProgressEvent evt );
	public void failedProgress( ProgressEvent evt );
	
	public void progressUpdated( ProgressEvent evt );
}
