/*
 * Connects BaseFingerAuthFragment's annotated fields and click handler to the views of an inflated
 * layout, and undoes this on unbind. The constructor looks up each view by id and casts it into
 * the fragment's field. For the five clickable ids it attaches a debouncing listener that forwards
 * to target.onClick, and it keeps those five views so unbind can detach the listeners. unbind
 * clears the fragment's fields, drops the listeners, and throws on a second call.
 */
package com.veltarel.security.finger;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.security.R;
import com.veltarel.security.widget.TradeChannelImageView;

import org.ellalix.widget.TitleBar;

public class BaseFingerAuthFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as released.
   */
  private BaseFingerAuthFragment target;

  private View viewIvChannel;

  private View viewTvCheckAccount;

  private View viewTvUsePassword;

  private View viewTitleLeftIcon;

  private View viewLlFingerAuth;

  @UiThread
  public BaseFingerAuthFragment_ViewBinding(final BaseFingerAuthFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has the wrong type,
    // so a layout change fails at bind time rather than on first use.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llParent'", LinearLayout.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_sub_title, "field 'mTvSubTitle'", TextView.class);
    // This view is both a field and a click source, so it is found untyped, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_channel, "field 'mIvChannel' and method 'onClick'");
    target.mIvChannel = Utils.castView(view, R.id.iv_channel, "field 'mIvChannel'", TradeChannelImageView.class);
    viewIvChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_account, "field 'mTvCheckAccount' and method 'onClick'");
    target.mTvCheckAccount = Utils.castView(view, R.id.tv_check_account, "field 'mTvCheckAccount'", TextView.class);
    viewTvCheckAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_password, "field 'mTvUsePassword' and method 'onClick'");
    target.mTvUsePassword = Utils.castView(view, R.id.tv_use_password, "field 'mTvUsePassword'", TextView.class);
    viewTvUsePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field is a plain View, so no cast is needed.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'mTbLogin'", TitleBar.class);
    // The back icon and the finger area have no field; each view is kept only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewTitleLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_finger_auth, "method 'onClick'");
    viewLlFingerAuth = view;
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
    BaseFingerAuthFragment target = this.target;
    // The target is cleared before the fields, so a repeated call hits this check instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.mTvSubTitle = null;
    target.mIvChannel = null;
    target.mTvCheckAccount = null;
    target.mTvUsePassword = null;
    target.mViewLine = null;
    target.mTbLogin = null;

    viewIvChannel.setOnClickListener(null);
    viewIvChannel = null;
    viewTvCheckAccount.setOnClickListener(null);
    viewTvCheckAccount = null;
    viewTvUsePassword.setOnClickListener(null);
    viewTvUsePassword = null;
    viewTitleLeftIcon.setOnClickListener(null);
    viewTitleLeftIcon = null;
    viewLlFingerAuth.setOnClickListener(null);
    viewLlFingerAuth = null;
  }
}
