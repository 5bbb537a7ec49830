/*
 * Listener notified, without any details, when a file is added or removed.
 */
package core.util.file.event;

import java.util.EventListener;

/**
 * File queue events
 *
 */
public interface FileQueueListener extends EventListener {

    public void fileAdded();

    public void fileRemoved();
}
