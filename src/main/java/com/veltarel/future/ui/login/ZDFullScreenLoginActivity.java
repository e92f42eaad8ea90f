/*
 * Full-screen futures login Activity, plus static entry points that choose which login screen to
 * open. openActivity picks from the cached credentials and the user's gesture and fingerprint
 * settings. jumpFullScreenLogin launches this Activity, which hosts a ZDFullScreenLoginFragment.
 */
package com.veltarel.future.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltarel.account.UserInfoStore;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.UserNoClearCache;

public class ZDFullScreenLoginActivity extends AbstractActivity {
    private ZDFullScreenLoginFragment loginFragment;

    /**
     * Order of choice: missing password or account leads to full-screen login. Otherwise, gesture
     * on and tryUnlockAfterTimeout true leads to the gesture screen. Otherwise, finger on leads to
     * the finger check-in with jumpfulllogin true. Anything else leads to full-screen login. The
     * gesture and finger branches cast context to Activity.
     */
    public static void openActivity(Context context, int request) {

        UserNoClearCache userNoClearCache = new UserNoClearCache(context.getApplicationContext(), UserInfoStore.getInstance().getUserId());
        String pwd = FuturesAccountCache.getInstance(context.getApplicationContext()).getAccountPassword();
        String account = FuturesAccountCache.getInstance(context.getApplicationContext()).getCurAccount();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(account)) {
            jumpFullScreenLogin(context, request);
        } else {
            if (userNoClearCache.isOpenGesture() && userNoClearCache.tryUnlockAfterTimeout()) {
                ZDGestureFingerFragment.start((Activity) context, true);
            } else {
                if (userNoClearCache.isOpenFinger()) {
                    ZDFingerCheckInFragment.start((Activity) context, true);
                } else {
                    jumpFullScreenLogin(context, request);
                }
            }
        }
    }

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, as Android requires for starts outside
     * an Activity. A result is requested only when requestCode is 0 or more and the context is an
     * Activity. The slide animation is applied only for an Activity.
     */
    public static void jumpFullScreenLogin(Context context, int requestCode) {
        Intent intent = new Intent(context, ZDFullScreenLoginActivity.class);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode > -1 && isActivity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        loginFragment = new ZDFullScreenLoginFragment();
        // The fragment is placed in R.id.contentView of the shared fragment layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, loginFragment).commit();
    }

    @Override
    public void finish() {
        super.finish();
        // The same animation pair as on entry is used when the screen closes.
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
