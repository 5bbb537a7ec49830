/*
 * Receives scan start, scan completion and file-added notifications, each carrying a
 * FileScannerEvent with a file.
 */
package core.util.file.event;

import java.util.EventListener;

/**
 *
 * File scanner listener
 *
 */
public interface FileScannerListener extends EventListener {

    public void scanningStarted(FileScannerEvent event);

    public void scanningCompleted(FileScannerEvent event);

    public void fileAdded(FileScannerEvent event);
}
