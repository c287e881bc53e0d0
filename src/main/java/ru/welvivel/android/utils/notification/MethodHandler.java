/*
 * Binds a target object to its public method of the given name that takes one Notice, found by
 * reflection, so that Notifier can invoke it.
 */
package ru.welvivel.android.utils.notification;

import java.lang.reflect.Method;

public class MethodHandler {
	private Method method;
	private Object object;

	public MethodHandler(Object object, String methodName) {

		this.object = object;
		try {
			// If the lookup throws, the error is printed and method stays null.
			method = object.getClass().getMethod(methodName, Notice.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	public Method getMethod() {
		return method;
	}

	public Object getObject() {
		return object;
	}
}
