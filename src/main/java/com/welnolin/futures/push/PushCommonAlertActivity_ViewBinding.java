/*
 * Wires PushCommonAlertActivity's annotated fields and click handler. The constructor finds each
 * view by id in source, assigns it to the target's field, and routes clicks on both buttons to
 * target.onClick. unbind reverses this and may run only once.
 */
package com.welnolin.futures.push;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class PushCommonAlertActivity_ViewBinding implements Unbinder {
  private PushCommonAlertActivity target;

  private View cancelView;
  private View okView;

  @UiThread
  public PushCommonAlertActivity_ViewBinding(final PushCommonAlertActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_dl_tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.dl_tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dl_btn_bottom_cancel, "field 'btn_no' and method 'onClick'");
    target.btn_no = Utils.castView(view, R.id.dl_btn_bottom_cancel, "field 'btn_no'", Button.class);
    // The view is kept so that unbind can detach its listener after the target's fields are
    // cleared.
    cancelView = view;
    // The debouncing listener passes a tap on only when no other debounced click is still pending,
    // so a quick double press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dl_btn_bottom_ok, "field 'btn_yes' and method 'onClick'");
    target.btn_yes = Utils.castView(view, R.id.dl_btn_bottom_ok, "field 'btn_yes'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.view_line = Utils.findRequiredView(source, R.id.dl_view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PushCommonAlertActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.btn_no = null;
    target.btn_yes = null;
    target.view_line = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
