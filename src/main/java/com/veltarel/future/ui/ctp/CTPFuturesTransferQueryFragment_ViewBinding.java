/*
 * Wires the fragment's annotated fields to views in its inflated layout, and sends clicks on the
 * retry button and the toolbar back icon to the fragment's click method. The constructor must run
 * before the fragment touches any bound field. unbind nulls those fields and detaches both
 * listeners. A second unbind throws IllegalStateException because the first one clears target.
 */
package com.veltarel.future.ui.ctp;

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

import com.veltarel.future.R;

import org.veltarel.finance.view.CustomListView;

public class CTPFuturesTransferQueryFragment_ViewBinding implements Unbinder {
    private CTPFuturesTransferQueryFragment target;

    /**
     * Clicked views are kept so unbind can remove their listeners.
     */
    private View btnNetworkView;

    private View backView;

    @UiThread
    public CTPFuturesTransferQueryFragment_ViewBinding(final CTPFuturesTransferQueryFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when the id is missing from the
        // layout or is of another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'",
                CustomListView.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'",
                LinearLayout.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'",
                LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'",
                ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'",
                TextView.class);
        // The retry button is looked up once and used both as the btnNetWork field and as a click
        // source.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        btnNetworkView = view;
        // Butter Knife's debouncing listener drops a click that arrives right after another, so a
        // quick double tap does not start two reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The back icon has no field of its own; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local variable and the field nulled first, so a repeat call fails
        // at the null check.
        CTPFuturesTransferQueryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.llyNetWork = null;
        target.llyloading = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;

        btnNetworkView.setOnClickListener(null);
        btnNetworkView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
