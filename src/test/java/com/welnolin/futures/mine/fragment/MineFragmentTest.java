package com.welnolin.futures.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.ChangePhoneActivity;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.mine.presenter.LoginPresenter;
import com.welnolin.futures.mine.view.LoginView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.trade.modules.UserModelInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * From the Mine tab: logged in, the header (avatar, nickname) sits above the account rows and
 * 退出登录 comes last; a cropped avatar is uploaded to the image server and becomes the user's avatar.
 * Logged out, the header offers 立即登录 and the phone row asks for a login; logged in, the phone
 * number is changed in two steps (code to the old phone, then code to the new one).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Logs in with a phone code (a new phone registers) and keeps the session as the login screen does. */
    private String loginByPhone(String phone) throws InterruptedException {
        final UserModelInfo[] user = new UserModelInfo[1];
        LoginPresenter presenter = new LoginPresenter(app);
        // the presenter holds its view weakly: the view stays referenced until the answer is in
        final LoginView view = new LoginView() {
            public void showError(String message) { }
            public void showSuccess(String message) { }
            public void onLoginSuccess(UserModelInfo userModelInfo, String password) { user[0] = userModelInfo; }
            public void showLoading() { }
            public void hideLoading() { }
            public void showContent() { }
        };
        presenter.attachView(view);
        presenter.sendPhoneCode(phone);
        await(() -> StubServers.lastPhoneCode(phone) != null);
        presenter.loginByPhone(phone, StubServers.lastPhoneCode(phone));
        await(() -> user[0] != null || view == null);
        assertNotNull(user[0]);
        UserDataCache.getInstance(app).saveUserWithPassword(user[0].data, "");
        return user[0].data.accessToken;
    }

    /** The user server's user/GetUserInfo for a token. */
    private static JSONObject userInfo(String token) throws Exception {
        try (InputStream in = new URL(StubServers.httpBase() + "/UserWebServer/user/GetUserInfo?accessToken=" + token).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    /** A tap, once earlier taps' debounce has passed. */
    private static void tap(FragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private FragmentActivity openMine() {
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", MineFragment.class.getName());
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        String token = loginByPhone("13900000081");
        // off Wi-Fi the upload goes through the system's default proxy, this run's HTTP proxy settings,
        // which name the stubs' HTTP port (the system names its networks)
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        ReflectionHelpers.setField(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), "mTypeName", "MOBILE");
        ReflectionHelpers.setField(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), "mTypeName", "WIFI");

        FragmentActivity activity = openMine();
        // one screen: the login area holds the avatar and the nickname; 退出登录 follows the last row
        View header = activity.findViewById(R.id.ll_login);
        assertTrue(header == activity.findViewById(R.id.iv_head).getParent()
                && header == activity.findViewById(R.id.ll_nick).getParent());
        assertEquals(UserDataCache.getInstance(app).getUser().nick,
                ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());
        View logout = activity.findViewById(R.id.tv_login_out);
        assertTrue(logout.isShown());
        assertTrue(logout.getTop() >= activity.findViewById(R.id.pf_setting).getBottom());
        Fragment mine = activity.getSupportFragmentManager().getFragments().get(0);
        // the album hands back a picture; the crop screen writes its square into the file it is given
        File picture = new File(app.getCacheDir(), "album.jpg");
        writePicture(picture);
        mine.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(cropped.exists());
        writePicture(cropped);
        mine.onActivityResult(1002, Activity.RESULT_OK, new Intent());

        await(() -> !TextUtils.isEmpty(UserDataCache.getInstance(app).getUser().avatar));
        String avatar = UserDataCache.getInstance(app).getUser().avatar;
        assertTrue(avatar, avatar.startsWith(StubServers.httpBase() + "/img/"));
        assertEquals(avatar, userInfo(token).getString("avatar"));
    }

    @Test
    public void phoneIsChangedAfterTheOldPhoneIsVerified() throws Exception {
        UserDataCache.getInstance(app).clearUser();
        FragmentActivity loggedOut = openMine();
        assertEquals("立即登录", ((TextView) loggedOut.findViewById(R.id.tv_nick)).getText().toString());
        assertFalse(loggedOut.findViewById(R.id.tv_login_out).isShown());
        assertFalse(loggedOut.findViewById(R.id.iv_head).isClickable());
        tap(loggedOut, R.id.pf_phone);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        String token = loginByPhone("13900000082");
        FragmentActivity mine = openMine();
        tap(mine, R.id.pf_phone);
        FragmentActivity oldStep = Robolectric.buildActivity(EmptyActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        // a code to the old phone, typed back
        tap(oldStep, R.id.fm_input_btn);
        await(() -> StubServers.lastPhoneCode("13900000082") != null);
        ((EditText) oldStep.findViewById(R.id.fm_code).findViewById(R.id.fm_middle_et_input))
                .setText(StubServers.lastPhoneCode("13900000082"));
        tap(oldStep, R.id.btn_submit);
        await(oldStep::isFinishing);
        Intent next = shadowOf(oldStep).getNextStartedActivity();
        assertEquals(ChangePhoneActivity.class.getName(), next.getComponent().getClassName());

        // the new number, and a code sent to it
        FragmentActivity newStep = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();
        ((EditText) newStep.findViewById(R.id.fm_phone).findViewById(R.id.fm_middle_et_input)).setText("13900000083");
        tap(newStep, R.id.fm_input_btn);
        await(() -> StubServers.lastPhoneCode("13900000083") != null);
        ((EditText) newStep.findViewById(R.id.fm_code).findViewById(R.id.fm_middle_et_input))
                .setText(StubServers.lastPhoneCode("13900000083"));
        tap(newStep, R.id.btn_submit);
        await(newStep::isFinishing);

        assertEquals("139****0083", UserDataCache.getInstance(app).getUser().phone);
        assertEquals("13900000083", userInfo(token).getString("phone"));
    }

    @Test
    public void codeSentToTheNewPhoneStartsTheCountdown() throws Exception {
        AppSettingsCache.getInstance(app).clearLastSafeBaoCodeRestTime();
        ActivityController<ChangePhoneActivity> screen = Robolectric.buildActivity(ChangePhoneActivity.class,
                new Intent(app, ChangePhoneActivity.class).putExtra("isPutNew", true)).setup();
        FragmentActivity newStep = screen.get();
        ((EditText) newStep.findViewById(R.id.fm_phone).findViewById(R.id.fm_middle_et_input)).setText("13900000084");
        tap(newStep, R.id.fm_input_btn);
        await(() -> StubServers.lastPhoneCode("13900000084") != null);
        TextView send = newStep.findViewById(R.id.fm_input_btn);
        await(() -> send.getText().toString().startsWith("已发送("));
        assertTrue(send.getText().toString(), send.getText().toString().startsWith("已发送("));
        assertFalse(send.isClickable());
        screen.pause().stop().destroy();
    }
}
