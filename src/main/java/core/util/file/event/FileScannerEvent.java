package core.util.file.event;

import java.io.File;
import java.util.EventObject;

/**
 *
 * File scanner event
 *
 */
public class FileScannerEvent extends EventObject {

    private File fFile;

    /**
     *
     * @param oSource Source of event or who fired the event
     * @param fFile Scanned file
     */
    public FileScannerEvent(Object oSource, File fFile) {
        // EventObject rejects a null source, so every event needs the object that fired it.
        super(oSource);
        this.fFile = fFile;
    }

    public File getFile() {
        return fFile;
    }
}
