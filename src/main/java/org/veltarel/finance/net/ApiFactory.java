/*
 * Keeps one lazily created singleton, guarded by synchronized, that turns service interfaces into
 * request proxies through a ServiceProxyFactory.
 */
package org.veltarel.finance.net;

/**
 * 接口代理的入口: create(接口) 返回由注解生成请求的代理
 */
public class ApiFactory {

    private static ApiFactory instance;

    private final ServiceProxyFactory proxyFactory = new ServiceProxyFactory();

    public static synchronized ApiFactory getInstance() {
        if (instance == null) {
            instance = new ApiFactory();
        }
        return instance;
    }

    /**
     * Each call asks the factory again for a proxy.
     */
    public <T> T create(Class<T> service) {
        return proxyFactory.createProxy(service);
    }
}
