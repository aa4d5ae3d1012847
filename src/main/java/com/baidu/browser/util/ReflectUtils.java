package com.baidu.browser.util;

import java.lang.reflect.Method;

/**
 * Calls of methods that not every platform version or engine has.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Calls the public method of the class on the target with the arguments (null types and
     * arguments for none). Returns its result, or null when there is no such method or it throws.
     */
    public static Object invokeMethod(Class<?> cls, Object target, String name, Class<?>[] types,
            Object[] args) {
        try {
            Method method = cls.getMethod(name, types == null ? new Class<?>[0] : types);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Exception e) {
            Logger.debug("invokeMethod " + name + ": " + e);
            return null;
        }
    }
}
