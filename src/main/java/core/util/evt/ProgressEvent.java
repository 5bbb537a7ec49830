/*
 * Holds a status text plus either a progress value or an exception; whichever constructor is used
 * leaves the other at its default, 0 or null.
 */
package core.util.evt;

import java.util.EventObject;

public class ProgressEvent extends EventObject {
	
	private float progress;
	
	private String status;
	private Exception exp;
		
	public ProgressEvent(Object source, String strStatus, float progress) {
		super(source);
		this.status = strStatus;
		this.progress = progress;
	}
	
	public ProgressEvent( Object source, String strStatus, Exception exp ) {
		super(source);
		this.status = strStatus;
		this.exp = exp;
	}
		
	public String getStatus() {
		return this.status;
	}
	
	public float getProgress() {
		return this.progress;
	}
	
	public Exception getException() {
		return exp;
	}
}
