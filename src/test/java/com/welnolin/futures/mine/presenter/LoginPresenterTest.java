/*
 * Exercises LoginPresenter and the auto-login service against the stub server behind the user web
 * URL; @Before sets this up, with the request manager and ContextHolder, for every test. Password
 * login is checked for both the wrong-password message and a non-empty token. A phone-code login
 * reads back the code the stub recorded, then logs out through the real Mine tab UI. Two tests
 * start AutoLoginErrorService directly, one with a stored token the server rejects and one with no
 * stored user. Network results arrive on the main looper, which await idles while polling.
 */
package com.welnolin.futures.mine.presenter;

import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.reading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.veltarel.account.UserInfoStore;
import com.welnolin.futures.R;
import com.welnolin.futures.develop.DevelopPlugin;
import com.welnolin.futures.main.TestFuturesApplication;
import com.welnolin.futures.mine.fragment.MineFragment;
import com.welnolin.futures.mine.view.LoginView;
import com.welnolin.futures.services.AutoLoginErrorService;

import org.ellalix.utils.ContextHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.UserModelInfo;

import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * App login against the stubs server (password; phone code, which registers a new phone; logout
 * from the Mine tab), and the 1006 status that ends a stored session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LoginPresenterTest {

    private Application app;

    /**
     * Records what LoginPresenter reports.
     */
    static class RecordingView implements LoginView {
        /**
         * Set only by onLoginSuccess, so it stays null after a failed login.
         */
        UserModelInfo loggedIn;
        /**
         * Shared by showError and showSuccess, so it holds whichever message came last.
         */
        String message;

        public void showError(String message) { this.message = message; }
        public void showSuccess(String message) { this.message = message; }
        public void onLoginSuccess(UserModelInfo userModelInfo, String password) { loggedIn = userModelInfo; }
        public void showLoading() { }
        public void hideLoading() { }
        public void showContent() { }
    }

    @Before
    public void pointAtStubs() {
        app = RuntimeEnvironment.getApplication();
        AppSettingsCache.getInstance(app).setUserWebUrl(StubServers.httpBase());
        new DevelopPlugin().install(app);
        RequestManager.getInstance(app); // as RouterInitializer does at the app's start
        ContextHolder.init(app); // as FuturesApplication does (UserInfoStore reads it)
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms each round (about 5 s). On
     * timeout it just returns, and the next assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void passwordLoginAndWrongPassword() throws Exception {
        LoginPresenter presenter = new LoginPresenter(app);
        RecordingView view = new RecordingView();
        presenter.attachView(view);

        // The wrong password must produce the server's error text and no logged-in user. The later
        // correct login for the same number then sets loggedIn.
        presenter.login("13800000001", "wrong");
        await(() -> view.message != null);
        assertEquals("用户名或密码错误", view.message);
        assertEquals(null, view.loggedIn);

        presenter.login("13800000001", "pass1234");
        await(() -> view.loggedIn != null);
        assertNotNull(view.loggedIn);
        assertFalse(TextUtils.isEmpty(view.loggedIn.data.accessToken));
    }

    @Test
    public void expiredTokenClearsStoredUser() throws Exception {
        UserBean stale = new UserBean();
        stale.uid = "10001";
        stale.accessToken = "no-such-token";
        // Stores a user whose token the stub server does not know, in both the user cache and
        // UserInfoStore. Both copies must be cleared once the service's check is rejected.
        UserDataCache.getInstance(app).saveUserWithPassword(stale, "");
        UserInfoStore.getInstance().setToken(stale.accessToken).commit();

        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        Robolectric.buildService(AutoLoginErrorService.class, new Intent(app, AutoLoginErrorService.class))
                .create().startCommand(0, 1);
        await(() -> TextUtils.isEmpty(UserDataCache.getInstance(app).getAccessToken()));
        assertTrue(TextUtils.isEmpty(UserDataCache.getInstance(app).getAccessToken()));
        assertTrue(TextUtils.isEmpty(UserInfoStore.getInstance().getToken()));
    }

    @Test
    public void autoLoginWithoutStoredTokenStopsItself() {
        // With no stored user there is no token to check. No await follows, so the service must
        // stop itself within onStartCommand.
        UserDataCache.getInstance(app).clearUser();
        AutoLoginErrorService service = Robolectric.buildService(AutoLoginErrorService.class,
                new Intent(app, AutoLoginErrorService.class)).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    @Config(application = TestFuturesApplication.class) // the app as started: the Mine tab's taps count
    public void phoneCodeRegistersThenLogoutEndsSession() throws Exception {
        LoginPresenter presenter = new LoginPresenter(app);
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        presenter.sendPhoneCode("13900000077");
        // The stub server records each code it sends; the test reads it back in place of an SMS.
        await(() -> StubServers.lastPhoneCode("13900000077") != null);

        presenter.loginByPhone("13900000077", StubServers.lastPhoneCode("13900000077"));
        await(() -> view.loggedIn != null);
        assertNotNull(view.loggedIn);
        assertFalse(TextUtils.isEmpty(view.loggedIn.data.accessToken));

        // kept as the login screen keeps it; the Mine tab's logout ends it there
        UserDataCache.getInstance(app).saveUserWithPassword(view.loggedIn.data, "");
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", MineFragment.class.getName());
        // EmptyActivity hosts the fragment named in the fragmentName extra. Idling lets the Mine
        // tab run its posted work before the tap.
        Activity mine = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(R.id.tv_login_out).performClick();
        // The logout button opens a confirmation dialog, and its button reading 退出 confirms. After
        // that the nickname shows the logged-out text and the stored token is gone.
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), reading("退出")).performClick();
        assertEquals("立即登录", ((TextView) mine.findViewById(R.id.tv_nick)).getText().toString());
        assertTrue(TextUtils.isEmpty(UserDataCache.getInstance(app).getAccessToken()));
    }
}
