/*
 * Checks NicknameDialog against the user server. After a login is saved to UserDataCache, the
 * dialog is shown with a Handler that records each message code it gets. A name with a space and
 * punctuation is refused on the input field without any message, while a plain name produces two
 * codes in order and comes back in a fresh login's nick.
 */
package com.welnolin.futures.wights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.presenter.LoginPresenter;
import com.welnolin.futures.mine.view.LoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.trade.modules.UserModelInfo;

import java.util.function.BooleanSupplier;

/**
 * The nickname typed in the dialog is stored by the user server (user/ChangeInfo) and comes back
 * with the next login; a name with other characters is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class NicknameDialogTest {

    /**
     * Unlike the alert test's helper, runs only tasks already due on the main looper, then sleeps;
     * up to 100 rounds, about 5 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Logs in and returns the user; if none arrives in time the assertion fails with whatever text
     * reached showSuccess.
     */
    private static UserModelInfo login(Application app) throws InterruptedException {
        final UserModelInfo[] user = new UserModelInfo[1];
        final String[] error = new String[1];
        LoginPresenter presenter = new LoginPresenter(app);
        // the presenter holds its view weakly: the view stays referenced until the answer is in
        final LoginView view = new LoginView() {
            public void showError(String message) { }
            public void showSuccess(String message) { error[0] = message; }
            public void onLoginSuccess(UserModelInfo userModelInfo, String password) { user[0] = userModelInfo; }
            public void showLoading() { }
            public void hideLoading() { }
            public void showContent() { }
        };
        presenter.attachView(view);
        presenter.login("13800000002", "secret99");
        await(() -> user[0] != null || view == null);
        assertNotNull(error[0], user[0]);
        return user[0];
    }

    @Test
    public void nicknameIsChangedOnServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saving the account makes the dialog's change request go out for this user.
        UserDataCache.getInstance(app).saveUserWithPassword(login(app).data, "secret99");

        final StringBuilder messages = new StringBuilder();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Codes are appended in arrival order with ';' after each, so the exact sequence
                // can be compared as one string.
                messages.append(msg.what).append(';');
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new NicknameDialog(activity, handler).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_new_nickname);

        input.setText("新 名字!");
        dialog.findViewById(R.id.dl_btn_bottom_ok).performClick();
        // Flushes anything the dialog posted, so the empty check below also covers messages sent
        // asynchronously.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称仅支持中英文及数字", String.valueOf(input.getError()));
        assertEquals("", messages.toString());

        input.setText("期货新人");
        dialog.findViewById(R.id.dl_btn_bottom_ok).performClick();
        // Waits for the later code, then demands exactly the two codes in this order.
        await(() -> messages.toString().contains("3782;"));
        assertEquals("3781;3782;", messages.toString());
        // A new login reads the nick from the server, showing the change was stored there and not
        // only shown locally.
        assertEquals("期货新人", login(app).data.nick);
    }
}
