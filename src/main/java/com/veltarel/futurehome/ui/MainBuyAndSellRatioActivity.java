/*
 * Activity that hosts BuyAndSellRatioFragment in its container and closes when the toolbar's left
 * icon is tapped; start launches it from a Context.
 */
package com.veltarel.futurehome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.veltarel.futurehome.R;

import org.veltarel.finance.common.AbstractActivity;

public class MainBuyAndSellRatioActivity extends AbstractActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MainBuyAndSellRatioActivity.class);
        // Starting an activity from a non-activity Context without FLAG_ACTIVITY_NEW_TASK can fail
        // on Android.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.future_activity_buy_and_sell);
        this.initContent();
    }

    private void initContent() {
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty, which keeps two copies from stacking.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_container, BuyAndSellRatioFragment.newInstance());
            // commitAllowingStateLoss lets the add go through even after state is saved, but the
            // transaction can then be lost on a later restore.
            ft.commitAllowingStateLoss();
        }

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
