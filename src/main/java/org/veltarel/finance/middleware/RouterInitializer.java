/*
 * Creates the HTTP and TCP request-manager singletons, then fills the shared Router with handlers
 * built by reflection from class-name strings, each keyed by a name-and-number string. initialize
 * must run first, since it stores the Application and starts both managers before any handler is
 * created.
 */
package org.veltarel.finance.middleware;

import android.app.Application;

import org.ellalix.router.Router;
import org.ellalix.router.RouterHandler;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.ReflectUtils;

public class RouterInitializer {

    private Application application;

    public void initialize(Application application) {
        this.application = application;
        RequestManager.getInstance(application);
        TcpRequestManager.getOrCreateInstance();
        // Registration happens only after both request managers exist, so any handler constructor
        // that reaches for them finds them ready.
        registerRouters();
    }

    private void registerRouters() {

        registerRouter("Loading:00", "com.welnolin.futures.main.router.LoadingRouter");
        registerRouter("H5:06", "org.veltarel.finance.router.H5Router");

        registerRouter("TcpSubscribe:09", "com.welnolin.futures.main.router.TcpSubscribeRouter");
        registerRouter("TradeZD:10", "com.welnolin.futures.trade.router.TradeFutureRouter");

        registerRouter("User:11", "com.welnolin.futures.main.router.UserRouter");


        registerRouter("Login:01", "com.welnolin.futures.main.router.LoginComponentRouter");

        registerRouter("User:12", "com.welnolin.futures.router.UtilsRouter");

        registerRouter("TEMP:13", "com.welnolin.futures.router.TempRouter");


    }

    /**
     * Instantiates the handler by class name and registers it under routerName. Any failure, such
     * as a class that cannot be loaded or one that is not a RouterHandler, is printed and
     * swallowed, so that key stays unregistered while the remaining registrations still run.
     */
    private void registerRouter(String routerName, String routerUrl) {
        try {
            Router.getInstance().register(routerName, (RouterHandler) ReflectUtils.newInstance(routerUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
