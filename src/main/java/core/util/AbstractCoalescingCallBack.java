package core.util;

import javax.swing.Timer;

/**
 * Turns a burst of ping calls into one doCallBack call, made on the Swing event thread once the
 * pings have stopped for COALESCE_DELAY milliseconds.
 */
public abstract class AbstractCoalescingCallBack {

	public static final int COALESCE_DELAY = 200;

	private final Timer timer;

	public AbstractCoalescingCallBack() {
		timer = new Timer(COALESCE_DELAY, evt -> doCallBack());
		timer.setRepeats(false);
	}

	/**
	 * Each ping restarts the delay.
	 */
	public void ping() {
		timer.restart();
	}

	protected abstract void doCallBack();

}
