/*
 * Reports how many bytes of a stream's expected length have been read.
 */
package core.util.event;

import java.util.EventObject;

public class InputStreamMonitorEvent extends EventObject {

	private long bytesRead;
	private long byteLength;

	public InputStreamMonitorEvent( Object source, long bytesRead, long byteLength ) {
		super(source);
		this.bytesRead = bytesRead;
		this.byteLength = byteLength;
	}
	
	public InputStreamMonitorEvent( Object source ) {
		this( source, 0, 0 );
	}
	
	/**
	 * Divides as float, so 512 of 2048 gives 0.25; a length of 0, as the one-argument constructor
	 * sets, gives NaN.
	 */
	public float getProgress() {
		return (float) getBytesRead() / getByteLength();
	}
	
	public long getByteLength() {
		return byteLength;
	}
	
	public long getBytesRead() {
		return bytesRead;
	}
	
}
