/*
 * Walks a directory tree from startScanning and reports each entry that any registered filter
 * accepts to listeners through fileAdded, between scanningStarted and scanningCompleted.
 * Subfolders are searched recursively unless setScanSubFolders(false) is called, since the
 * constructor turns it on. With no filters registered, nothing is reported, though folders are
 * still walked.
 */
package core.util.file;

import core.util.file.event.FileScannerEvent;
import core.util.file.event.FileScannerListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

public class FileScanner {

	private FolderFilter folderFilter;
	private List<FileFilter> lstFilters;
	
	private FileScannerFilter fileScannerFilter;
	
	private EventListenerList lstListeners;

	/**
	 * True only while startScanning is running its scan.
	 */
	private boolean bRunning = false;
	
	private boolean scanSubFolders;

	public FileScanner() {
		this.folderFilter = new FolderFilter();
		this.lstFilters = new ArrayList<FileFilter>();
		
		this.lstListeners = new EventListenerList();
		
		setScanSubFolders( true );
	}

	public void addFileScannerListener( FileScannerListener listener ) {
		lstListeners.add( FileScannerListener.class, listener );
	}

	public void removeFileScannerListener( FileScannerListener listener )
	{
		lstListeners.remove( FileScannerListener.class, listener );
	}

	protected FileScannerListener[] getFileScannerListeners() {
		return lstListeners.getListeners( FileScannerListener.class );
	}
	
	public void addFileFilter( FileFilter filter ) {
		lstFilters.add( filter );
	}
	
	public void removeFileFilter( FileFilter filter ) {
		lstFilters.remove( filter );
	}
	
	public boolean isRunning() {
		return bRunning;
	}
	
	/**
	 * Runs on the caller's thread: listeners get the start event, every file event and then the
	 * completion event before this returns.
	 */
	public void startScanning(File fSource) {
		bRunning = true;
				
		fireStartedScanning(fSource);
		
		scan(fSource);
		
		bRunning = false;
		
		fireCompletedScanning(fSource);
	}
	
	public void setScanSubFolders(boolean scanSubFolders) {
		this.scanSubFolders = scanSubFolders;
	}
	
	public boolean shouldScanSubFolders() {
		return scanSubFolders;
	}
	
	/**
	 * Reports a folder's own matches first, then descends into its subfolders depth first; a root
	 * holding a.txt and sub/b.txt reports a.txt, then b.txt.
	 */
	protected void scan( File fParent ) {
		// Built once; it reads lstFilters on every call, so filters added later still apply.
		if ( this.fileScannerFilter == null )
			this.fileScannerFilter = new FileScannerFilter();
		
		File[] lstFiles = fParent.listFiles( fileScannerFilter );
		
		// listFiles gives null when the path is not a readable directory, and then this level
		// reports nothing.
		if ( lstFiles != null ) {
			for ( File fFile : lstFiles )
				fireFileAdded(fFile);
		}
		
		// Folders are found with their own filter, so a folder is searched even if no file filter
		// accepts it, and a folder that a file filter accepts is also reported.
		if ( shouldScanSubFolders()) {
			File[] lstFolders = fParent.listFiles( folderFilter );
			if ( lstFolders != null )
				for ( File fFolder : lstFolders )
					scan( fFolder );
		}
		
	}
	
	/**
	 * The event is created only when listeners exist, and one instance is passed to all of them.
	 */
	protected void fireFileAdded( File fFile ) {
		FileScannerListener[] lstListeners = getFileScannerListeners();
		
		if ( lstListeners.length > 0 ) {
			FileScannerEvent evt = new FileScannerEvent( this, fFile );
			for ( FileScannerListener listener: lstListeners ) 
				listener.fileAdded( evt );
		}
	}
	
	protected void fireCompletedScanning( File fSource ) {
		FileScannerListener[] lstListeners = getFileScannerListeners();
		
		if ( lstListeners.length > 0 ) {
			FileScannerEvent evt = new FileScannerEvent( this, fSource );
			for ( FileScannerListener listener: lstListeners ) 
				listener.scanningCompleted( evt );
		}
	}
	
	protected void fireStartedScanning( File fSource ) {
		FileScannerListener[] lstListeners = getFileScannerListeners();
		
		if ( lstListeners.length > 0 ) {
			FileScannerEvent evt = new FileScannerEvent( this, fSource );
			for ( FileScannerListener listener: lstListeners ) 
				listener.scanningStarted( evt );
		}
	}
	
	/**
	 * Accepts an entry as soon as any filter accepts it; an empty filter list rejects everything.
	 */
	public class FileScannerFilter implements FileFilter {
		@Override
		public boolean accept( File pathname ) {
			boolean bAccept = false;
			
			for ( FileFilter ff: FileScanner.this.lstFilters ) {
				if ( ff.accept( pathname ) ) {
					bAccept = true;
					break;
				}
			}
			
			return bAccept;
		}
	}
	
	public static class FolderFilter implements FileFilter {
		@Override
		public boolean accept( File pathname ) {
			return pathname.isDirectory();
		}
	}
}
