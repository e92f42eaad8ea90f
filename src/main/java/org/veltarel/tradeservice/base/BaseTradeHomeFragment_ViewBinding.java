/*
 * Binds the views of BaseTradeHomeFragment's layout to its fields, routes clicks on seven views to
 * its onClick, and undoes this in unbind. The constructor looks up each view by id in the source
 * view and casts it where a field has a type. It keeps the clickable views so unbind can detach
 * their listeners. Each click passes through a DebouncingOnClickListener before reaching
 * target.onClick, which tells the views apart by id. unbind may run only once: a second call
 * throws IllegalStateException because target is already null.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.MarqueeTextView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.widget.TradePositionRateView;

public class BaseTradeHomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which also uses it as the already-cleared marker.
     */
    private BaseTradeHomeFragment target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View rlHeadCardView;
    private View tvPrivateView;
    private View helpInfoView;
    private View transferView;
    private View riskReminderView;
    private View checkAccountView;
    private View accountInfoView;

    @UiThread
    public BaseTradeHomeFragment_ViewBinding(final BaseTradeHomeFragment target, View source) {
        this.target = target;

        // A required lookup fails with an exception when the id is absent or the view has another
        // type. The string names the field for that message.
        target.iv_bank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
        target.tv_banName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_banName'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
        // This view is both a field and a click target, so it is found once, cast for the field,
        // and also kept for unbind.
        View view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
        target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
        rlHeadCardView = view;
        // The debouncing listener drops a tap that follows another too quickly, so one burst of
        // taps calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
        target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_private, "field 'mTvPrivate' and method 'onClick'");
        target.mTvPrivate = Utils.castView(view, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
        tvPrivateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
        target.rateView = Utils.findRequiredViewAsType(source, R.id.position_rate_view, "field 'rateView'", TradePositionRateView.class);
        target.mTvRisk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'mTvRisk'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        // The help, transfer, risk-reminder, check-account and account-info views have no field;
        // they are looked up only to attach the click listener.
        view = Utils.findRequiredView(source, R.id.tv_help_info, "method 'onClick'");
        helpInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_transfer, "method 'onClick'");
        transferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_risk_reminder, "method 'onClick'");
        riskReminderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_account, "method 'onClick'");
        checkAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_trade_account_info, "method 'onClick'");
        accountInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTradeHomeFragment target = this.target;
        // Stops a second unbind from running on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding counts as unbound from here on.
        this.target = null;

        // Resetting the fields to null lets the views be collected after the fragment's view is
        // destroyed. Code that reads these fields after unbind sees null.
        target.iv_bank = null;
        target.tv_banName = null;
        target.mViewPager = null;
        target.mTabButton = null;
        target.mRlHeadFundsCardBg = null;
        target.mRefreshLayout = null;
        target.mFlRiskReminder = null;
        target.mTvRiskReminder = null;
        target.mTvPrivate = null;
        target.mTvIncomePosition = null;
        target.rateView = null;
        target.mTvRisk = null;
        target.mTvTips = null;

        // Each kept view loses its listener so it no longer holds the target, then the view
        // reference itself is dropped.
        rlHeadCardView.setOnClickListener(null);
        rlHeadCardView = null;
        tvPrivateView.setOnClickListener(null);
        tvPrivateView = null;
        helpInfoView.setOnClickListener(null);
        helpInfoView = null;
        transferView.setOnClickListener(null);
        transferView = null;
        riskReminderView.setOnClickListener(null);
        riskReminderView = null;
        checkAccountView.setOnClickListener(null);
        checkAccountView = null;
        accountInfoView.setOnClickListener(null);
        accountInfoView = null;
    }
}
