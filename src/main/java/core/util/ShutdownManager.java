/*
 * Runs registered hooks at JVM exit: the shared instance registers itself as a shutdown hook, and
 * when the JVM runs it, it calls the run method of each added Thread in the order they were added.
 */
package core.util;

import java.util.Vector;

public class ShutdownManager extends Thread {
    
    private static final Object SYNC_LOCK = new Object();
    
    private static ShutdownManager instance;
    
    private Vector<Thread> vctHooks;
    
    
    public static ShutdownManager getInstance() {
    
        synchronized (SYNC_LOCK) {
            
            if (instance == null) {
                instance = new ShutdownManager();
            }
            
        }
        
        return instance;
    }
    
    
    public ShutdownManager() {
    
        vctHooks = new Vector<>(10);
        Runtime.getRuntime().addShutdownHook(this);
        
    }
    
    
    public void addShutdownHook(Thread hook) {
    
        vctHooks.add(hook);
        
    }
    
    
    public void removeShutdownHook(Thread hook) {
    
        vctHooks.remove(hook);
        
    }
    
    
    @Override
    public void run() {
    
        // Hooks run one after another on this thread and are not started as threads of their own.
        // The array snapshot keeps a concurrent add or remove from disturbing the loop, and an
        // exception from one hook stops the rest.
        Thread[] lstHooks = vctHooks.toArray(new Thread[vctHooks.size()]);
        for (Thread thread : lstHooks) {
            thread.run();
        }
        
    }
    
}
