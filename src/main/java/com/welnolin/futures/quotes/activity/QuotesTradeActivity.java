/*
 * Hosts QuotesTradeFragment in a full-screen layout with no status bar or action bar. It stores
 * the display size in static CommonConfig fields that other code can read. New intents, swipe-back
 * state changes and activity results are all forwarded to the same fragment instance.
 */
package com.welnolin.futures.quotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.fragment.QuotesTradeFragment;
import com.veltarel.device.common.CommonConfig;

import org.veltarel.finance.common.AbstractActivity;

public class QuotesTradeActivity extends AbstractActivity {

    private QuotesTradeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned off before setContentView_No_ActionBar so that the layout is built without a
        // status bar area.
        setHasStatusBar(false);
        setContentView_No_ActionBar(R.layout.activity_quotes_trend);
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews(){
        showTradeFragment();
        // commit only schedules the transaction, so the size is already stored when the fragment
        // is attached.
        storeScreenSize();
    }

    private void storeScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel size of the default display is written into two static fields that the whole
        // process shares.
        CommonConfig.lastState = dm.widthPixels;//screen width
        CommonConfig.changeCount = dm.heightPixels;//screen height
    }


    private void showTradeFragment(){
        fragment = new QuotesTradeFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_parent, fragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The null checks cover callbacks that arrive before initViews has created the fragment.
        if(fragment != null)
            fragment.onNewIntent(intent);
    }

    @Override
    protected void onSwipeBackStateChange(int state) {
        if(fragment != null){
            // The fragment receives the raw swipe-back state as the base class reports it.
            fragment.onSwipeStateChanged(state);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }
}
