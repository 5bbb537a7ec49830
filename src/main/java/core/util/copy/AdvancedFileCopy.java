/*
 * Copies one file to another on two threads joined through a BytePool: ReadTask reads the source
 * in chunks and stores them in the pool, while WriteTask retrieves chunks of a requested size and
 * writes them to the destination. copy() builds a new pool and a new pair of tasks for each call,
 * fires startedCopying, starts the writer before the reader, blocks until the writer reports
 * completion, then reports the pool and fires completedCopying. Each task times its chunks and
 * sizes the next one through adjustBufferSize against the 500 ms read threshold. Listener events
 * fire on whichever thread triggers them.
 */
package core.util.copy;

import core.util.CoreThreadFactory;
import core.util.StopWatch;
import core.util.copy.event.CopyFileEvent;
import core.util.copy.event.IAdvancedFileCopyListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class AdvancedFileCopy {
	
	protected static Logger logger = Logger.getLogger("Core");
	
	private BytePool bytePool;
	private ReadTask readThread;
	private WriteTask writeThread;
	private File sourceFile;
	private File destFile;
	private int readThreshold;
	private EventListenerList listenerList;
	private ReadTask readTask;
	private WriteTask writeTask;
 
	public AdvancedFileCopy(File source, File dest) {
		sourceFile = source;
		destFile = dest;
		// Target duration in milliseconds for one chunk; both tasks compare their measured times
		// against it.
		readThreshold = 500;
	}
	
	public EventListenerList getListenerList() {
		// Created on first use, so a listener can be added before or after any copy.
		if (listenerList == null)
			listenerList = new EventListenerList();
		return listenerList;
	}
	
	public void addFileCopyListener(IAdvancedFileCopyListener listener) {
		getListenerList().add(IAdvancedFileCopyListener.class, listener);
	}
	
	public void removeFileCopyListener(IAdvancedFileCopyListener listener) {
		getListenerList().remove(IAdvancedFileCopyListener.class,listener);
	}
	
	public IAdvancedFileCopyListener[] getFileCopyListeners()  {
		return getListenerList().getListeners(IAdvancedFileCopyListener.class);
	}
	
	
	protected void fireStartedReading(File fSource) {
		// Each fire method builds a single event only when listeners exist and hands that same
		// event to every listener in turn.
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0)
		{
			CopyFileEvent evt = new CopyFileEvent(this, fSource);
			for (IAdvancedFileCopyListener listener : lstListeners)
				listener.startedReading(evt);
		}
	}
	
	protected void fireCompletedReading(File fSource) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0) {
			CopyFileEvent evt = new CopyFileEvent(this, fSource);
			for (IAdvancedFileCopyListener listener : lstListeners) {
				listener.completedReading(evt);
			}
		}
	}
	
	protected void fireStartedWriting(File destFile) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0)
		{
			CopyFileEvent evt = new CopyFileEvent(this, destFile);
			for (IAdvancedFileCopyListener listener : lstListeners)
				listener.startedWriting(evt);
		}
	}
	
	protected void fireCompletedWriting(File destFile) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0)
		{
			CopyFileEvent evt = new CopyFileEvent(this, destFile);
			for (IAdvancedFileCopyListener listener : lstListeners)
				listener.completedWriting(evt);
		}
	}
	
	protected void fireStartedCopying(File fSource, File fDest) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0) {
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest);
			for (IAdvancedFileCopyListener listener : lstListeners) {
				listener.startedCopying(evt);
			}
		}
	}
	
	protected void fireBytesProcessed(File fSource, File fDest, int iBytesRead) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0) {
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest, iBytesRead);
			for (IAdvancedFileCopyListener listener : lstListeners) {
				listener.bytesProcessed(evt);
			}
		}
	}
	
	protected void fireBytesRead(File fSource, int iBytesRead) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0) {
			CopyFileEvent evt = new CopyFileEvent(this, fSource, iBytesRead);
			for (IAdvancedFileCopyListener listener : lstListeners) {
				listener.bytesRead(evt);
			}
		}
	}
	
	protected void fireBytesWritten(File fSource, int iBytesRead) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0) {
			CopyFileEvent evt = new CopyFileEvent(this, fSource, iBytesRead);
			for (IAdvancedFileCopyListener listener : lstListeners) {
				listener.bytesWritten(evt);
			}
		}
	}

	protected void fireCopyCompleted(File fSource, File fDest) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0)
		{
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest);
			for (IAdvancedFileCopyListener listener : lstListeners)
				listener.completedCopying(evt);
		}
	}
	
	protected void fireCopyError(File fSource, File fDest, IOException exp) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0)
		{
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest, exp);
			for (IAdvancedFileCopyListener listener : lstListeners)
				listener.copyError(evt);
		}
	}
	
	protected void fireReadError(File fSource, IOException exp) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0)
		{
			CopyFileEvent evt = new CopyFileEvent(this, fSource, exp);
			for (IAdvancedFileCopyListener listener : lstListeners)
				listener.readError(evt);
		}
	}
	
	protected void fireWriteError(File fSource, IOException exp) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0)
		{
			CopyFileEvent evt = new CopyFileEvent(this, fSource, exp);
			for (IAdvancedFileCopyListener listener : lstListeners)
				listener.writeError(evt);
		}
	}
	
	protected void fireCopyWarning(File fSource, File fDest, String sWarning) {
		IAdvancedFileCopyListener lstListeners[] = getFileCopyListeners();
		if (lstListeners.length > 0)
		{
			// The warning text travels to listeners wrapped in an Exception.
			CopyFileEvent evt = new CopyFileEvent(this, fSource, fDest, new Exception(sWarning));
			for (IAdvancedFileCopyListener listener : lstListeners)
				listener.copyWarning(evt);
		}
	}

	public File getSourceFile() {
		return sourceFile;
	}
	
	public File getDestFile() {
		return destFile;
	}
	
	public void copy() {		
		// Pool and tasks are replaced on every call, so the size getters below describe the most
		// recent copy.
		bytePool = new BytePool();
	    
		readTask = new ReadTask(bytePool);
		writeTask = new WriteTask(bytePool);
	
		fireStartedCopying(sourceFile, destFile);		
	    
	    CoreThreadFactory.getUIInstance().newThread(writeTask).start();
	    CoreThreadFactory.getUIInstance().newThread(readTask).start();
		
	    // Blocks the calling thread; read and write errors are handled inside the tasks, so the
	    // completion event below fires even after a failure.
	    writeTask.waitFor();
	    
	    bytePool.report();
	    
	    fireCopyCompleted(sourceFile, destFile);
	}
	
	public int getReadThreshold() {
		return readThreshold;
	}
	
	/**
	 * When the size is unchanged the same array is returned, so the reader reuses it instead of
	 * allocating.
	 */
	protected byte[] adjustBufferSize(long duration, int threshold, int bufferSize, int maxBufferSize, byte[] buffer) {		
		int adjustedBuffer = adjustBufferSize(duration, threshold, bufferSize, maxBufferSize);
		
		// only create new buffer is sizes are different
		// there is a little cost involved on memory
		// swapping, reallocations, etc...
		if (adjustedBuffer != bufferSize)
			buffer = new byte[adjustedBuffer];
		
		return buffer;
	}
	
	/**
	 * Example with threshold 500: no change between 450 and 550 ms. A 4194304-byte read taking
	 * 1000 ms gives 4194.3 bytes per ms, times 500, so 2097152. One of 1048576 bytes taking 100 ms
	 * grows by half to 1572864, capped at maxBufferSize. The direction test uses
	 * getReadThreshold() rather than the threshold argument; both callers pass that same value.
	 */
	protected int adjustBufferSize(long duration, int threshold, int bufferSize, int maxBufferSize) {
	
		// no adjustment while the duration stays within 10% of the threshold
		int upperThreshold = threshold + Math.round(threshold*0.1f);
		int lowerThreshold = threshold - Math.round(threshold*0.1f);
		
		if (duration > upperThreshold || duration < lowerThreshold) {
			if (duration > getReadThreshold()) {
				double bytesPerCycle = bufferSize / (double) Math.max(1, duration);
				bufferSize = (int) Math.round(bytesPerCycle * threshold);
				if (bufferSize < 1024) {
					// this will avoid excessive number of io operations by setting to a minimal level
					bufferSize = 1024;
				}
			} 
			// if it took less time => we can increase buffer
			else if (duration < getReadThreshold()) {
				bufferSize = bufferSize + Math.round(bufferSize * 0.5f);
				if (bufferSize > maxBufferSize)
					bufferSize = maxBufferSize;
			}				
		}
				
		// Whatever the branches chose, the result is never below 524288 bytes (512 KiB), so the
		// 1024 floor and a maxBufferSize below 524288 are both overridden by this floor.
		return Math.max(524288, bufferSize);
	}
	
	
	public int getReadBufferSize() {
		// Returns 0 until copy() has created the tasks.
		return this.readTask == null ? 0 : this.readTask.getBufferSize();
	}
	
	public int getWriteBufferSize() {
		return this.writeTask == null ? 0 : this.writeTask.getBufferSize();
	}
	
	public int getPoolMaxSize() {
		return this.bytePool == null ? 0 : this.bytePool.getMaxBufferSize();
	}
	
	public int getPoolSize() {
		return this.bytePool == null ? 0 : this.bytePool.getPoolSize();
	}
	
	protected class ReadTask implements Runnable {
		
		private ReentrantLock lckWait;
		private Condition conWait;
		private int copyBufferSize;
		private BytePool bytePool;
		private final int maxBufferSize;
	
		public ReadTask(BytePool bytePool) {
			this.bytePool = bytePool;
			lckWait = new ReentrantLock();
			conWait = lckWait.newCondition();
			// limit buffers to 10% of the currently free memory
			maxBufferSize = (int) Math.round((Runtime.getRuntime().freeMemory() * 0.1));			
		}
		
		public void waitFor() {
			lckWait.lock();
			try {
				conWait.await();
			}
			catch (Exception exp) {}
			finally {
				lckWait.unlock();
			}
		}
		
		public int getMaxBufferSize() {
			return maxBufferSize;
		}
		
		public int getBufferSize() {
			return this.copyBufferSize;
		}
		
		@Override
		public void run() {
			FileInputStream fis = null;
			BufferedInputStream bis = null;
			try {
				fis = new FileInputStream(AdvancedFileCopy.this.getSourceFile());
	  			bis = new BufferedInputStream(fis);
				// First read asks for 4194304 bytes (4 MiB); later sizes come from
				// adjustBufferSize.
				copyBufferSize = 4194304;
			    byte[] copyBuffer = new byte[copyBufferSize];
			    int bytesRead = 0;
	  			AdvancedFileCopy.this.fireStartedReading(AdvancedFileCopy.this.sourceFile);
	  			StopWatch sw = new StopWatch();
	  			sw.start();
			    // The stopwatch restarts just before each read and stops right after it, so the
			    // measured duration covers only the read, not the time spent storing into the
			    // pool.
			    while ((bytesRead = bis.read(copyBuffer)) > 0) {  
			    	sw.stop();
			    	long duration = sw.getDuration().getMillis();			    		    	
			    	// The same array is read into again on the next pass unless adjustBufferSize
			    	// replaces it.
			    	bytePool.store(copyBuffer, bytesRead);
			    	AdvancedFileCopy.this.fireBytesRead(AdvancedFileCopy.this.sourceFile, bytesRead);
			    	// Passing bytesRead as the current size means a short final read sizes the
			    	// next buffer from the bytes actually obtained, not from the array length.
			    	copyBuffer = AdvancedFileCopy.this.adjustBufferSize(duration, AdvancedFileCopy.this.getReadThreshold(), bytesRead, bytePool.getMaxBufferSize(), copyBuffer);
			    	copyBufferSize = copyBuffer.length;
			    	sw.start();
			    }
			}
			catch (IOException e) {
				AdvancedFileCopy.this.fireReadError(AdvancedFileCopy.this.sourceFile, e);
			} finally {
				// If opening the source failed, both streams are null and the NullPointerException
				// is absorbed by the empty catch.
				try { fis.close(); } catch (Exception e) {}
				try { bis.close(); } catch (Exception e) {}
				// Closed after a read error too, so the writer stops waiting for bytes.
				bytePool.close();
				lckWait.lock();
				try {
					conWait.signal();
				}
				catch (Exception exp) {}
				finally {
					lckWait.unlock();
				}
				// Fires after errors too, once the pool is closed and the waiter has been
				// signalled.
				AdvancedFileCopy.this.fireCompletedReading(AdvancedFileCopy.this.sourceFile);
			}
		}		
	}
	
	protected class WriteTask implements Runnable {
		
		private ReentrantLock lckWait;
		private Condition conWait;
		private int maxBufferSize;
		private int writeBufferSize;
		private BytePool bytePool;
		// guarded by lckWait, keeps a completion from being missed by waitFor
		private boolean completed;
		
		public WriteTask(BytePool bytePool) {
			this.bytePool = bytePool;
			lckWait = new ReentrantLock();
			conWait = lckWait.newCondition();
			// limit buffers to 10% of the currently free memory
			maxBufferSize = (int) Math.round((Runtime.getRuntime().freeMemory() * 0.1));
		}
		
		public int getMaxBufferSize() {
			return this.maxBufferSize;
		}
		
		/**
		 * The loop re-checks the flag after each wake-up; an interrupt is swallowed and returns
		 * early with completed still false.
		 */
		public void waitFor() {
			lckWait.lock();
			try {
				while (!completed) {
					conWait.await();
				}
			}
			catch (Exception exp) {}
			finally {
				lckWait.unlock();
			}
		}
		
		public int getBufferSize() {
			return writeBufferSize;
		}
		
		@Override
		public void run()
    	{
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			try {
				fos = new FileOutputStream(AdvancedFileCopy.this.getDestFile());
				bos = new BufferedOutputStream(fos); 
				// The first request is capped at 10485760 bytes (10 MiB) or this task's maximum,
				// whichever is smaller.
				writeBufferSize = Math.min(getMaxBufferSize(), 10485760);
				byte[] writeBuffer = new byte[0];
				AdvancedFileCopy.this.fireStartedWriting(AdvancedFileCopy.this.destFile);
				long startTime = System.currentTimeMillis();
				long endTime = System.currentTimeMillis();
				// An empty array from retrieve ends the loop; that is how end of data reaches the
				// writer.
				while ((writeBuffer = bytePool.retrieve(writeBufferSize)).length > 0) {
					int bytesWritten = writeBuffer.length;
					bos.write(writeBuffer, 0, writeBuffer.length);
					endTime = System.currentTimeMillis();
					// startTime is reset after the events, so the duration covers both waiting on
					// the pool for data and the write itself.
					long duration = (endTime - startTime);
					writeBufferSize = AdvancedFileCopy.this.adjustBufferSize(duration, AdvancedFileCopy.this.getReadThreshold(), bytesWritten, getMaxBufferSize());
					AdvancedFileCopy.this.fireBytesWritten(AdvancedFileCopy.this.destFile, bytesWritten);
					AdvancedFileCopy.this.fireBytesProcessed(AdvancedFileCopy.this.sourceFile, AdvancedFileCopy.this.destFile, bytesWritten);
					startTime = System.currentTimeMillis();
				}
				// Flushing here matters: the finally block closes fos before bos, so anything
				// still buffered in bos would otherwise be written to an already-closed stream.
				bos.flush();
			}
			catch (IOException e) {	
				AdvancedFileCopy.this.fireWriteError(AdvancedFileCopy.this.destFile, e);
	        }
			finally {
				try { fos.close(); } catch (Exception e) {}
				try { bos.close(); } catch (Exception e) {}
				// Closed after a write error too, so the reader stops waiting for room.
				bytePool.close();
				lckWait.lock();
				try {
					// Set under the lock before signalling, so a waitFor that starts after this
					// point sees the flag and returns without waiting.
					completed = true;
					conWait.signal();
				}
				catch (Exception exp) {}
				finally {
					lckWait.unlock();
				}
				// Fires after write errors as well, once copy() has been released.
				AdvancedFileCopy.this.fireCompletedWriting(AdvancedFileCopy.this.destFile);
			}
			
    	}
	}
}
