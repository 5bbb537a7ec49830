/*
 * Callbacks for read progress on a monitored input stream and for its closing.
 */
package core.util.event;

import java.util.EventListener;

public interface IInputStreamListener extends EventListener {
	public void bytesRead( InputStreamMonitorEvent evt );
	public void streamClosed( InputStreamMonitorEvent evt );
}
