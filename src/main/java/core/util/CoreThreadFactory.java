package core.util;

import java.util.concurrent.ThreadFactory;

/**
 * Makes daemon threads, so a task such as a copy's reader or writer never keeps the JVM alive.
 */
public class CoreThreadFactory implements ThreadFactory {

	private static final Object SYNC_LOCK = new Object();

	private static CoreThreadFactory uiInstance;

	public static CoreThreadFactory getUIInstance() {

		synchronized (SYNC_LOCK) {

			if (uiInstance == null) {
				uiInstance = new CoreThreadFactory();
			}

		}

		return uiInstance;
	}

	@Override
	public Thread newThread(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	}

}
