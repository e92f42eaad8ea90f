/*
 * Wires the security fragment to its layout: the constructor looks up each required view in
 * source, casts it into the fragment's package-visible fields, and gives the seven clickable ids
 * listeners that forward to the fragment's onClick. unbind clears those fields and detaches every
 * listener, and may run only once.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.resource.GKDFormLayout;

public class FuturesMineSafeUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; a null value marks the bindings as cleared.
   */
  private FuturesMineSafeUserInfoFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View viewBtnNetworkFailure;

  private View viewFmGesturePwd;

  private View viewLlValidTime;

  private View viewPublicTbTvIcon1Left;

  private View viewFmSafeModifyPassword;

  private View viewBtnLogout;

  private View viewTvFingerRisk;

  @UiThread
  public FuturesMineSafeUserInfoFragment_ViewBinding(
      final FuturesMineSafeUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // One lookup serves both the field and the click listener; castView then checks the type for
    // the field.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetworkFailure = view;
    // The debouncing listener filters rapid repeat clicks before calling the fragment's single
    // onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlMineSafeContent = Utils.findRequiredViewAsType(source, R.id.ll_mine_safe_content, "field 'mLlMineSafeContent'", LinearLayout.class);
    target.mFmSafeGoldNum = Utils.findRequiredViewAsType(source, R.id.fm_safe_gold_num, "field 'mFmSafeGoldNum'", GKDFormLayout.class);
    target.mFmSafeName = Utils.findRequiredViewAsType(source, R.id.fm_safe_name, "field 'mFmSafeName'", GKDFormLayout.class);
    target.mFmSafeIdentify = Utils.findRequiredViewAsType(source, R.id.fm_safe_identify, "field 'mFmSafeIdentify'", GKDFormLayout.class);
    target.fmGesture = Utils.findRequiredViewAsType(source, R.id.fm_gesture, "field 'fmGesture'", GKDFormLayout.class);
    view = Utils.findRequiredView(source, R.id.fm_gesture_pwd, "field 'fmGesturePwd' and method 'onClick'");
    target.fmGesturePwd = Utils.castView(view, R.id.fm_gesture_pwd, "field 'fmGesturePwd'", GKDFormLayout.class);
    viewFmGesturePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlFinger = Utils.findRequiredViewAsType(source, R.id.rl_finger, "field 'rlFinger'", RelativeLayout.class);
    target.fingerSwitch = Utils.findRequiredViewAsType(source, R.id.finger_switch, "field 'fingerSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_valid_time, "field 'fmValidTime' and method 'onClick'");
    target.fmValidTime = Utils.castView(view, R.id.ll_valid_time, "field 'fmValidTime'", GKDFormLayout.class);
    viewLlValidTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Ids that are only clickable have no field and only get a listener.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewPublicTbTvIcon1Left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_safe_modify_password, "method 'onClick'");
    viewFmSafeModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finger_risk, "method 'onClick'");
    viewTvFingerRisk = view;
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
    FuturesMineSafeUserInfoFragment target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only annotated fields are cleared; gestureSwitch, validTimeText and the other views that
    // bindViews looks up are left in place.
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.mLlMineSafeContent = null;
    target.mFmSafeGoldNum = null;
    target.mFmSafeName = null;
    target.mFmSafeIdentify = null;
    target.fmGesture = null;
    target.fmGesturePwd = null;
    target.rlFinger = null;
    target.fingerSwitch = null;
    target.fmValidTime = null;

    // Detaching the listeners keeps these views from calling back into a fragment whose fields are
    // now null.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
    viewFmGesturePwd.setOnClickListener(null);
    viewFmGesturePwd = null;
    viewLlValidTime.setOnClickListener(null);
    viewLlValidTime = null;
    viewPublicTbTvIcon1Left.setOnClickListener(null);
    viewPublicTbTvIcon1Left = null;
    viewFmSafeModifyPassword.setOnClickListener(null);
    viewFmSafeModifyPassword = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewTvFingerRisk.setOnClickListener(null);
    viewTvFingerRisk = null;
  }
}
