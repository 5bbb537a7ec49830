/*
 * Checks that three quick invoke calls on a MethodInvocationCoalescingCallBack become one call of
 * the named method. The target is either an object or, for a static method, a Class. The one call
 * is made with the parameters of the last invoke.
 */
package core.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MethodInvocationCoalescingCallBackTest {

	/**
	 * Static so that the static record method can reach it.
	 */
	public static final List<String> lstStaticCalls = Collections.synchronizedList(new ArrayList<>());

	public static void record(String value) {
		lstStaticCalls.add(value);
	}

	public static class Target {

		public final List<String> lstCalls = Collections.synchronizedList(new ArrayList<>());

		public void setName(String name) {
			lstCalls.add(name);
		}

	}

	private static void invokeBurstAndWait(MethodInvocationCoalescingCallBack callBack, List<String> lstCalls)
			throws InterruptedException {
		callBack.invoke("a");
		callBack.invoke("b");
		callBack.invoke("c");
		// Polls up to five seconds for the first call, which comes only after the coalesce delay.
		// It then waits two more delays so that any second call would also be seen before the
		// assertion.
		for (int tries = 0; tries < 500 && lstCalls.isEmpty(); tries++) {
			Thread.sleep(10);
		}
		Thread.sleep(AbstractCoalescingCallBack.COALESCE_DELAY * 2);
	}

	@Test
	public void burstOnAnObjectsMethodBecomesOneCallWithTheLastParameters() throws Exception {
		Target target = new Target();
		invokeBurstAndWait(new MethodInvocationCoalescingCallBack(target, "setName", String.class), target.lstCalls);
		assertEquals(Arrays.asList("c"), target.lstCalls);
	}

	@Test
	public void burstOnAClassesStaticMethodBecomesOneCallWithTheLastParameters() throws Exception {
		Class<?> parent = MethodInvocationCoalescingCallBackTest.class;
		invokeBurstAndWait(new MethodInvocationCoalescingCallBack(parent, "record", String.class), lstStaticCalls);
		assertEquals(Arrays.asList("c"), lstStaticCalls);
	}

}
