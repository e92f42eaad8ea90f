/*
 * Per-method executor for proxied calls; create() yields an HttpMethodHandler parsed from the
 * method's annotations.
 */
package org.veltarel.finance.net;

import java.lang.reflect.Method;

/**
 * 代理方法的执行者, 由方法注解解析生成
 */
abstract class MethodHandler {

    abstract <T> T invoke(Object[] args);

    static MethodHandler create(Method method) {

        return new HttpMethodHandler().parseAnnotations(method);
    }
}
