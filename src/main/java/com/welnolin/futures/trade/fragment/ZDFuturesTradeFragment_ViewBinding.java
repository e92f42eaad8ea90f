/*
 * Wires the trade fragment's layout into its fields and click handling. The constructor looks up
 * each required view in the source hierarchy by id, stores it on the target fragment, and attaches
 * debouncing click listeners that all forward to the fragment's single onClick(View). Eight of
 * those clickable views are also kept in this binding so that unbind can detach their listeners
 * and clear them. The constructor must run before unbind, and unbind works only once per instance,
 * because a second call throws once target is null.
 */
package com.welnolin.futures.trade.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.TradeTabScrollButton;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

/**
 * Generic over T so the same binding serves subclasses of the fragment; target is held until
 * unbind clears it and also acts as the already-unbound flag.
 */
public class ZDFuturesTradeFragment_ViewBinding<T extends ZDFuturesTradeFragment> implements Unbinder {
    protected T target;
    /**
     * Each view that gets a click listener is kept here so unbind can remove the listener, since
     * every anonymous listener captures the fragment and would otherwise keep it reachable from
     * the view.
     */
    private View privateView;
    private View riskHelpView;
    private View tradeTransferView;
    private View tradeQueryView;
    private View moneyFlowView;
    private View tradeDailyView;
    private View tradeServiceView;
    private View tradeAccountView;

    /**
     * Each lookup throws if the id is missing from source or the view is not of the requested
     * class, and the quoted string names the field in that message.
     */
    public ZDFuturesTradeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", TradeTabScrollButton.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mRlHeadFundsCardBg = Utils.findRequiredViewAsType(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", RelativeLayout.class);
        target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
        target.mTvAssetNet = Utils.findRequiredViewAsType(source, R.id.tv_asset_net, "field 'mTvAssetNet'", TextView.class);
        target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
        target.mTvUsedMoney = Utils.findRequiredViewAsType(source, R.id.tv_used_money, "field 'mTvUsedMoney'", TextView.class);
        // This view is both a field and a click target, so it is found once untyped, cast for the
        // field, and that same instance receives the listener.
        View privateView = Utils.findRequiredView(source, R.id.iv_private, "field 'mIvPrivate' and method 'onClick'");
        target.mIvPrivate = Utils.castView(privateView, R.id.iv_private, "field 'mIvPrivate'", ImageView.class);
        this.privateView = privateView;
        // All listeners forward to the one target.onClick, so that method must branch on the id of
        // v; the debouncing base class filters rapid repeat clicks before doClick runs.
        privateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvRisk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'mTvRisk'", TextView.class);
        View riskHelpView = Utils.findRequiredView(source, R.id.iv_risk_help, "field 'mIvRiskHelp' and method 'onClick'");
        target.mIvRiskHelp = Utils.castView(riskHelpView, R.id.iv_risk_help, "field 'mIvRiskHelp'", ImageView.class);
        this.riskHelpView = riskHelpView;
        riskHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_trade_sub_title, "field 'mTvSubTitle'", TextView.class);
        target.rl_guide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rl_guide'", ConstraintLayout.class);

        // These views have no field on the fragment, only a click handler, so the description
        // names just the method and no cast is done.
        View tradeTransferView = Utils.findRequiredView(source, R.id.ll_trade_transfer, "method 'onClick'");
        this.tradeTransferView = tradeTransferView;
        tradeTransferView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View tradeQueryView = Utils.findRequiredView(source, R.id.ll_trade_query, "method 'onClick'");
        this.tradeQueryView = tradeQueryView;
        tradeQueryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View moneyFlowView = Utils.findRequiredView(source, R.id.ll_money_flow, "method 'onClick'");
        this.moneyFlowView = moneyFlowView;
        moneyFlowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View tradeDailyView = Utils.findRequiredView(source, R.id.ll_trade_daily, "method 'onClick'");
        this.tradeDailyView = tradeDailyView;
        tradeDailyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View tradeServiceView = Utils.findRequiredView(source, R.id.iv_trade_service, "method 'onClick'");
        this.tradeServiceView = tradeServiceView;
        tradeServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View tradeAccountView = Utils.findRequiredView(source, R.id.iv_trade_account, "method 'onClick'");
        this.tradeAccountView = tradeAccountView;
        tradeAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target here means unbind has already run.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fragment's fields drops its references to the view hierarchy.
        target.clParent = null;
        target.mViewPager = null;
        target.mTabButton = null;
        target.mRefreshLayout = null;
        target.mRlHeadFundsCardBg = null;
        target.mTvIncomePosition = null;
        target.mTvAssetNet = null;
        target.mTvEnableMoney = null;
        target.mTvUsedMoney = null;
        target.mIvPrivate = null;
        target.mTvRisk = null;
        target.mIvRiskHelp = null;
        target.mTvSubTitle = null;
        target.rl_guide = null;

        // Each listener is removed before its field is nulled, detaching the captured fragment
        // from views that may outlive it.
        this.privateView.setOnClickListener(null);
        this.privateView = null;
        this.riskHelpView.setOnClickListener(null);
        this.riskHelpView = null;
        this.tradeTransferView.setOnClickListener(null);
        this.tradeTransferView = null;
        this.tradeQueryView.setOnClickListener(null);
        this.tradeQueryView = null;
        this.moneyFlowView.setOnClickListener(null);
        this.moneyFlowView = null;
        this.tradeDailyView.setOnClickListener(null);
        this.tradeDailyView = null;
        this.tradeServiceView.setOnClickListener(null);
        this.tradeServiceView = null;
        this.tradeAccountView.setOnClickListener(null);
        this.tradeAccountView = null;

        // Nulling target last marks this binding as spent, so a later unbind reaches the exception
        // above.
        this.target = null;
    }
}
