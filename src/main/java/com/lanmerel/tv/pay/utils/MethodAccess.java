package com.lanmerel.tv.pay.utils;

import java.lang.reflect.Method;

/**
 * Calls a static method found by name at run time, so a pay module is needed only when used.
 */
public final class MethodAccess {

    private MethodAccess() {
    }

    /**
     * parameterTypes null means the method takes no arguments, and args are then not passed.
     */
    public static Object invoke(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] args)
            throws ReflectiveOperationException {
        if (parameterTypes == null) {
            parameterTypes = new Class<?>[0];
            args = new Object[0];
        }
        Method method = cls.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
