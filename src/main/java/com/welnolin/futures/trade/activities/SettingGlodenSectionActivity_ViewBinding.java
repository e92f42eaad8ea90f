/*
 * Binds SettingGlodenSectionActivity to its views: it fills gvRate and btnSetting and sends clicks
 * on the save button and the toolbar back icon to target.onClick through
 * DebouncingOnClickListener. unbind clears the two fields and both listeners and can succeed only
 * once.
 */
package com.welnolin.futures.trade.activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;
import com.welnolin.futures.trade.widget.ScrollviewGridview;

public class SettingGlodenSectionActivity_ViewBinding implements Unbinder {
  private SettingGlodenSectionActivity target;

  private View btnSettingView;

  private View backIconView;

  @UiThread
  public SettingGlodenSectionActivity_ViewBinding(final SettingGlodenSectionActivity target,
      View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType are given a description of the field or method,
    // which they use to report an id that is missing from the layout.
    target.gvRate = Utils.findRequiredViewAsType(source, R.id.gv_rate, "field 'gvRate'", ScrollviewGridview.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", Button.class);
    // The clicked views are kept so that unbind can remove their listeners.
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingGlodenSectionActivity target = this.target;
    // A second call throws, because target is cleared on the first call; the activity's onDestroy
    // calls unbind once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvRate = null;
    target.btnSetting = null;

    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
