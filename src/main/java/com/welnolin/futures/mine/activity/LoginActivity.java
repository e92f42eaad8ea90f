/*
 * Hosts a LoginFragment with swipe-back turned off. openActivity builds the intent, lets the
 * caller adjust it, and then chooses between a plain start and a start for result.
 */
package com.welnolin.futures.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.fragment.LoginFragment;

import org.veltarel.finance.callback.IntentCallback;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 未登录的登录页面
 */
public class LoginActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        // 登陆页面禁止滑动返回
        setSwipeBackEnable(false);
        LoginFragment loginFragment = new LoginFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_parent, loginFragment)
                .commit();
    }

    /**
     * A result is requested only when requestCode is above -1 and the context is an Activity. For
     * example, code 3 from an Activity uses startActivityForResult, while -1 from an Activity or 3
     * from an Application context starts the screen plainly. The callback sees the intent after
     * the flags are set and before the launch.
     */
    public static void openActivity(final Context context, final int requestCode, IntentCallback callback) {
        final Intent intent = new Intent(context, LoginActivity.class);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (callback != null) {
            callback.handleIntent(intent);
        }
        if (requestCode > -1 && isActivity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        // The custom opening animation applies only when the caller is an Activity.
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }
}
