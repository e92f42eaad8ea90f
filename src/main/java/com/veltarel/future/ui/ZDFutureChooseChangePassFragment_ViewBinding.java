/*
 * Binds a ZDFutureChooseChangePassFragment to its layout. fm_money and fm_trade are stored in the
 * fragment's fields. Together with the title bar's left icon, they send clicks to the fragment's
 * OnClick through debouncing listeners. unbind clears both fields and all three listeners, and it
 * throws if called a second time.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.finance.view.PublicForm;

public class ZDFutureChooseChangePassFragment_ViewBinding implements Unbinder {
  private ZDFutureChooseChangePassFragment target;

  /**
   * These three references exist so unbind can reach each view and remove its listener. The left
   * icon has no fragment field of its own.
   */
  private View viewFmMoney;

  private View viewFmTrade;

  private View viewIcon1Left;

  @UiThread
  public ZDFutureChooseChangePassFragment_ViewBinding(final ZDFutureChooseChangePassFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fm_money, "field 'fmMoney' and method 'OnClick'");
    // castView fails if the view under fm_money is not a PublicForm, so the layout must keep that
    // type there.
    target.fmMoney = Utils.castView(view, R.id.fm_money, "field 'fmMoney'", PublicForm.class);
    viewFmMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_trade, "field 'fmTrade' and method 'OnClick'");
    target.fmTrade = Utils.castView(view, R.id.fm_trade, "field 'fmTrade'", PublicForm.class);
    viewFmTrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
    viewIcon1Left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDFutureChooseChangePassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmMoney = null;
    target.fmTrade = null;

    viewFmMoney.setOnClickListener(null);
    viewFmMoney = null;
    viewFmTrade.setOnClickListener(null);
    viewFmTrade = null;
    viewIcon1Left.setOnClickListener(null);
    viewIcon1Left = null;
  }
}
