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
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * Binds the list, the network-failure views, the title bar with its line and the loading layout of
 * RateDecisionFragment. Unbind may run only once.
 */
public class RateDecisionFragment_ViewBinding implements Unbinder {
  private RateDecisionFragment target;

  public RateDecisionFragment_ViewBinding(RateDecisionFragment target, View source) {
    this.target = target;

    target.rvDataNews = Utils.findRequiredViewAsType(source, R.id.rv_data_news, "field 'rvDataNews'", PullToRefreshRecycleView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network, "field 'btnNetWork'", Button.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'ivNetWor'", ImageView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.ll_network_erro_layout, "field 'llyNetWork'", LinearLayout.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tvNetWork'", TextView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'tbTitle'", TitleBar.class);
    target.llYtLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llYtLoading'", LoadingLayout.class);
    target.vTitleLine = Utils.findRequiredView(source, R.id.view_line, "field 'vTitleLine'");
  }

  @Override
  public void unbind() {
    RateDecisionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDataNews = null;
    target.btnNetWork = null;
    target.ivNetWor = null;
    target.llyNetWork = null;
    target.tvNetWork = null;
    target.tbTitle = null;
    target.llYtLoading = null;
    target.vTitleLine = null;
  }
}
