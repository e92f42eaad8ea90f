/*
 * Holds the ButterKnife bindings for AboutActivity. The constructor finds each view in the source
 * tree, stores it in the activity's fields and routes clicks to onViewClicked. unbind undoes all
 * of this. Views that carry a listener are also kept here, because unbind has to detach those
 * listeners after it clears the activity's fields.
 */
package com.welnolin.futures.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; null means the bindings are cleared.
   */
  private AboutActivity target;

  private View qq1View;

  private View qq2View;

  private View qq3View;

  private View backView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing or has the wrong type, the lookup raises an error that quotes the
    // description string.
    target.productVersion = Utils.findRequiredViewAsType(source, R.id.product_version, "field 'productVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qq_1, "field 'qq_1' and method 'onViewClicked'");
    target.qq_1 = Utils.castView(view, R.id.qq_1, "field 'qq_1'", TextView.class);
    qq1View = view;
    // The debouncing listener drops any click that arrives before it has re-enabled itself after
    // the previous click. A fast double tap therefore copies or finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_2, "field 'qq_2' and method 'onViewClicked'");
    target.qq_2 = Utils.castView(view, R.id.qq_2, "field 'qq_2'", TextView.class);
    qq2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_3, "field 'qq_3' and method 'onViewClicked'");
    target.qq_3 = Utils.castView(view, R.id.qq_3, "field 'qq_3'", TextView.class);
    qq3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow has a click method but no field, so backView is the only reference to it.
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
    AboutActivity target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productVersion = null;
    target.qq_1 = null;
    target.qq_2 = null;
    target.qq_3 = null;

    qq1View.setOnClickListener(null);
    qq1View = null;
    qq2View.setOnClickListener(null);
    qq2View = null;
    qq3View.setOnClickListener(null);
    qq3View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
