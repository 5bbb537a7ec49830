/*
 * Carries the details of one copy notification: the source file, an optional destination, a byte
 * count and an optional exception, with the event origin kept by EventObject. Every constructor
 * chains to the three-argument form, so a field not passed keeps its default: destination null,
 * bytes 0, exception null.
 */
package core.util.copy.event;

import java.io.File;
import java.util.EventObject;

public class CopyFileEvent extends EventObject {
	
	private File fSource;
	private File fDest;
	
	/**
	 * Stays 0 for events built without a byte count, so 0 can mean either that no count was given
	 * or that zero bytes were counted.
	 */
	private long lBytes;
	private Exception exp;
	
	public CopyFileEvent( Object oSource, File fSource, File fDest) {
		super( oSource );
		this.fDest = fDest;
		this.fSource = fSource;
	}
	
	public CopyFileEvent( Object oSource, File fSource ) {
		this( oSource, fSource, ( File ) null );
	}
	
	public CopyFileEvent( Object oSource, File fSource, File fDest, Exception exp ) {
		this( oSource, fSource, fDest );
		this.exp = exp;
	}
	
	public CopyFileEvent( Object oSource, File fSource, Exception exp ) {
		this( oSource, fSource, null, exp );
		this.exp = exp;
	}
	
	public CopyFileEvent( Object oSource, File fSource, long lBytes ) {
		this( oSource, fSource, null, lBytes );
	}
	
	public CopyFileEvent( Object oSource, File fSource, File fDest, long lBytes ) {
		this( oSource, fSource, fDest );
		this.lBytes = lBytes;
	}
	
	public File getDestinationFile() {
		return fDest;
	}
	
	public File getSourceFile() {
		return fSource;
	}
	
	public long getBytes() {
		return lBytes;
	}
	
	public Exception getException() {
		return exp;
	}
}
