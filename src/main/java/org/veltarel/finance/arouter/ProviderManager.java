package org.veltarel.finance.arouter;

/**
 * 与 ARouterHelper.getProvider 相同
 */
public class ProviderManager {

    public static <T> T get(Class<? extends T> service) {
        return ARouterHelper.getProvider(service);
    }
}
