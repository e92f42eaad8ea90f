/*
 * Shows QuotesKChartFragment inside the empty public layout, passes new intents to it and
 * refreshes it after each resume. The fragment reference is kept so later callbacks reach the
 * instance that was committed.
 */
package com.welnolin.futures.quotes.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.fragment.QuotesKChartFragment;

import org.veltarel.finance.common.AbstractActivity;

public class QuotesKChartActivity extends AbstractActivity {

    private QuotesKChartFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);

        fragment = new QuotesKChartFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_parent, fragment);
        transaction.commit();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment == null) return;
        // A relaunch that delivers a new intent reloads the existing fragment in place instead of
        // creating a new one.
        fragment.reloadFromIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Skips the refresh while the activity is finishing, so a closing screen does not redraw
        // the chart.
        if (fragment != null && !this.isFinishing()) {
            fragment.refreshView();
        }
    }

}
