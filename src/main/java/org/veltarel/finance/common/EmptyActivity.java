/*
 * Hosts one Fragment chosen by class name, so a screen can open without an activity class of its
 * own. onCreate reads fragmentName from the Intent, falling back to the activity's manifest
 * meta-data, then sets the layout. showFragment places the fragment, built by reflection, in
 * fl_parent, or finishes the screen when no fragment could be made. Results, clicks, back presses,
 * finish and destroy are forwarded to the fragment, and BaseFragment hooks are called where the
 * fragment is a BaseFragment.
 */
package org.veltarel.finance.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.middleware.R;

public class EmptyActivity extends AbstractActivity {
    private Fragment fragment;
    private String fragmentName;
    /**
     * Defaults to true when the Intent has no value. When false, back presses still notify the
     * fragment but keep the screen open.
     */
    private boolean shouldClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = getIntent().getStringExtra("fragmentName");

        shouldClose = getIntent().getBooleanExtra("shouldClose", true);


        if (TextUtils.isEmpty(fragmentName)) {

            try {
                // The meta-data lookup runs only when the Intent gave no name.
                fragmentName = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData.getString("fragmentName");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        setContentView(R.layout.public_activity_empty);
        showFragment();

    }


    private void showFragment() {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is built once and cached. A null result closes the screen instead of
        // committing an empty transaction.
        Fragment fragment = getFragment();
        if(fragment == null){
            finish();
            return;
        }

        transaction.replace(R.id.fl_parent, fragment);
        transaction.commit();
    }

    public Fragment getFragment() {
        if (fragment == null) {
            try {
                // fragmentName must be a full class name with a no-argument constructor. Any
                // failure, including a null name, is caught and leaves fragment null.
                Class clazz = Class.forName(fragmentName);
                fragment = (Fragment) clazz.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish, which may already have asked Router to open the main screen.
        if (null != fragment && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onVisible();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != fragment && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onReload();
        }

    }

    @Override
    public void onClick(View v) {
        if (null != fragment && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (null != fragment && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onInvisible();
        }
        // The fragment is told it is invisible even when shouldClose keeps the screen open.
        if (shouldClose) super.onBackPressed();
    }


    public void setBackgroundColor(int color) {
        findViewById(R.id.fl_parent).setBackgroundColor(getResources().getColor(color));
    }

    public void setBackgroundColorRes(int color) {
        // Same as setBackgroundColor: the argument is treated as a color resource id and resolved
        // through getResources.
        setBackgroundColor(color);
    }

    /* 只有第一页可以右滑返回 */
    public void setFirstPageSelected(boolean selected) {
        setSwipeBackEnable(selected);
    }

    public void setShouldClose(boolean shouldClose) {
        this.shouldClose = shouldClose;
    }

}
