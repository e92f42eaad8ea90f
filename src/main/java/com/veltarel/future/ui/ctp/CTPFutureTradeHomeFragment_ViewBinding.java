/*
 * Butter Knife binding for CTPFutureTradeHomeFragment. After the base class binds its own views,
 * the constructor looks up the three amount TextViews by id in the source view, and unbind clears
 * them before the base unbinds.
 */
package com.veltarel.future.ui.ctp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.tradeservice.base.BaseTradeHomeFragment_ViewBinding;

public class CTPFutureTradeHomeFragment_ViewBinding extends BaseTradeHomeFragment_ViewBinding {
  private CTPFutureTradeHomeFragment fragment;

  @UiThread
  public CTPFutureTradeHomeFragment_ViewBinding(CTPFutureTradeHomeFragment target, View source) {
    super(target, source);

    this.fragment = target;

    target.mTvAssetNet = Utils.findRequiredViewAsType(source, R.id.tv_asset_net, "field 'mTvAssetNet'", TextView.class);
    target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
    target.mTvMarginMoney = Utils.findRequiredViewAsType(source, R.id.tv_marin_money, "field 'mTvMarginMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    CTPFutureTradeHomeFragment target = fragment;
    // A second unbind throws, because the first one clears the stored fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mTvAssetNet = null;
    target.mTvEnableMoney = null;
    target.mTvMarginMoney = null;

    super.unbind();
  }
}
