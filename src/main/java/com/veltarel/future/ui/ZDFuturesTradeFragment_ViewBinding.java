/*
 * Connects the views of ZDFuturesTradeFragment's layout to the fragment's fields and routes taps
 * on seven views to its single onClick(View) method, using Butter Knife. The constructor looks up
 * each view by ID in the source tree, casts it to the field's type and stores it on the target;
 * clickable views are also kept in this object's own fields. unbind() reverses this: it nulls
 * every bound field, detaches each click listener and drops the fragment reference, so it can
 * succeed only once.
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

public class ZDFuturesTradeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind() sets it to null, and that null is how a second unbind() call is
   * detected.
   */
  private ZDFuturesTradeFragment target;

  /**
   * Clickable views are held here as well as on the fragment because five of the seven have no
   * fragment field at all, and unbind() still needs to reach every one of them to remove its
   * listener.
   */
  private View headCardBgView;

  private View privateView;

  private View helpInfoView;

  private View transferView;

  private View riskReminderView;

  private View checkAccountView;

  private View accountInfoView;

  /**
   * Each findRequired* call throws IllegalStateException, naming the field or method from its
   * description string, if the ID is missing from source, and the typed lookups also fail if the
   * view is of another class, so a layout that drops or retypes one of these views fails at bind
   * time.
   */
  @UiThread
  public ZDFuturesTradeFragment_ViewBinding(final ZDFuturesTradeFragment target, View source) {
    this.target = target;

    View view;
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    // A view that is both a field and a click target is looked up once and then cast, so the same
    // instance is stored on the fragment, kept in headCardBgView and given the listener.
    view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
    target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
    headCardBgView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled; every listener here forwards to the same target.onClick, which must tell the views
    // apart by the ID of v.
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
    // From here on, views are only click targets: no fragment field receives them, so this binding
    // holds the references that unbind() later uses.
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
    ZDFuturesTradeFragment target = this.target;
    // A second unbind() throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment must not touch these views; reading any of the fields yields null.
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

    // Each listener captured target, so it is removed before the reference is dropped; otherwise a
    // later tap would still call onClick on a fragment whose view fields are now null.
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
