package com.veltarel.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.CTPFuturesTradePosition;
import com.veltarel.future.model.FutureLogoutModuleInfo;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.model.XJYFuturesLoginResponse;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.net.ServerSelector;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.develop.DevelopPlugin;

import org.ellalix.utils.ContextHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.tcp.TcpRequestManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * For a CTP broker: the app's TCP client (FutureTradeApi) against the stubs trade server, its
 * address taken from futures.json through ServerSelector; a session the broker ended is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FutureTradeApiTest {

    private Application app;

    /** Keeps what a handler was given; failure marks status -1 when no body came back. */
    static class Result<T extends BaseRespModel> extends AbstractResponseHandler<T> {
        final AtomicReference<T> body = new AtomicReference<>();
        volatile boolean done;
        volatile boolean ok;

        Result(Application app) {
            super(app);
        }

        @Override
        public void onSuccess(T t) {
            body.set(t);
            ok = true;
            done = true;
        }

        @Override
        public void onFailure(VolleyError error, T t) {
            body.set(t);
            done = true;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private <T extends BaseRespModel> Result<T> call(java.util.function.Consumer<Result<T>> request) throws InterruptedException {
        Result<T> r = new Result<>(app);
        request.accept(r);
        await(() -> r.done);
        assertTrue("no answer", r.done);
        return r;
    }

    @Before
    public void loginCtp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        TcpRequestManager.getOrCreateInstance(); // as RouterInitializer does at the app's start
        AppSettingsCache prefs = AppSettingsCache.getInstance(app);
        prefs.setCtpConfigUrl(StubServers.httpBase() + "/broker/futures.json");
        new DevelopPlugin().install(app);
        UserInfoStore.getInstance().setToken("").commit();
        FuturesAccountCache cache = FuturesAccountCache.getInstance(app);
        cache.saveBinding("990001", "ctp");
        FutureDataApi.fetchCtpConfig();
        // the config list is kept in memory by a singleton: wait for the stubs' own address, not an earlier test's
        await(() -> StubServers.tradeTcp().equals(ServerSelector.getInstance().getAddress()));

        Result<XJYFuturesLoginResponse> login = call(r -> FutureTradeApi.login(app, "990001", "111111", new byte[0], r));
        assertTrue(login.ok);
        FuturesLoginModel model = new FuturesLoginModel();
        model.account = "990001";
        model.tradeToken = login.body.get().getData().getTradeToken();
        cache.saveLoginModel(model);
    }

    @Test
    public void endedSessionClearsTheTradeLogin() throws Exception {
        FuturesAccountCache cache = FuturesAccountCache.getInstance(app);
        String token = cache.getLoginModel().tradeToken;
        assertTrue(this.<FutureLogoutModuleInfo>call(r -> FutureTradeApi.logout(app, token, r)).ok);
        // the broker has ended the session: the next query's 1006 makes the app drop its trade token
        assertFalse(this.<CTPFuturesTradePosition>call(r -> FutureTradeApi.queryPosition(app, r)).ok);
        assertEquals("", cache.getLoginModel().tradeToken);
    }
}
