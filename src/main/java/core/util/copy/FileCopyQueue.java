/*
 * Runs file copies one at a time on a single daemon thread, shared through a lazily created
 * instance. Callers add source and destination pairs, which are appended to a vector under a lock
 * and announced through a condition. The run loop takes the oldest pair, subtracts its size from
 * the pending byte count and copies it with a fresh CopyFile carrying this queue's buffer size and
 * listeners. Copy failures end here, after CopyFile has reported them to the listeners.
 */
package core.util.copy;

import core.util.copy.event.ICopyFileListener;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class FileCopyQueue extends Thread{
    protected Logger logger = Logger.getLogger(FileCopyQueue.class);
    protected static final Object SYNC_LOCK = new Object();
    private static FileCopyQueue instance;
    private ReentrantLock lckQueue = new ReentrantLock();
    private Condition conQueue = lckQueue.newCondition();
    private Vector<CopyAction> vctQueue = new Vector<CopyAction>(100, 10);
    private int iBufferSize;
    private long lMaxSize;
    private long lQueueSize;
    private EventListenerList lstListeners;
	
    /**
     * The null check and the creation share SYNC_LOCK, so concurrent first callers get one
     * instance and one started thread.
     */
    public static FileCopyQueue getInstance(){
        synchronized(SYNC_LOCK){
            if(instance == null){
                instance = new FileCopyQueue();
            }
        }
        return instance;
    }
	
    public void setBufferSize(int iSize){
        iBufferSize = iSize;
    }
	
    public int getBufferSize(){
        return iBufferSize;
    }
	
    /**
     * The thread starts inside the constructor, so the worker runs as soon as the instance exists;
     * the daemon flag lets the JVM exit with copies still pending.
     */
    protected FileCopyQueue(){
        setDaemon(true);
        setName("CopyQueue");
        lstListeners = new EventListenerList();
	
        setBufferSize(1232896); // default buffer
        start();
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
	
    public long getByteSize(){
        return lQueueSize;
    }
	
    public long getMaxByteSize(){
        return lMaxSize;
    }
	
    public void add(File fSource, File fDest){
        add(new CopyAction(fSource, fDest));
    }	
    
    public int getQueueSize(){
        return vctQueue.size();
    }
	
    public void add(CopyAction action){                
        lckQueue.lock();
        try{
            vctQueue.add(action);
            // lMaxSize only grows, totalling every byte ever queued, while lQueueSize counts bytes
            // still waiting; both use the source length at the time of adding.
            lMaxSize += action.getSource().length();
            lQueueSize += action.getSource().length();
            conQueue.signal();
        }
        finally{
            lckQueue.unlock();
        }
    }
	
    public void run(){                
        while(true){
            if(vctQueue.size() > 0){
                try{                    
                    CopyAction action = vctQueue.remove(0);
                    // add() changes the totals under the same lock
                    lckQueue.lock();
                    try{
                        // The length is read again here, so the pending total drops by the added
                        // amount only if the source size has not changed in the meantime.
                        lQueueSize -= action.getSource().length();
                    }
                    finally{
                        lckQueue.unlock();
                    }
                    // A failed copy has already been reported to listeners as a copy error, so its
                    // IOException is dropped and the loop moves on.
                    performCopy(action);
                }
                catch(IOException iOException){                    
                }
            }
            else{
                lckQueue.lock();
                try{
                    // re-check under the lock so an add() in between is not missed
                    if(vctQueue.isEmpty()){
                        // An interrupt while waiting is swallowed, and the loop checks the queue
                        // again.
                        conQueue.await();
                    }
                }
                catch(InterruptedException interruptedException){                    
                }
                finally{
                    lckQueue.unlock();
                }
            }
        }
    }
	
    protected void performCopy(CopyAction ca) throws IOException{
        // Each action gets a new CopyFile with the listeners registered at this moment; a listener
        // added mid-copy hears nothing about that file.
        CopyFile cf = new CopyFile();
        cf.setBufferSize(getBufferSize());
        for(ICopyFileListener listener : getCopyFileListeners()){
            cf.addCopyFileListener(listener);
        }
        cf.copy(ca.getSource(), ca.getDest());
        for(ICopyFileListener listener : getCopyFileListeners()){
            cf.removeCopyFileListener(listener);
        }
    }
	
    protected class CopyAction{
        private File fSource;
        private File fDest;
		
        public CopyAction(File fSource, File fDest){
            this.fSource = fSource;
            this.fDest = fDest;
        }
		
        public File getDest() {
            return fDest;
        }
		
        public File getSource() {
            return fSource;
        }
    }
}
