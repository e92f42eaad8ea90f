package org.veltarel.finance.arouter;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 按接口取 ARouter 里注册的 IProvider
 */
public class ARouterHelper {

    public static <T> T getProvider(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
