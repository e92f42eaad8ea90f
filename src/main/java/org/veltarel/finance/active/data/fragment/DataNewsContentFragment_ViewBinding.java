package org.veltarel.finance.active.data.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * Binds the loading layout, the list and the network-failure views of DataNewsContentFragment.
 * Unbind may run only once.
 */
public class DataNewsContentFragment_ViewBinding implements Unbinder {
  private DataNewsContentFragment target;

  public DataNewsContentFragment_ViewBinding(DataNewsContentFragment target, View source) {
    this.target = target;

    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pulltorecycleview, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
  }

  @Override
  public void unbind() {
    DataNewsContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyt_loading = null;
    target.mRecyclerView = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
  }
}
