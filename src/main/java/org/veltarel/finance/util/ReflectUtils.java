/*
 * Builds an instance of a class named at runtime through its no-argument constructor, and lets any
 * failure propagate.
 */
package org.veltarel.finance.util;

/**
 * 反射工具
 */
public class ReflectUtils {

    /**
     * 用无参构造创建类名对应的对象
     */
    public static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
