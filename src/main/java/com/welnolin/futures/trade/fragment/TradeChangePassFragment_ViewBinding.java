/*
 * Wires TradeChangePassFragment to its inflated layout in Butter Knife's binding style. The
 * constructor finds the two form rows and the submit button by id and stores them in the
 * fragment's fields. Any missing view fails at binding time. Clicks on the button go through a
 * debouncing listener to the fragment's onclick.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.PublicForm;

public class TradeChangePassFragment_ViewBinding<T extends TradeChangePassFragment> implements Unbinder {
  protected T target;

  private View viewBtnNext;

  public TradeChangePassFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.fmOldPass = Utils.findRequiredViewAsType(source, R.id.fm_old_pass, "field 'fmOldPass'", PublicForm.class);
    target.fmNewPass = Utils.findRequiredViewAsType(source, R.id.fm_new_pass, "field 'fmNewPass'", PublicForm.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onclick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The button view is kept so unbind can detach its click listener.
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fmOldPass = null;
    target.fmNewPass = null;
    target.btnNext = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    this.target = null;
  }
}
