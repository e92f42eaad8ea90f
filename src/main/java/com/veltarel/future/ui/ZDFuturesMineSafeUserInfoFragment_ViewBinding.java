/*
 * Binds the fragment's annotated fields to views in the inflated layout and routes clicks from
 * seven views to its onClick, then undoes both in unbind. The constructor looks each id up in
 * source and fails with a message naming the field or method if the view is missing or has the
 * wrong type. Views that get a click listener are also kept in private fields so unbind can detach
 * it. unbind works once: it clears target first, so a second call throws.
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

public class ZDFuturesMineSafeUserInfoFragment_ViewBinding implements Unbinder {
  private ZDFuturesMineSafeUserInfoFragment target;

  /**
   * Views holding a click listener, kept only so unbind can remove it; four of them have no
   * matching field in the fragment.
   */
  private View networkFailureView;

  private View gesturePwdView;

  private View validTimeView;

  private View backView;

  private View modifyPasswordView;

  private View logoutView;

  private View fingerRiskView;

  @UiThread
  public ZDFuturesMineSafeUserInfoFragment_ViewBinding(
      final ZDFuturesMineSafeUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class; the quoted text names the
    // field in that error.
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // A view that is both a field and a click target is found once, then cast, so the field and
    // the listener share the same view.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    networkFailureView = view;
    // The debouncing listener ignores a further click that comes before its posted reset runs, so
    // a double tap calls onClick once.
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
    gesturePwdView = view;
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
    validTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Ids bound only to the click method: no fragment field is set, only the listener.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_safe_modify_password, "method 'onClick'");
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finger_risk, "method 'onClick'");
    fingerRiskView = view;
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
    ZDFuturesMineSafeUserInfoFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any repeat call hits the guard above.
    this.target = null;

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
    // After this, saveSettings in the fragment sees null and skips the finger flag; the views
    // found by initViews stay set.
    target.fingerSwitch = null;
    target.fmValidTime = null;

    // Removing each listener drops the views' references to the anonymous listeners, which hold
    // the fragment.
    networkFailureView.setOnClickListener(null);
    networkFailureView = null;
    gesturePwdView.setOnClickListener(null);
    gesturePwdView = null;
    validTimeView.setOnClickListener(null);
    validTimeView = null;
    backView.setOnClickListener(null);
    backView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    fingerRiskView.setOnClickListener(null);
    fingerRiskView = null;
  }
}
