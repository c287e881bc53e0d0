package ru.welvivel.android.utils.notification;

import java.lang.reflect.Method;

public class MethodHandler {
	private Method _method;
	private Object _class;

	public MethodHandler(Object object, String method_name) {

		_class = object;
		try {
			// Only a public method taking exactly one Notice is found. On failure the error is
			// printed and getMethod returns null.
			_method = _class.getClass().getMethod(method_name, Notice.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	public Method getMethod() {
		return _method;
	}

	public Object getObject() {
		return _class;
	}
}
