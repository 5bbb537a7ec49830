/*
 * Defers a reflective method call through the coalescing base class. The constructor puts the
 * target and method name into a lazily created MethodInvoker, invoke stores the arguments and
 * pings the base, and doCallBack runs the invoker with the fixed parameter types and the stored
 * arguments.
 */
package core.util;

public class MethodInvocationCoalescingCallBack extends AbstractCoalescingCallBack {
	
	private MethodInvoker invoker;
	private Class[] parameterTypes;
	private Object[] parameters;
	
	public MethodInvocationCoalescingCallBack(Object parent, String method, Class... parameterTypes) {
		getInvoker().setParent(parent).setMethodName(method);
		this.parameterTypes = parameterTypes;
	}
	
	public MethodInvocationCoalescingCallBack(Class parent, String method, Class... parameterTypes) {
		getInvoker().setParent(parent).setMethodName(method);
		this.parameterTypes = parameterTypes;
	}
	
	public void invoke(Object... parameters) {
		setParameters(parameters);
		ping();
	}
	
	@Override
	protected void doCallBack() {
		// Reads the arguments stored when it runs, so a later invoke made before this runs
		// replaces the earlier ones.
		getInvoker().with(getParameterTypes(), getParameters()).execute();
	}
	
	public Class[] getParameterTypes() {
		return parameterTypes;
	}
	
	public Object[] getParameters() {
		return parameters;
	}
	
	public void setParameters(Object... parameters) {
		this.parameters = parameters;		
	}

	public MethodInvoker getInvoker() {
		if (invoker == null) {
			invoker = new MethodInvoker();
		}
		return invoker;
	}

	

}
