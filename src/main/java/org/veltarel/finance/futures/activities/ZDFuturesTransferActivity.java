/*
 * Hosts the transfer fragment: onCreate inflates an empty layout and replaces its fl_parent
 * container with a new ZDFuturesTradeHomeTransferFragment.
 */
package org.veltarel.finance.futures.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.veltarel.future.R;
import com.veltarel.future.ui.ZDFuturesTradeHomeTransferFragment;

import org.veltarel.finance.common.AbstractActivity;

/**
 * 期货交易-转账界面
 */

public class ZDFuturesTransferActivity extends AbstractActivity {
    /**
     * 转账界面
     * @param context
     */
    public static void openActivity(Context context) {
        // Only an Activity context starts the screen; any other context, an application context
        // included, does nothing.
        if (context instanceof Activity) {
            Intent intent = new Intent(context,ZDFuturesTransferActivity.class);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_empty);
        showTradeFragment();
    }

    private void showTradeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace runs on every onCreate, so a recreated activity gets a new fragment in place of
        // any restored one.
        fragmentTransaction.replace(R.id.fl_parent, getFragment());
        fragmentTransaction.commit();
    }

    /**
     * Returns a new instance on each call; showTradeFragment calls it once per onCreate.
     */
    public Fragment getFragment() {
        Fragment fragment = new ZDFuturesTradeHomeTransferFragment();
        return fragment;
    }
}
