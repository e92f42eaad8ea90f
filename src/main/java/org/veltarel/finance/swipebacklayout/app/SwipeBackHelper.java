/*
 * Shares the swipe-to-finish setup between the activity base classes. onActivityCreate clears the
 * window and decor backgrounds, inflates the SwipeBackLayout, and has an edge touch make the
 * activity translucent. onPostCreate then attaches that layout, so the two calls must come in that
 * order.
 */
package org.veltarel.finance.swipebacklayout.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.welnolin.middleware.R;

import org.veltarel.finance.swipebacklayout.SwipeBackLayout;
import org.veltarel.finance.swipebacklayout.SwipeTranslucent;

public class SwipeBackHelper {

  private Activity activity;
  private SwipeBackLayout swipeBackLayout;

  public SwipeBackHelper(Activity activity) {
    this.activity = activity;
  }

  public void onActivityCreate() {
    activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    activity.getWindow().getDecorView().setBackgroundDrawable(null);
    // Inflated without a parent and not attached until onPostCreate. Until this line runs,
    // findViewById returns null.
    swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.public_swipeback_layout, null);
    // Only onEdgeTouch acts; the two scroll callbacks are left empty.
    swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
      @Override
      public void onEdgeTouch(int state) {
        SwipeTranslucent.makeTranslucent(activity);
      }

      @Override
      public void onScrollOverThreshold() {

      }

      @Override
      public void onScrollStateChange(int state, float scale) {

      }
    });
  }

  public void onPostCreate() {
    swipeBackLayout.attachToActivity(activity);
  }

  public View findViewById(int id) {
    return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
  }

  public SwipeBackLayout getSwipeBackLayout() {
    return swipeBackLayout;
  }

}
