package core.util.copy;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * An implementation of a byte pool.
 */
public class BytePool {
    protected static Logger logger = Logger.getLogger("Core");    
    private byte[] poolBuffer;
    private int maxBufferSize;
    private ReentrantLock lckBuffer;
    private Condition conStore;
    private Condition conRetrieve;
    private boolean doneReading = false;
    private long totalBytesStored;
    private long totalBytesRetrieved;

    public BytePool() {
        lckBuffer = new ReentrantLock();
        conStore = lckBuffer.newCondition();
        conRetrieve = lckBuffer.newCondition();
        // The cap is a tenth of the JVM's free memory at construction. With 200 MB free, the pool
        // holds at most about 20 MB.
        maxBufferSize = (int) Math.round(Runtime.getRuntime().freeMemory()
                * 0.1);
        poolBuffer = new byte[0];
    }

    protected void report() {
    }

    public int getMaxBufferSize() {
        return maxBufferSize;
    }

    /**
     * Wakes every waiting retriever and storer, so each sees the closed flag.
     */
    public void close() {
        lckBuffer.lock();
        try {
            doneReading = true;
            conRetrieve.signalAll();
            conStore.signalAll();
        }
        finally {
            lckBuffer.unlock();
        }
    }

    public boolean isClosed() {
        return doneReading;
    }

    public int getPoolSize() {
        return poolBuffer.length;
    }

    /**
     * Appends byteCount bytes from byteBuffer, blocking while the pool is full. Once closed, calls
     * return at once and the bytes are dropped. A call still waiting for space when the pool
     * closes stops waiting and appends the rest, which retrievers can still take.
     */
    public void store(byte[] byteBuffer, int byteCount) {
        lckBuffer.lock();
        try {            
            if (!isClosed()) {
                // When the bytes do not fit, the part that fits is stored and the rest waits for a
                // retrieve to free space. For example, with a cap of 100, 80 held and 50 offered,
                // 20 go in now and 30 wait.
                while (poolBuffer.length+byteCount > getMaxBufferSize() && !isClosed()) {
                    int avaliableBytes = getMaxBufferSize()-poolBuffer.length;
                    if(avaliableBytes > 0){
                        byte[] offer = new byte[avaliableBytes];
                        System.arraycopy(byteBuffer, 0, offer, 0, avaliableBytes);
                        // The lock is reentrant, so this nested call succeeds. It fills the pool
                        // exactly to the cap, so its own loop does not run.
                        store(offer, avaliableBytes);
                        
                        int remainingBytes = byteCount-avaliableBytes;
                        byte[] tempBuffer = new byte[remainingBytes];
                        System.arraycopy(byteBuffer, avaliableBytes, tempBuffer, 0, remainingBytes);
                        
                        byteBuffer = tempBuffer;
                        byteCount = remainingBytes;
                                                
                        // get the consumer to get what is on offer.
                        conRetrieve.signal();
                    }                     
                    //  this may take a while
                    try {
                        conStore.await();
                    } catch (InterruptedException ex) {
                    }
                }

                // With the thread's interrupt flag set, the bytes are not appended, but the
                // consumer is still signalled.
                if (!Thread.currentThread().isInterrupted()) {
                    // transfer the preceding bytes into a new buffer array and
                    // then append the newly received bytes onto the end
                    byte[] tempBuffer = new byte[poolBuffer.length + byteCount];
                    System.arraycopy(poolBuffer, 0, tempBuffer, 0, poolBuffer.length);
                    System.arraycopy(byteBuffer, 0, tempBuffer, poolBuffer.length, byteCount);
                    poolBuffer = tempBuffer; // lets roll the new array
                    totalBytesStored += byteCount;
                }
                
                conRetrieve.signal();
            }// end of !isClosed()           
        }
        finally {
            lckBuffer.unlock();
        }
    }

    public byte[] retrieve(int length) {
        return retrieve(length, false);
    }

    /**
     * Removes and returns up to length bytes from the front of the pool. Without fillRequest it
     * waits only while the pool is empty; with it, it waits until length bytes are held. After
     * close it returns whatever is left, which may be an empty array.
     */
    public byte[] retrieve(int length, boolean fillRequest) {
        lckBuffer.lock();
        byte[] buffer = null;
        try {
            // A request above the cap could never be met with fillRequest set, so it is cut down
            // to the cap.
            if (length > getMaxBufferSize()) {                
                length = getMaxBufferSize();
            }

            // wait until we get more bytes or we close the buffer
            while (((poolBuffer.length < length && fillRequest) || poolBuffer.length == 0)
                    && !isClosed()) {                
                try {
                    conRetrieve.await();
                }
                catch (Exception e) {                    
                }                
            }

            if (length > poolBuffer.length) {
                length = poolBuffer.length;
            }

            buffer = new byte[length];
            
            if(length > 0) {
                byte[] tempBuffer = new byte[poolBuffer.length - length];
                System.arraycopy(poolBuffer, 0, buffer, 0, length);
                System.arraycopy(poolBuffer, length, tempBuffer, 0, tempBuffer.length);
                poolBuffer = tempBuffer; // lets roll the new array
                totalBytesRetrieved += length;
                System.gc();
                conStore.signal();
            }
        }
        finally {
            lckBuffer.unlock();
        }

        return buffer;
    }
}
