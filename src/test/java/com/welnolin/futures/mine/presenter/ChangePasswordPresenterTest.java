/*
 * Logs a stub account in through LoginPresenter to get a real access token. It then runs
 * ChangePasswordPresenter's old-password check twice with that token, first with a wrong password
 * and then with the right one. The login reuses LoginPresenterTest's RecordingView, and both
 * presenters send their requests to the stub server set as the user web URL. Answers are delivered
 * on the main looper, so each step polls with await before asserting.
 */
package com.welnolin.futures.mine.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welnolin.futures.develop.DevelopPlugin;
import com.welnolin.futures.mine.view.PasswordView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.RequestManager;

import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * Changing the login password starts by checking the old one for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ChangePasswordPresenterTest {

    /**
     * Idles the main looper and sleeps 50 ms per round, for up to 100 rounds (about 5 s), until
     * done holds. On timeout it returns quietly, so the assertion after it is what fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void oldPasswordIsChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsCache.getInstance(app).setUserWebUrl(StubServers.httpBase());
        new DevelopPlugin().install(app);
        RequestManager.getInstance(app); // as RouterInitializer does at the app's start

        LoginPresenter login = new LoginPresenter(app);
        LoginPresenterTest.RecordingView loginView = new LoginPresenterTest.RecordingView();
        login.attachView(loginView);
        login.login("13800000002", "secret99");
        await(() -> loginView.loggedIn != null);
        assertNotNull(loginView.loggedIn);
        // This token belongs to account 13800000002 with password secret99, the same password
        // checked as correct below.
        String token = loginView.loggedIn.data.accessToken;

        final StringBuilder calls = new StringBuilder();
        ChangePasswordPresenter presenter = new ChangePasswordPresenter(app);
        // the presenter holds its view weakly: the view stays referenced until the answers are in
        final PasswordView2 view = new PasswordView2() {
            public void openPutNewPage() { calls.append("next;"); }
            public void onPasswordChanged() { calls.append("changed;"); }
            public void onPasswordCheckPassed() { }
            public void onPasswordCheckFailed() { calls.append("failed;"); }
            public void showLoading() { }
            public void hideLoading() { }
        };
        presenter.attachView(view);
        presenter.checkPassword("wrong", token);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // a wrong password: the server's message, and no next page
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        presenter.checkPassword("secret99", token);
        // The lambda captures view, which keeps the weakly held view reachable while polling. view
        // is final and never null, so only a recorded callback ends the wait early.
        await(() -> calls.length() > 0 || view == null);
        // The wrong attempt must have left calls empty, with neither failed; nor next; recorded;
        // otherwise the wait above would end at once and this comparison would fail.
        assertEquals("next;", calls.toString());
    }
}
