/*
 * Butter Knife binding for DiurnalKnotFragment. The constructor looks up each bound view in the
 * inflated layout, stores it in the fragment's field, and routes four click targets to the
 * fragment's shared onClick through debouncing listeners. unbind reverses this: it nulls the
 * fragment fields and detaches the listeners. It works once only, because it clears target and
 * throws on a second call.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.loading.LoadingLayout;

public class DiurnalKnotFragment_ViewBinding<T extends DiurnalKnotFragment> implements Unbinder {
    /**
     * Null after unbind; unbind checks it to detect that bindings are already cleared.
     */
    protected T target;
    /**
     * These four views carry click listeners and are kept so unbind can detach them.
     */
    private View networkFailureView;
    private View confirmView;
    private View selectView;
    private View backView;

    public DiurnalKnotFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // string names the field in that error message.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
        target.tv_querytime = Utils.findRequiredViewAsType(source, R.id.tv_querytime, "field 'tv_querytime'", TextView.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // The retry button is both a field and a click target, so it is found once, cast into the
        // field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        networkFailureView = view;
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, so rapid taps do not fire onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.scroll_contentView = Utils.findRequiredViewAsType(source, R.id.scroll_contentView, "field 'scroll_contentView'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The date selector and back arrow have no fields, only listeners.
        view = Utils.findRequiredView(source, R.id.ll_select, "method 'onClick'");
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing the already nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvContent = null;
        target.loadingView = null;
        target.tv_querytime = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.scroll_contentView = null;
        target.btnConfirm = null;
        // Detaching the listeners drops their references to the fragment held by views that may
        // outlive it.
        networkFailureView.setOnClickListener(null);
        networkFailureView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        selectView.setOnClickListener(null);
        selectView = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
