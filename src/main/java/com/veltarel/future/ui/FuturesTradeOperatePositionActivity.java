/*
 * Hosts the full-screen position close screen. openActivity wraps a
 * FuturesTradeClosePositionModule in a Bundle stored under one extra key, and onCreate hands that
 * same Bundle to FuturesTradeOperatePositionFragment as its arguments, or finishes when the Bundle
 * is absent. Opening and closing use the same animation pair, and an IntValue event of 1 closes
 * the screen.
 */
package com.veltarel.future.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.veltarel.future.R;
import com.veltarel.future.model.FuturesTradeClosePositionModule;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.model.IntValue;

/**
 * 期货持仓操作界面
 */

public class FuturesTradeOperatePositionActivity extends AbstractActivity {

    /**
     * Used both as the Intent extra key for the Bundle and as the key inside it, so the fragment
     * can read the module from its arguments with the same constant.
     */
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";

    public static void openActivity(Context context,
                                    FuturesTradeClosePositionModule futuresTradeClosePositionModule) {
        Intent intent = new Intent(context, FuturesTradeOperatePositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, futuresTradeClosePositionModule);
        intent.putExtra(EXTRA_CLOSE_POSITION_MODULE, bundle);
        context.startActivity(intent);
        // Transition overrides apply only to an Activity; other contexts start the screen with the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.future_activity_trade_operate_position);

        // Without the Bundle there is nothing to show, so the screen closes immediately.
        if (getIntent() != null && getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE) != null) {
            showFragment(getIntent().getBundleExtra(EXTRA_CLOSE_POSITION_MODULE));
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));
    }

    private void showFragment(Bundle bundle) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        Fragment futureTradeOperatePositionFragment = new FuturesTradeOperatePositionFragment();
        futureTradeOperatePositionFragment.setArguments(bundle);
        tx.replace(R.id.fl_parent, futureTradeOperatePositionFragment);
        tx.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish keeps the close animation on every exit path, including the
        // event-driven one.
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    /**
     * 收到值为1的事件时关闭页面
     *
     * @param cac 触发点
     */
    @SuppressWarnings("unused")
    public void onEvent(IntValue cac) {
        // The isFinishing check prevents a second finish when several events arrive.
        if (cac.value == 1 && !isFinishing()) {
            finish();
        }
    }
}
