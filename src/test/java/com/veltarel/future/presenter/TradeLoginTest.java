/*
 * Tests of the trade login flow against the stub servers: each test first logs the app user in,
 * then drives the future module's LoginPresenter or FuturesUserBindPresenter and checks what the
 * recording view and FuturesAccountCache hold. The static helpers RecordingLoginView, await and
 * loginAppUser are public so that TradeRulesTest and TradeScreensTest can reuse them.
 */
package com.veltarel.future.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.veltarel.account.UserInfoStore;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesLoginModelInfo;
import com.veltarel.future.view.ZDLoginView;
import com.veltarel.userrisk.RiskManager;
import com.welnolin.futures.develop.DevelopPlugin;
import com.welnolin.futures.mine.session.SessionManager;
import com.welnolin.futures.mine.view.LoginView;

import org.ellalix.utils.ContextHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.trade.modules.UserModelInfo;

import java.lang.ref.Reference;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * Trade login (ZD over HTTP) and the bound broker account, from a logged-in app user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeLoginTest {

    private Application app;

    /**
     * result takes the message code of a login answer, account the code passed to showMessage,
     * which tests read as the account now logged in; both are volatile so a write from another
     * thread is seen by the polling loop.
     */
    public static class RecordingLoginView implements ZDLoginView {
        public volatile String result;
        public volatile String account;

        public void showLoginResult(String messageCode, ZDFuturesLoginModelInfo info) { result = messageCode; }
        public void showMessage(String messageCode, String message) { account = messageCode; }
        public void showLoading() { }
        public void hideLoading() { }
    }

    /**
     * Runs due main-looper tasks, then sleeps, up to 200 times (about 10 s); unlike a
     * clock-advancing wait it does not fire delayed posts, and it returns silently on timeout,
     * leaving callers to assert.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Logs the app user in as LoginFragment does, so the trade screens see a token. */
    public static void loginAppUser(final Application app) throws InterruptedException {
        ContextHolder.init(app);
        RequestManager.getInstance(app); // as RouterInitializer does at the app's start
        TcpRequestManager.getOrCreateInstance(); // likewise: every request's common params read its key
        String base = StubServers.httpBase();
        AppSettingsCache prefs = AppSettingsCache.getInstance(app);
        // Both the user and the futures base URLs point at the stub HTTP server.
        prefs.setUserWebUrl(base);
        prefs.setFuturesUrl(base);
        new DevelopPlugin().install(app);
        com.welnolin.futures.mine.presenter.LoginPresenter login = new com.welnolin.futures.mine.presenter.LoginPresenter(app);
        LoginView view = new LoginView() {
            public void showError(String message) { }
            public void showSuccess(String message) { }
            // Stores the session through SessionManager, which is what makes the token the await
            // below checks non-empty.
            public void onLoginSuccess(UserModelInfo info, String password) { SessionManager.onLoginSuccess(app, info.data, password, 2); }
            public void showLoading() { }
            public void hideLoading() { }
            public void showContent() { }
        };
        login.attachView(view);
        login.login("13800000001", "pass1234");
        // A non-empty token in UserInfoStore marks the login as finished.
        await(() -> !TextUtils.isEmpty(UserInfoStore.getInstance().getToken()));
        // the presenter holds its view weakly, as a screen holds it strongly: keep it until the answer
        Reference.reachabilityFence(view);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test in this class starts from a logged-in app user.
        loginAppUser(app);
    }

    @Test
    public void zdLoginChecksPasswordThenSavesTradeToken() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginPresenter presenter = new LoginPresenter(app);
        RecordingLoginView view = new RecordingLoginView();
        presenter.attachView(view);

        // A wrong password first: the view's result gets the error text the broker answered with.
        presenter.loginByChannel(activity, "660001", "000000", "zdqh", true);
        await(() -> view.result != null);
        assertEquals("资金账号或密码错误", view.result);

        // both risk disclosures of the login already read for this account
        RiskManager.getInstance().recordClickRisk(activity, "660001", "1002", null, null);
        RiskManager.getInstance().recordClickRisk(activity, "660001", null, "zdqh", "1");
        Thread.sleep(500);
        // With the disclosures recorded, the right password reaches the account step rather than a
        // disclosure prompt.
        presenter.loginByChannel(activity, "660001", "111111", "zdqh", true);
        await(() -> view.account != null);
        assertEquals("660001", view.account);
        // A successful login switches the current channel to zdqh and saves a non-empty trade
        // token.
        assertEquals("zdqh", FuturesAccountCache.getInstance(app).getCurChannel());
        assertFalse(TextUtils.isEmpty(FuturesAccountCache.getInstance(app).getLoginModel().tradeToken));
    }

    @Test
    public void boundAccountBecomesCurrentBroker() throws Exception {
        // Clearing the cache first makes the await below wait for the bound account just loaded,
        // not a binding an earlier test saved.
        FuturesAccountCache.getInstance(app).clearCache();
        new FuturesUserBindPresenter(app).loadBoundAccounts(UserInfoStore.getInstance().getToken());
        await(() -> !TextUtils.isEmpty(FuturesAccountCache.getInstance(app).getBoundChannel()));
        // The stub server binds the app user to the xjyqh account 880001.
        assertEquals("xjyqh", FuturesAccountCache.getInstance(app).getBoundChannel());
        assertEquals("880001", FuturesAccountCache.getInstance(app).getBoundAccount());
    }

    @Test
    public void failedBindCheckEndsTheLoginWithAnError() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginPresenter presenter = new LoginPresenter(app);
        RecordingLoginView view = new RecordingLoginView();
        presenter.attachView(view);
        // The static URL is kept and restored in finally, so later tests see the real server
        // address even if the wait throws.
        String userServer = ServerUrls.userServerUrl;
        ServerUrls.userServerUrl = "http://127.0.0.1:1/UserWebServer/"; // the bind check meets a network error
        try {
            presenter.loginByChannel(activity, "990001", "111111", "ctp", false);
            await(() -> view.result != null);
        } finally {
            ServerUrls.userServerUrl = userServer;
        }
        // A network error in the bind check ends the login with the tr_error_sever text rather
        // than a broker answer.
        assertEquals(app.getString(com.veltarel.future.R.string.tr_error_sever), view.result);
    }
}
