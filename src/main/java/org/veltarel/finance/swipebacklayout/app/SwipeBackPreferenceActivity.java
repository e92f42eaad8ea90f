/*
 * Gives a PreferenceActivity the same swipe-to-finish wrapping through SwipeBackHelper, created in
 * onCreate and attached in onPostCreate. Unlike SwipeBackActivity, it has no status-bar handling
 * and keeps no enable flag. It also makes no translucency call before scrollToFinishActivity.
 */
package org.veltarel.finance.swipebacklayout.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import org.veltarel.finance.swipebacklayout.SwipeBackLayout;

public class SwipeBackPreferenceActivity extends PreferenceActivity {

  private SwipeBackHelper swipeBackHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    swipeBackHelper = new SwipeBackHelper(this);
    swipeBackHelper.onActivityCreate();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    swipeBackHelper.onPostCreate();
  }

  @Override
  public View findViewById(int id) {
    View view = super.findViewById(id);
    // Falls back to the swipe layout only when the normal lookup finds nothing.
    if (view == null && swipeBackHelper != null) {
      return swipeBackHelper.findViewById(id);
    }
    return view;
  }

  public SwipeBackLayout getSwipeBackLayout() {
    return swipeBackHelper.getSwipeBackLayout();
  }

  public void setSwipeBackEnable(boolean enable) {
    getSwipeBackLayout().setEnableGesture(enable);
  }

  /**
   * 滑动退出
   */
  public void scrollToFinishActivity() {
    getSwipeBackLayout().scrollToFinishActivity();
  }

}
