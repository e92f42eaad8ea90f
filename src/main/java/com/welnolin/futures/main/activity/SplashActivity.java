/*
 * Shows SplashFragment in the splash layout with swipe-back and the finish animation turned off.
 * openSplash is the entry point for other components: it keeps the launching intent in the static
 * srcIntent and marks the start with the "fromOther" extra.
 */
package com.welnolin.futures.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welnolin.futures.R;
import com.welnolin.futures.main.fragment.SplashFragment;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.AbstractActivity;

public class SplashActivity extends AbstractActivity {
    public static Intent srcIntent;

    public static void openSplash(Context context, Intent srcIntent) {
        try {
            Intent i = new Intent(context, SplashActivity.class);
            SplashActivity.srcIntent = srcIntent;
            i.putExtra("fromOther", true);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
            // CLEAR_TOP is added in the same case.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(i);
        } catch (Exception e) {
            // Any failure to start is logged and swallowed, so callers see no exception.
            Logger.error("SplashActivity::", e);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        setSwipeBackEnable(false);
        setFinishAnimationDisable(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fl_parent, new SplashFragment());
        transaction.commit();
    }

    @Override
    public boolean isMobclickAgent() {
        return false;
    }
}
