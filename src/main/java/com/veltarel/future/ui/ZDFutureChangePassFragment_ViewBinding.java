/*
 * Binds a ZDFutureChangePassFragment to its layout. Five required views go into the fragment's
 * fields. The next button and the title bar's left icon both send clicks to the fragment's
 * onclick, which tells them apart by view id. unbind clears those fields and listeners, and it
 * throws if it runs twice.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.view.PublicForm;

public class ZDFutureChangePassFragment_ViewBinding implements Unbinder {
  private ZDFutureChangePassFragment target;

  private View viewBtnNext;

  private View viewIcon1Left;

  @UiThread
  public ZDFutureChangePassFragment_ViewBinding(final ZDFutureChangePassFragment target, View source) {
    this.target = target;

    View view;
    target.fmOldPass = Utils.findRequiredViewAsType(source, R.id.fm_old_pass, "field 'fmOldPass'", PublicForm.class);
    target.fmNewPass = Utils.findRequiredViewAsType(source, R.id.fm_new_pass, "field 'fmNewPass'", PublicForm.class);
    // The next button is looked up once and used both as the btnNext field and as a click source.
    // castView checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onclick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // Held here because unbind removes this listener after the fragment's own field has been
    // nulled.
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tb = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'tb'", TitleBar.class);
    target.llChangePassword = Utils.findRequiredViewAsType(source, R.id.ll_change_password, "field 'llChangePassword'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onclick'");
    viewIcon1Left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDFutureChangePassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmOldPass = null;
    target.fmNewPass = null;
    target.btnNext = null;
    target.tb = null;
    target.llChangePassword = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewIcon1Left.setOnClickListener(null);
    viewIcon1Left = null;
  }
}
