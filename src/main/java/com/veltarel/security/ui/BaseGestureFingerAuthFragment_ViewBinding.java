/*
 * Binds the auth fragment's layout views to its fields and sends clicks on four views to its
 * onClick. The constructor looks up each view by id, assigns the matching field and keeps the
 * clickable views, so that unbind can later detach their listeners and clear every field. unbind
 * may be called only once for each binding.
 */
package com.veltarel.security.ui;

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

public class BaseGestureFingerAuthFragment_ViewBinding implements Unbinder {
  private BaseGestureFingerAuthFragment target;

  private View checkAccountView;

  private View usePasswordView;

  private View channelView;

  private View backView;

  /**
   * Each lookup throws when a required view is missing from the layout, and the message names the
   * field or method concerned.
   */
  @UiThread
  public BaseGestureFingerAuthFragment_ViewBinding(final BaseGestureFingerAuthFragment target,
      View source) {
    this.target = target;

    View view;
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llParent'", LinearLayout.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_sub_title, "field 'mTvSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_account, "field 'mTvCheckAccount' and method 'onClick'");
    target.mTvCheckAccount = Utils.castView(view, R.id.tv_check_account, "field 'mTvCheckAccount'", TextView.class);
    checkAccountView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap triggers one
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_password, "field 'mTvUsePassword' and method 'onClick'");
    target.mTvUsePassword = Utils.castView(view, R.id.tv_use_password, "field 'mTvUsePassword'", TextView.class);
    usePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'mTbLogin'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_channel_title, "field 'mIvChannel' and method 'onClick'");
    target.mIvChannel = Utils.castView(view, R.id.iv_channel_title, "field 'mIvChannel'", TradeChannelImageView.class);
    channelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button is bound only for clicks; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backView = view;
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
    BaseGestureFingerAuthFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without holding on to it.
    target.llParent = null;
    target.mTvSubTitle = null;
    target.mTvCheckAccount = null;
    target.mTvUsePassword = null;
    target.mViewLine = null;
    target.mTbLogin = null;
    target.mIvChannel = null;

    // The listeners are removed so that the views no longer reference the fragment.
    checkAccountView.setOnClickListener(null);
    checkAccountView = null;
    usePasswordView.setOnClickListener(null);
    usePasswordView = null;
    channelView.setOnClickListener(null);
    channelView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
