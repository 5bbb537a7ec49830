package core.util.file;

import core.util.file.event.FileScannerEvent;
import core.util.file.event.FileScannerListener;

import java.io.File;

/**
 * Filled from a FileScanner's events. pollNextFile returns null once the scanner has completed and
 * the queue is empty.
 */
public class FileScannerQueue extends FileQueue {

	private boolean bScannerCompleted = false;
	
	private FileScanner fileScanner;
	private FileScannerHandler hndFileScanner;
	
	public FileScannerQueue( FileScanner scanner ) {
		fileScanner = scanner;
		
		fileScanner.addFileScannerListener( getFileScannerHandler() );
	}
		
	@Override
	protected File pollNextFile() {
		File fFile = null;

		// Held from the check to the wait, so a file or a completion signalled in between is not
		// missed.
		lockWaitQueue();
		try {
			if ( getSize() == 0 && !bScannerCompleted ) {
				try {
					awaitWaitQueue();
					// A completion signal also wakes this wait; a file queued before it is still taken.
					if ( getSize() > 0 ) {
						fFile = getQueue().remove( 0 );
					
						fileRemovedFromQueue(fFile);
					
						fireFileRemoved();
					}
				} catch ( InterruptedException e ) {
					// kept set, so the caller can tell an interrupt from the end of the scan
					Thread.currentThread().interrupt();
				}
			} else if ( getSize() > 0 ) {
				fFile = getQueue().remove( 0 );
				
				fileRemovedFromQueue(fFile);
				
				fireFileRemoved();
			}
		} finally {
			unlockWaitQueue();
		}

		return fFile;
	}

	protected FileScannerListener getFileScannerHandler() {
		if (hndFileScanner == null )
			hndFileScanner = new FileScannerHandler();
		
		return hndFileScanner;
	}
	
	public class FileScannerHandler implements FileScannerListener {

		@Override
		public void scanningStarted( FileScannerEvent evt ) {

		}

		@Override
		public void scanningCompleted( FileScannerEvent evt ) {
			// Set before signalling, so the woken consumer sees completion instead of waiting
			// again.
			bScannerCompleted = true;
			signalWaitQueue();
		}

		@Override
		public void fileAdded( FileScannerEvent evt ) {
			addFile( evt.getFile() );
		}

	}
}
