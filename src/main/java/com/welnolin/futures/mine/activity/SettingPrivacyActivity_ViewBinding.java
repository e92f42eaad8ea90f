/*
 * Binds SettingPrivacyActivity's title bar and five permission rows to its fields. It also routes
 * clicks on the back arrow to onViewClicked through a debouncing listener. unbind clears the
 * fields and detaches that listener. The activity sets the row clicks itself, so no listener for
 * the rows is kept here.
 */
package com.welnolin.futures.mine.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;
import org.veltarel.resource.GKDFormLayout;

import org.veltarel.finance.view.TitleBar;

public class SettingPrivacyActivity_ViewBinding implements Unbinder {
  private SettingPrivacyActivity target;

  /**
   * Kept because the back arrow is the only view that gets a listener from this class, and unbind
   * has to remove it.
   */
  private View backView;

  @UiThread
  public SettingPrivacyActivity_ViewBinding(final SettingPrivacyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup raises an error that names the field if the view is missing or not of
    // the given type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.locationPermission = Utils.findRequiredViewAsType(source, R.id.fm_location_permission, "field 'locationPermission'", GKDFormLayout.class);
    target.cameraPermission = Utils.findRequiredViewAsType(source, R.id.fm_camera_permission, "field 'cameraPermission'", GKDFormLayout.class);
    target.audioPermission = Utils.findRequiredViewAsType(source, R.id.fm_audio_permission, "field 'audioPermission'", GKDFormLayout.class);
    target.calendarPermission = Utils.findRequiredViewAsType(source, R.id.fm_calendar_permission, "field 'calendarPermission'", GKDFormLayout.class);
    target.albumPermission = Utils.findRequiredViewAsType(source, R.id.fm_album_permission, "field 'albumPermission'", GKDFormLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPrivacyActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.locationPermission = null;
    target.cameraPermission = null;
    target.audioPermission = null;
    target.calendarPermission = null;
    target.albumPermission = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
