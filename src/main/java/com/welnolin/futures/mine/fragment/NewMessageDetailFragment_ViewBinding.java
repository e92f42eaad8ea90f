/*
 * Connects NewMessageDetailFragment's six view fields to their ids in the inflated layout and
 * routes taps on the toolbar back icon to the fragment's onClick. The back icon is the only view
 * given a listener and the only one kept here, so unbind nulls the six fields, detaches that
 * single listener and throws if called again.
 */
package com.welnolin.futures.mine.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class NewMessageDetailFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag; unbind treats null as already cleared.
     */
    private NewMessageDetailFragment fragment;
    private View backButtonView;

    @UiThread
    public NewMessageDetailFragment_ViewBinding(final NewMessageDetailFragment fragment, View source) {
        this.fragment = fragment;
        // Each lookup fails at bind time with its field description if the id is missing or the
        // view has a different type.
        fragment.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", PullToRefreshRecycleView.class);
        fragment.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
        fragment.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        fragment.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        fragment.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        fragment.networkFailureLayout = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'networkFailureLayout'", LinearLayout.class);
        View view;
        // The back icon has no field on the fragment; it is bound only to reach onClick.
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMessageDetailFragment temp = this.fragment;
        if (this.fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the fragment first makes any further unbind call throw instead of clearing
            // twice.
            this.fragment = null;
            temp.lvContent = null;
            temp.loadingLayout = null;
            temp.tvNetWork = null;
            temp.ivNetWor = null;
            temp.btnNetWork = null;
            temp.networkFailureLayout = null;
            // Removing the listener drops its captured reference to the fragment before the view
            // reference is released.
            backButtonView.setOnClickListener(null);
            backButtonView = null;
        }
    }
}
