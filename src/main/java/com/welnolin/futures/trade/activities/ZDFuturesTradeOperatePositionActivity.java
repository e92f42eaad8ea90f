/*
 * Shows the detail screen for one position by placing a ZDFuturesTradeOperatePositionFragment in
 * the layout's fl_parent container. start() wraps the position module in a Bundle under
 * close_position_module and puts that Bundle into the intent under the same key. onCreate hands
 * the Bundle unchanged to the fragment as its arguments, or closes the screen when it is missing.
 * A TradeEvent of type 1 also closes it.
 */
package com.welnolin.futures.trade.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welnolin.futures.R;
import com.welnolin.futures.trade.fragment.ZDFuturesTradeOperatePositionFragment;
import com.welnolin.futures.trade.models.ZDFuturesTradeClosePositionModule;
import com.growingio.android.sdk.autoburry.VdsAgent;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.events.TradeEvent;

/**
 * 做多 做空的详情界面
 */

public class ZDFuturesTradeOperatePositionActivity extends AbstractActivity {

    public static void start(Context context, ZDFuturesTradeClosePositionModule closeModule) {
        Intent intent = new Intent(context, ZDFuturesTradeOperatePositionActivity.class);
        Bundle bundle = new Bundle();
        // The whole Bundle becomes the fragment's arguments, so the fragment reads the module from
        // them under this key.
        bundle.putParcelable("close_position_module", closeModule);
        intent.putExtra("close_position_module", bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_operate_position);

        // Without the Bundle the fragment would have no module to show, so the screen closes at
        // once.
        if (getIntent() != null && getIntent().getBundleExtra("close_position_module") != null) {
            loadFragment(getIntent().getBundleExtra("close_position_module"));
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the transparent status bar colour is restored whenever the
        // screen returns to the front.
        setStatusBarColor(getResources().getColor(R.color.public_trans));
    }

    private void loadFragment(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransition = fragmentManager
                .beginTransaction();
        Fragment fragment = new ZDFuturesTradeOperatePositionFragment();
        fragment.setArguments(bundle);
        // The replace runs while this call's arguments are evaluated. The analytics agent receives
        // the transaction and its result, and commit() below applies it.
        VdsAgent.onFragmentTransactionReplace(fragmentTransition, R.id.fl_parent, fragment,
                fragmentTransition.replace(R.id.fl_parent, fragment));
        fragmentTransition.commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    public void onEvent(TradeEvent event) {
        // Skips finish() when the screen is already closing, so the close animation is not started
        // twice.
        if (event != null && event.type == 1 && !isFinishing()) {
            finish();
        }
    }
}
