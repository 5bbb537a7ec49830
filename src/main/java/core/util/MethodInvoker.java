package core.util;

import java.lang.reflect.Method;

/**
 * Calls a public method by name and parameter types on its parent, or a static method when the
 * parent is a Class.
 */
public class MethodInvoker {

	private Object parent;
	private String methodName;
	private Class[] parameterTypes;
	private Object[] parameters;

	public MethodInvoker setParent(Object parent) {
		this.parent = parent;
		return this;
	}

	public MethodInvoker setMethodName(String methodName) {
		this.methodName = methodName;
		return this;
	}

	public MethodInvoker with(Class[] parameterTypes, Object[] parameters) {
		this.parameterTypes = parameterTypes;
		this.parameters = parameters;
		return this;
	}

	/**
	 * Returns the method's result. A method that can't be found or called fails with an
	 * IllegalStateException naming it.
	 */
	public Object execute() {
		boolean isStatic = parent instanceof Class;
		Class type = isStatic ? (Class) parent : parent.getClass();
		try {
			Method method = type.getMethod(methodName, parameterTypes);
			return method.invoke(isStatic ? null : parent, parameters);
		} catch (ReflectiveOperationException exp) {
			throw new IllegalStateException("Could not call " + type.getName() + "." + methodName, exp);
		}
	}

}
