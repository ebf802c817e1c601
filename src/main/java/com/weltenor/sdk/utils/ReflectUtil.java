/*
 * invoke walks the target's public methods, inherited ones included, and calls the first one whose
 * name matches and whose parameters accept the arguments.
 */
package com.weltenor.sdk.utils;

import java.lang.reflect.Method;

/**
 * 反射调用公开方法，找不到或出错时返回 null（WebSettings 的可选设置用）。
 */
public class ReflectUtil {

    public static Object invoke(Object target, String methodName, Object[] args) {
        try {
            // The order of getMethods is unspecified, so when several overloads match, which one
            // runs is not fixed.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(methodName) && matches(method.getParameterTypes(), args)) {
                    return method.invoke(target, args);
                }
            }
        } catch (Throwable e) {
            // Any throwable ends here, whether from the call itself, a null target or null args,
            // and then null is returned. A void method also returns null.
            Logger.debug("反射调用失败: " + methodName + " " + e);
        }
        return null;
    }

    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        return invoke(target, methodName, args);
    }

    // 参数个数相同，且每个参数可传给对应类型（Boolean/Integer/Long 对应基本类型）
    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            // Only boolean, int and long are mapped to wrappers, so a parameter of any other
            // primitive type never accepts a non-null argument.
            if (type == boolean.class) {
                type = Boolean.class;
            } else if (type == int.class) {
                type = Integer.class;
            } else if (type == long.class) {
                type = Long.class;
            }
            // A null argument matches any type; if it is passed to a primitive parameter, invoke
            // throws and the result is null.
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
