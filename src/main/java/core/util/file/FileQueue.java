package core.util.file;

import core.util.file.event.FileQueueListener;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * FIFO of files guarded by a lock and condition, so a consumer can block until a file is added. It
 * also tracks counts and byte totals.
 */
public class FileQueue {

	protected static Logger logger = Logger.getLogger(FileQueue.class);
	
	private ReentrantLock lckWaitQueue;
	private Condition conWaitQueue;
	
	/**
	 * Counts every file ever added and is never decremented, unlike getSize.
	 */
	private int iMaxFileCount = 0;
	
	private long lMaxByteSize = 0;
	/**
	 * Bytes still queued; lMaxByteSize only grows.
	 */
	private long lByteSize;
		
	private EventListenerList lstListeners;
	
	private Vector<File> vctQueue;
	
	public FileQueue() {
		lckWaitQueue = new ReentrantLock();
		conWaitQueue = lckWaitQueue.newCondition();
		
		vctQueue = new Vector<File>();
		
		lstListeners = new EventListenerList();
	}
	
	protected void lockWaitQueue() {
		lckWaitQueue.lock();
	}
	
	protected void unlockWaitQueue() {
		lckWaitQueue.unlock();
	}
	
	protected void signalWaitQueue() {
		lockWaitQueue();
		try {
			conWaitQueue.signal();
		} finally { unlockWaitQueue(); }
	}
	
	protected void awaitWaitQueue() throws InterruptedException {
		lockWaitQueue();
		try {
			// await releases the lock while waiting, so addFile can take it and signal.
			conWaitQueue.await();
		} finally { unlockWaitQueue(); }
	}
	
	public void addFile( File fFile ) {
		lockWaitQueue();
		try {
			getQueue().add(fFile);
			++iMaxFileCount;
			
			lMaxByteSize += fFile.length();
			
			lByteSize += fFile.length();
			
			fireFileAdded();
			
			// Re-locks the lock this thread already holds; ReentrantLock allows that, so this does
			// not deadlock.
			signalWaitQueue();
		} finally { unlockWaitQueue(); }
	}
	
	protected File pollNextFile() {
		File fFile = null;
		// When empty, block until an add signals. After waking, the queue may still be empty, and
		// an interrupt also ends the wait, so null can be returned. The lock is held from the check
		// to the wait and the removal, so no signal is missed and no other consumer takes the file
		// in between.
		lockWaitQueue();
		try {
			if ( getSize() == 0 ) {
				//wait until there is something in the queue again
				try {
					awaitWaitQueue();
					if ( getSize() > 0 ) {
						fFile = getQueue().remove( 0 );
						fileRemovedFromQueue(fFile);
						fireFileRemoved();
					}
				} catch ( InterruptedException exp ) {
					// kept set, so the caller can tell an interrupt from an empty wake
					Thread.currentThread().interrupt();
				}
			} else {
				fFile = getQueue().remove( 0 );
				fileRemovedFromQueue(fFile);
				fireFileRemoved();
			}
		} finally {
			unlockWaitQueue();
		}
		return fFile;
	}
	
	protected void fileRemovedFromQueue(File fFile) {
		lByteSize-= fFile.length();
	}
	
	public File getNextFile() {
		return pollNextFile();
	}
	
	public int getMaxFileCount() {
		return iMaxFileCount;
	}
	
	public int getSize() {
		return getQueue().size();
	}
	
	public long getByteSize() {
		return lByteSize;
	}
	
	public void addFileQueueListener( FileQueueListener listener ) {
		lstListeners.add( FileQueueListener.class, listener );
	}
	
	public void removeFileQueueListener( FileQueueListener listener ) {
		lstListeners.remove( FileQueueListener.class, listener );
	}

	public FileQueueListener[] getFileQueueListeners() {
		return lstListeners.getListeners( FileQueueListener.class );
	}

	/**
	 * Called from addFile while the queue lock is held, so listeners block other queue users until
	 * they return.
	 */
	protected void fireFileAdded() {
		FileQueueListener[] lstListeners = getFileQueueListeners();

		if ( lstListeners.length > 0 ) {
			for ( FileQueueListener listener : lstListeners )
				listener.fileAdded();
		}
	}

	protected void fireFileRemoved() {
		FileQueueListener[] lstListeners = getFileQueueListeners();

		if ( lstListeners.length > 0 ) {
			for ( FileQueueListener listener : lstListeners )
				listener.fileRemoved();
		}
	}

	protected Vector<File> getQueue() {
		return vctQueue;
	}
}
