package core.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test listener for any listener interface: records the name and the event of each call.
 */
public class EventRecorder implements InvocationHandler {

	public final List<String> lstNames = Collections.synchronizedList(new ArrayList<>());
	public final List<Object> lstEvents = Collections.synchronizedList(new ArrayList<>());

	public <L> L as(Class<L> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, this));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getDeclaringClass() == Object.class) {
			// equals, hashCode and toString by identity, as EventListenerList needs them
			return method.getName().equals("equals") ? proxy == args[0]
					: method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "EventRecorder";
		}
		lstNames.add(method.getName());
		lstEvents.add(args == null ? null : args[0]);
		return null;
	}

	/**
	 * Waits up to ten seconds for a call of the named method.
	 */
	public void awaitCall(String name) throws InterruptedException {
		for (int tries = 0; tries < 1000 && !lstNames.contains(name); tries++) {
			Thread.sleep(10);
		}
	}

}
