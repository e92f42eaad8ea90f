package com;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ellalix.log.Logger;
import org.ellalix.utils.ContextHolder;

/**
 * Brings up the shared libraries at app start: the context holder, the gateway codec and ARouter.
 */
public class AppBootstrap {
    private static boolean routerReady;

    private AppBootstrap() {
    }

    /**
     * Before anything sends a request.
     */
    public static void preInit() {
        GatewayCrypto.init();
    }

    public static void init() {
        preInit();
    }

    public static void attach(Context context) {
        ContextHolder.init(context);
    }

    public static void init(Context context) {
        attach(context);
        Context app = context.getApplicationContext();
        if (!routerReady && app instanceof Application) {
            try {
                ARouter.init((Application) app);
                routerReady = true;
            } catch (Exception e) {
                // Without route tables the ARouter screens stay closed; the rest runs on.
                Logger.error("AppBootstrap", e);
            }
        }
    }
}
