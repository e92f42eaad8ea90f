/*
 * Binds BaseFuturesOperatePositionFragment's trade record list and price panel fields, and routes
 * clicks on the close-position and network-failure buttons to its onClick through debounced
 * listeners. The superclass binding runs first in the constructor and last in unbind, so base
 * fields are bound before these and released after them.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;
import com.veltarel.future.model.ZDTradePriceLayout;

import org.veltarel.tradeservice.base.BaseTradeOperatePositionFragment_ViewBinding;

public class BaseFuturesOperatePositionFragment_ViewBinding extends BaseTradeOperatePositionFragment_ViewBinding {
  private BaseFuturesOperatePositionFragment target;

  private View viewClosePosition;

  private View viewNetworkFailure;

  @UiThread
  public BaseFuturesOperatePositionFragment_ViewBinding(BaseFuturesOperatePositionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when a view is missing or of another type, so the layout must
    // contain both views.
    target.rvTradeRecordList = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'rvTradeRecordList'", ListView.class);
    target.zdTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.zdTradePriceLayout, "field 'zdTradePriceLayout'", ZDTradePriceLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
    viewClosePosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
    viewNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BaseFuturesOperatePositionFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTradeRecordList = null;
    target.zdTradePriceLayout = null;

    viewClosePosition.setOnClickListener(null);
    viewClosePosition = null;
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;

    super.unbind();
  }
}
