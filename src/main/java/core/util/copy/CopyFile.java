/*
 * Copies one file to another in chunks and reports progress to registered listeners. copy checks
 * that the source exists, asks the overwrite filter whether to proceed, creates the destination's
 * parent directories, then either streams bytes through a buffer or, for an empty source,
 * recreates an empty destination. Each stage fires an event to every ICopyFileListener held in the
 * EventListenerList: started, bytes processed per chunk, completed, a warning for a missing
 * source, and an error for any IOException, which is then rethrown.
 */
package core.util.copy;

import core.util.copy.event.CopyFileEvent;
import core.util.copy.event.ICopyFileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class CopyFile {
	protected static Logger logger = Logger.getLogger("Core");
	private int iBufferSize;
	private EventListenerList lstListeners;
	private OverwriteFileFilter overwriteFileFilter;

        /**
         * Defaults to a 1 MiB buffer and a filter that always allows overwriting, so a new
         * instance copies unconditionally.
         */
        public CopyFile(){                
                setBufferSize(1024*1024);
                lstListeners = new EventListenerList();
		setOverwriteFileFilter(new DefaultOverwriteFileFilter());
        }
	
	public void setBufferSize(int iSize){
		iBufferSize = iSize;
	}
	
	public int getBufferSize(){
		return iBufferSize;
	}
		
        /**
         * Returns the number of bytes written, which is 0 when the source is missing or empty or
         * the filter declines; when the filter declines, the completed event still fires with
         * nothing copied.
         */
        public long copy(File fSource, File fDest) throws IOException {                
		
		FileInputStream fis = null;
		FileOutputStream fos = null;
		long lTotalBytes = 0;                
		try{
                        if(fSource.exists()){                                
                                fireStartedCopying(fSource, fDest);
				
				OverwriteFileFilter filter = getOverwriteFileFilter();				
				// A null filter means every copy proceeds.
				if(filter == null || filter.overwrite(fSource, fDest)){
                                        File fDestPath = fDest.getParentFile();
					if(fDestPath != null){
						fDestPath.mkdirs();
					}
					
					// mkdirs returns false both on failure and when the path already exists, so
					// checking exists afterwards covers both; a null parent (a bare file name)
					// skips the check.
					if(fDestPath != null && !fDestPath.exists()){
						throw new IOException("Could not create destination path " + fDestPath.getPath());
					}

                                        // A zero-length source takes the else branch, so an empty
                                        // destination is still produced without opening any
                                        // streams.
                                        if(fSource.length() > 0)
                                        {
                                                fis = new FileInputStream(fSource);
                                                fos = new FileOutputStream(fDest);

                                                // determine an adequate buffer size
                                                int iFileSize = (int)fSource.length();
                                                // A length beyond Integer.MAX_VALUE can wrap to a
                                                // negative int after the cast; that case falls back
                                                // to the configured buffer size.
                                                if(iFileSize < 0){
                                                        iFileSize = getBufferSize();
                                                }

                                                // Small files get an exactly sized buffer: a
                                                // 500-byte file with the 1 MiB default allocates 500
                                                // bytes and is read in one pass.
                                                int bufferSize = Math.min(getBufferSize(), iFileSize);
                                                byte[] bBuffer = new byte[bufferSize];
                                                int iBytesRead = -1;
                                                // read may return fewer bytes than the buffer holds,
                                                // so only iBytesRead bytes are written, counted and
                                                // reported.
                                                while((iBytesRead = fis.read(bBuffer)) != -1){
                                                        fos.write(bBuffer, 0, iBytesRead);
                                                        lTotalBytes += iBytesRead;
							
                                                        fireBytesProcessed(fSource, fDest, iBytesRead);
                                                }
                                                fos.flush();
                                        }
                                        else{
					
						// The existing destination is deleted first because createNewFile returns
						// false when the file is already there.
						if(fDest.exists() && !fDest.delete()){
							throw new IOException("The destination file exists, but can not be deleted (" + fDest + ")");
						}
						
						if(!fDest.createNewFile()){
							throw new IOException("Could not new destination file (" + fDest + ")");
						}
					}
				}
                                fireCopyCompleted(fSource, fDest);                                
                        }
                        else{                                
				fireCopyWarning(fSource, fDest, "Could not find source file " + fSource);
                        }
                }
                catch(IOException exp){                        
                        // The one copy error for every failure above, including those thrown here.
                        fireCopyError(fSource, fDest, exp);
			throw exp;
                }
		finally{
			// Either stream is still null when no bytes were copied or opening failed; the
			// catch-all absorbs that NullPointerException along with any close failure.
			try{ fis.close(); } catch(Exception e){}
			try{ fos.close(); } catch(Exception e){}
		}
                return lTotalBytes;                
        }        
	
	/**
	 * Each fire method takes a fresh listener array and builds the event only when at least one
	 * listener is registered.
	 */
	protected void fireStartedCopying(File fSource, File fDest){
		ICopyFileListener[] lstListeners = getCopyFileListeners();
		if(lstListeners.length > 0){
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest);
			for(ICopyFileListener listener : lstListeners){
				listener.startedCopying(evt);
			}
		}
	}	
	
	protected void fireBytesProcessed(File fSource, File fDest, int iBytesRead){
		ICopyFileListener[] lstListeners = getCopyFileListeners();
		if(lstListeners.length > 0){
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest, iBytesRead);
			for(ICopyFileListener listener : lstListeners){
				listener.bytesProcessed(evt);
			}
		}
		
	}
	
	protected void fireCopyCompleted(File fSource, File fDest){
		ICopyFileListener[] lstListeners = getCopyFileListeners();
		if(lstListeners.length > 0){
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest);
			for(ICopyFileListener listener : lstListeners){
				listener.completedCopying(evt);
			}
		}
	}
	
	protected void fireCopyError(File fSource, File fDest, IOException exp){
		ICopyFileListener[] lstListeners = getCopyFileListeners();
		if(lstListeners.length > 0){
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest, exp);
			for(ICopyFileListener listener : lstListeners){
				listener.copyError(evt);
			}
		}
	}
	
	/**
	 * The warning text reaches listeners wrapped in an Exception.
	 */
	protected void fireCopyWarning(File fSource, File fDest, String sWarning){
		ICopyFileListener[] lstListeners = getCopyFileListeners();
		if(lstListeners.length > 0){
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest, new Exception(sWarning));
			for(ICopyFileListener listener : lstListeners){
				listener.copyWarning(evt);
			}
		}
	}
	
	public void addCopyFileListener(ICopyFileListener listener){
		lstListeners.add(ICopyFileListener.class, listener);
	}
	
	public void removeCopyFileListener(ICopyFileListener listener){
		lstListeners.remove(ICopyFileListener.class, listener);
	}
	
	protected ICopyFileListener[] getCopyFileListeners(){
		return lstListeners.getListeners(ICopyFileListener.class);
	}
	
	public void setOverwriteFileFilter(OverwriteFileFilter filter){
		this.overwriteFileFilter = filter;
	}
	
	public OverwriteFileFilter getOverwriteFileFilter(){
		return this.overwriteFileFilter;
	}
}
