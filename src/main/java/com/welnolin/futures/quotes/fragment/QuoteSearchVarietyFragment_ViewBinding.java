/*
 * Binds QuoteSearchVarietyFragment's annotated fields to views in the inflated layout and routes
 * three clickable views to its onclick. The constructor looks up each view by id through Utils,
 * which fails when a view is missing or has the wrong type. It keeps the clickable views in its
 * own fields so that unbind can remove their listeners after the fragment's fields are nulled.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.weights.FlowLayout;
import org.veltarel.finance.weights.SearchEditText;

public class QuoteSearchVarietyFragment_ViewBinding implements Unbinder {

    /**
     * Non-null until unbind; null afterward marks the bindings as cleared.
     */
    private QuoteSearchVarietyFragment target;
    /**
     * These three views are kept only so that unbind can detach their click listeners.
     */
    private View btnNetworkFailureView;
    private View tvClearView;
    private View tvCancelSearchView;

    @UiThread
    public QuoteSearchVarietyFragment_ViewBinding(final QuoteSearchVarietyFragment target, View source) {
        this.target = target;

        target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'flHistory'", FlowLayout.class);
        target.flHot = Utils.findRequiredViewAsType(source, R.id.fl_hot, "field 'flHot'", FlowLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchEditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // The description string names both the field and the method, so a lookup failure reports
        // both uses.
        View view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onclick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        btnNetworkFailureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
        target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
        target.rlSeach = Utils.findRequiredViewAsType(source, R.id.rl_seach, "field 'rlSeach'", RelativeLayout.class);

        View tvClear = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onclick'");
        target.tvClear = Utils.castView(tvClear, R.id.tv_clear, "field 'tvClear'", TextView.class);
        tvClearView = tvClear;
        tvClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });

        target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
        // tv_cancel_search has no field in the fragment, only the click route.
        View view3 = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onclick'");
        tvCancelSearchView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        QuoteSearchVarietyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flHistory = null;
        target.flHot = null;
        target.etSearch = null;
        target.mRecyclerView = null;
        target.llWords = null;
        target.llLoading = null;
        target.llyNetWork = null;
        target.ivNetWork = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.tvHistory = null;
        target.tvHot = null;
        target.rlSeach = null;
        target.tvClear = null;
        target.rlHistory = null;

        btnNetworkFailureView.setOnClickListener(null);
        btnNetworkFailureView = null;
        tvClearView.setOnClickListener(null);
        tvClearView = null;
        tvCancelSearchView.setOnClickListener(null);
        tvCancelSearchView = null;
    }
}
