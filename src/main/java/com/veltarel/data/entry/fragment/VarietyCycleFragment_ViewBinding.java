/*
 * Connects a fragment's view fields to the views of its inflated layout and later releases them.
 * The constructor looks up each id in the given root view, checks the view's type and stores it on
 * the target. unbind clears the same fields, so the constructor must run first, and unbind may run
 * only once per binder.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.TitleBar;

public class VarietyCycleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private VarietyCycleFragment target;

  public VarietyCycleFragment_ViewBinding(VarietyCycleFragment target, View source) {
    this.target = target;

    // Each lookup searches the source view tree for the id and casts the view to the given class.
    // ButterKnife throws if the view is absent or of another type, and the quoted field name goes
    // into that error message.
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    target.rv_month = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rv_month'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tv_cycle_tips = Utils.findRequiredViewAsType(source, R.id.tv_cycle_tips, "field 'tv_cycle_tips'", TextView.class);
    target.tv_cycle_title = Utils.findRequiredViewAsType(source, R.id.tv_cycle_title, "field 'tv_cycle_title'", TextView.class);
    target.tv_cycle_value_title = Utils.findRequiredViewAsType(source, R.id.tv_cycle_value_title, "field 'tv_cycle_value_title'", TextView.class);
    target.tv_cycle_value_tips = Utils.findRequiredViewAsType(source, R.id.tv_cycle_value_tips, "field 'tv_cycle_value_tips'", TextView.class);
    target.tv_cycle_value_time = Utils.findRequiredViewAsType(source, R.id.tv_cycle_value_time, "field 'tv_cycle_value_time'", TextView.class);
    target.tv_cycle_value_up = Utils.findRequiredViewAsType(source, R.id.tv_cycle_value_up, "field 'tv_cycle_value_up'", TextView.class);
    target.tv_cycle_value_probability = Utils.findRequiredViewAsType(source, R.id.tv_cycle_value_probability, "field 'tv_cycle_value_probability'", TextView.class);
    target.tv_bottom_tips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tips, "field 'tv_bottom_tips'", TextView.class);
    // Here and on the next line the field name differs from the layout id: loadingLayout comes
    // from R.id.loading and errorStatus from R.id.error_status.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    target.errorStatus = Utils.findRequiredViewAsType(source, R.id.error_status, "field 'errorStatus'", NestedNetworkFailureLayout.class);
    target.net_status_view = Utils.findRequiredViewAsType(source, R.id.net_status_view, "field 'net_status_view'", NestedScrollView.class);
    target.fl_cycle_value_tips = Utils.findRequiredViewAsType(source, R.id.fl_cycle_value_tips, "field 'fl_cycle_value_tips'", FrameLayout.class);
    target.tv_cycle_bottom_title = Utils.findRequiredViewAsType(source, R.id.tv_cycle_bottom_title, "field 'tv_cycle_bottom_title'", TextView.class);
    target.tv_cycle_title_probability = Utils.findRequiredViewAsType(source, R.id.tv_cycle_title_probability, "field 'tv_cycle_title_probability'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the member, so the fields below can still be
    // nulled after the binder has let go of the fragment.
    VarietyCycleFragment target = this.target;
    // A second call finds target already null and fails here instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view tree; the list
    // must match the fields set in the constructor.
    target.fl_content = null;
    target.rv_month = null;
    target.titleBar = null;
    target.tv_cycle_tips = null;
    target.tv_cycle_title = null;
    target.tv_cycle_value_title = null;
    target.tv_cycle_value_tips = null;
    target.tv_cycle_value_time = null;
    target.tv_cycle_value_up = null;
    target.tv_cycle_value_probability = null;
    target.tv_bottom_tips = null;
    target.loadingLayout = null;
    target.errorStatus = null;
    target.net_status_view = null;
    target.fl_cycle_value_tips = null;
    target.tv_cycle_bottom_title = null;
    target.tv_cycle_title_probability = null;
  }
}
