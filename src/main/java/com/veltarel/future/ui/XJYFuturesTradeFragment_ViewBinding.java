/*
 * Connects a XJYFuturesTradeFragment to the views of its inflated layout and routes clicks back to
 * it. The constructor finds each required view under the given root and stores it in a fragment
 * field. For seven clickable views it also installs a debouncing listener that forwards to the
 * fragment's one onClick(View) handler. References to those seven views are kept here so that
 * unbind, which may run only once, can detach the listeners and clear every fragment field it
 * filled.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.veltarel.future.R;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.MarqueeTextView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.tradeservice.widget.TradePositionRateView;

public class XJYFuturesTradeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the bindings; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private XJYFuturesTradeFragment target;

    /**
     * The click views are held so unbind can remove their listeners. Five of them (help info,
     * transfer, risk reminder, check account, account info) are bound only for clicks and have no
     * matching fragment field.
     */
    private View headCardBgView;

    private View privateView;

    private View helpInfoView;

    private View transferView;

    private View riskReminderView;

    private View checkAccountView;

    private View accountInfoView;

    /**
     * This touches views, so it must run on the UI thread. Each lookup throws an exception naming
     * the quoted field or method if the id is missing from source or the view has an unexpected
     * class, so the layout must contain every one of these ids.
     */
    @UiThread
    public XJYFuturesTradeFragment_ViewBinding(final XJYFuturesTradeFragment target, View source) {
        this.target = target;

        target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        // A view that is both a field and a click target is found once and then cast for the
        // field, so the type check and the listener apply to the same instance.
        View view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
        target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
        headCardBgView = view;
        // The debouncing listener drops a repeated click that arrives before the main loop has run
        // again, then calls doClick. Every listener here calls the same target.onClick, so the
        // fragment tells the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
        target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
        target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
        target.mTvAssetNet = Utils.findRequiredViewAsType(source, R.id.tv_asset_net, "field 'mTvAssetNet'", TextView.class);
        target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
        target.mTvUsedMoney = Utils.findRequiredViewAsType(source, R.id.tv_used_money, "field 'mTvUsedMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_private, "field 'mTvPrivate' and method 'onClick'");
        target.mTvPrivate = Utils.castView(view, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
        privateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvRisk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'mTvRisk'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        target.rateView = Utils.findRequiredViewAsType(source, R.id.position_rate_view, "field 'rateView'", TradePositionRateView.class);
        // From here on the views serve only as click targets, so they are found without a type
        // cast.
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

    /**
     * Subclasses that override unbind must call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        // target is read and cleared first, so a second call fails the null check and throws
        // instead of touching the views again.
        XJYFuturesTradeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, so the fragment keeps no view references once its view
        // hierarchy is torn down.
        target.clParent = null;
        target.mAppBarLayout = null;
        target.mViewPager = null;
        target.mTabButton = null;
        target.mRefreshLayout = null;
        target.mRlHeadFundsCardBg = null;
        target.mTvIncomePosition = null;
        target.mFlRiskReminder = null;
        target.mTvRiskReminder = null;
        target.mTvAssetNet = null;
        target.mTvEnableMoney = null;
        target.mTvUsedMoney = null;
        target.mTvPrivate = null;
        target.mTvRisk = null;
        target.mTvTips = null;
        target.tv2 = null;
        target.rateView = null;

        // Removing each listener drops the anonymous listener's captured reference to the
        // fragment; the cached view field is then cleared as well.
        headCardBgView.setOnClickListener(null);
        headCardBgView = null;
        privateView.setOnClickListener(null);
        privateView = null;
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
