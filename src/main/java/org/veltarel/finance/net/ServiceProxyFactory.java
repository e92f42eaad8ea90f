/*
 * Creates JDK dynamic proxies for service interfaces. Each call is routed to a MethodHandler
 * parsed from the called method and cached per Method in this factory. The proxy returns whatever
 * that handler's invoke returns.
 */
package org.veltarel.finance.net;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 为接口生成动态代理, 方法调用交给对应的MethodHandler执行
 */
class ServiceProxyFactory {

    private final Map<Method, MethodHandler> methodCache = new ConcurrentHashMap<>();


    public <T> T createProxy(Class<T> service) {

        // Only interfaces are parsed in advance; Proxy.newProxyInstance below throws
        // IllegalArgumentException for a class anyway.
        if (isInterface(service)) {

            cacheMethods(service);
        }

        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object doService, Method method, Object[] args) throws Throwable {

                // Methods declared by Object, such as toString or hashCode, run on the
                // InvocationHandler itself and are never parsed.
                if (method.getDeclaringClass() == Object.class) {

                    return method.invoke(this, args);
                }

                return getHandler(method).invoke(args);
            }
        });
    }


    /**
     * 缓存解析后的methodHandler
     */
    private void cacheMethods(Class service) {

        Method[] declaredMethods = service.getDeclaredMethods();

        for (Method method : declaredMethods) {

            getHandler(method);
        }
    }

    /**
     * 获取method Handler, 如果容器中不包含,会执行handler的解析
     */
    private MethodHandler getHandler(Method method) {

        MethodHandler handler = methodCache.get(method);

        // A miss parses the method and stores the result; methods parsed ahead in cacheMethods are
        // found here on their first call.
        if (handler == null) {

            handler = MethodHandler.create(method);

            synchronized (methodCache) {

                methodCache.put(method, handler);
            }

        }

        return handler;
    }





    private boolean isInterface(Class service) {

        return service.isInterface();
    }


}
