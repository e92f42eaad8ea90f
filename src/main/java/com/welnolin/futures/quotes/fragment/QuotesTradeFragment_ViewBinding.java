/*
 * Looks up the views the quotes-trade fragment uses in an inflated layout, stores each one in a
 * field of that fragment, and clears those fields again on unbind. The constructor fills every
 * field from the source view in one pass. unbind drops its own fragment reference first and then
 * nulls the same fields, so the fragment no longer holds views once its layout is gone. The order
 * of calls is the constructor once, then unbind at most once, because a second unbind throws.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.widget.CurQuoteLayout;
import com.welnolin.futures.quotes.widget.QuotesHeaderExpandView;

import org.ellalix.widget.LoadingView;
import org.veltarel.finance.view.TabScrollButton;

public class QuotesTradeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. The constructor sets it and unbind nulls it, and that
   * null is how a repeated unbind is detected.
   */
  private QuotesTradeFragment target;

  /**
   * Every lookup is required. If an id is missing from source, or its view has another type,
   * ButterKnife's Utils throws an exception whose message carries the quoted field text. The
   * layout and the field types therefore have to stay in step.
   */
  @UiThread
  public QuotesTradeFragment_ViewBinding(QuotesTradeFragment target, View source) {
    this.target = target;

    target.fl_quote_header = Utils.findRequiredViewAsType(source, R.id.fl_quote_header, "field 'fl_quote_header'", FrameLayout.class);
    // The field name and the id differ here, as with several lines below. Renaming the layout id
    // means changing the R.id reference on this line, not the field.
    target.scrollButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'scrollButton'", TabScrollButton.class);
    target.option = Utils.findRequiredViewAsType(source, R.id.option, "field 'option'", TabScrollButton.class);
    target.llyRemind = Utils.findRequiredViewAsType(source, R.id.lly_remind, "field 'llyRemind'", LinearLayout.class);
    target.tv_titleTop = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_titleTop'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tvSubTitle'", TextView.class);
    // imgv_refresh is taken from the id iv_right, so any other use of iv_right in the layout
    // reaches this field.
    target.imgv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'imgv_refresh'", ImageView.class);
    target.iv_remind = Utils.findRequiredViewAsType(source, R.id.iv_remind, "field 'iv_remind'", ImageView.class);
    target.iv_custom = Utils.findRequiredViewAsType(source, R.id.iv_custom, "field 'iv_custom'", ImageView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.iv_fullscreen = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen, "field 'iv_fullscreen'", ImageView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.pbar_title_loading, "field 'loadingBar'", LoadingView.class);
    target.headerExpandView = Utils.findRequiredViewAsType(source, R.id.layout_head_expand, "field 'headerExpandView'", QuotesHeaderExpandView.class);
    target.llHeaderExpand = Utils.findRequiredViewAsType(source, R.id.ll_header_expand, "field 'llHeaderExpand'", LinearLayout.class);
    target.layout_titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'layout_titleBar'", RelativeLayout.class);
    // Here the plain findRequiredView is used with no type argument, so the field stays a View and
    // any view class with this id fits.
    target.mHeadBg = Utils.findRequiredView(source, R.id.view_head_bg, "field 'mHeadBg'");
    target.ll_trade = Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'll_trade'", ConstraintLayout.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.tv_sell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tv_sell'", TextView.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.llyCustom = Utils.findRequiredViewAsType(source, R.id.lly_more_custom, "field 'llyCustom'", LinearLayout.class);
    target.llFull = Utils.findRequiredViewAsType(source, R.id.lly_full, "field 'llFull'", LinearLayout.class);
    target.cl_more = Utils.findRequiredViewAsType(source, R.id.cl_more, "field 'cl_more'", ConstraintLayout.class);
    target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tv_custom, "field 'tvCustom'", TextView.class);
    target.curQuoteLayout = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'curQuoteLayout'", CurQuoteLayout.class);
    target.rlContract = Utils.findRequiredViewAsType(source, R.id.rl_contract, "field 'rlContract'", RelativeLayout.class);
    target.mTvMoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_more_desc, "field 'mTvMoreLabel'", TextView.class);
    target.mIvMoreBg = Utils.findRequiredViewAsType(source, R.id.iv_more_bg, "field 'mIvMoreBg'", ImageView.class);
    target.mIvIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'mIvIndicator'", ImageView.class);
    target.tvContractName = Utils.findRequiredViewAsType(source, R.id.tv_contract_name, "field 'tvContractName'", TextView.class);
    target.tvContractPercent = Utils.findRequiredViewAsType(source, R.id.tv_contract_percent, "field 'tvContractPercent'", TextView.class);
    target.tvContractValue = Utils.findRequiredViewAsType(source, R.id.tv_contract_value, "field 'tvContractValue'", TextView.class);
    target.tvContractFloat = Utils.findRequiredViewAsType(source, R.id.tv_contract_float, "field 'tvContractFloat'", TextView.class);
    // This one is looked up as a RelativeLayout, so the layout element with this id must be a
    // RelativeLayout or a subclass, or the type check throws.
    target.iv_trade_chart_help = Utils.findRequiredViewAsType(source, R.id.iv_trade_chart_help, "field 'iv_trade_chart_help'", RelativeLayout.class);
    target.rl_guide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rl_guide'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotesTradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the fragment object lives on. This list
    // must cover the same fields the constructor set, or a view stays referenced.
    target.fl_quote_header = null;
    target.scrollButton = null;
    target.option = null;
    target.llyRemind = null;
    target.tv_titleTop = null;
    target.tvSubTitle = null;
    target.imgv_refresh = null;
    target.iv_remind = null;
    target.iv_custom = null;
    target.iv_setting = null;
    target.iv_fullscreen = null;
    target.loadingBar = null;
    target.headerExpandView = null;
    target.llHeaderExpand = null;
    target.layout_titleBar = null;
    target.mHeadBg = null;
    target.ll_trade = null;
    target.tv_buy = null;
    target.tv_sell = null;
    target.tv_remind = null;
    target.llyCustom = null;
    target.llFull = null;
    target.cl_more = null;
    target.tvCustom = null;
    target.curQuoteLayout = null;
    target.rlContract = null;
    target.mTvMoreLabel = null;
    target.mIvMoreBg = null;
    target.mIvIndicator = null;
    target.tvContractName = null;
    target.tvContractPercent = null;
    target.tvContractValue = null;
    target.tvContractFloat = null;
    target.iv_trade_chart_help = null;
    target.rl_guide = null;
  }
}
