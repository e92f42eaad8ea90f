/*
 * Assigns the fragment's seven view fields from views looked up by id in the inflated layout, and
 * sets them back to null in unbind.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class AllQuotesCustomFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, and that marks the binding as cleared.
     */
    private AllQuotesCustomFragment target;

    @UiThread
    public AllQuotesCustomFragment_ViewBinding(AllQuotesCustomFragment target, View source) {
        this.target = target;

        target.prrList = Utils.findRequiredViewAsType(source, R.id.prr_list, "field 'prrList'", PullToRefreshRecycleView.class);
        target.ivLoadingPic = Utils.findRequiredViewAsType(source, R.id.iv_loading_pic, "field 'ivLoadingPic'", ImageView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllQuotesCustomFragment target = this.target;
        // A second unbind throws because target was cleared by the first. Nulling the fields lets
        // refreshAdapter detect a torn-down view through prrList being null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prrList = null;
        target.ivLoadingPic = null;
        target.llLoading = null;
        target.llyNetWork = null;
        target.tvNetWork = null;
        target.ivNetWor = null;
        target.btnNetWork = null;
    }
}
