/*
 * Connects ImportEventsFragment's annotated fields and its onClick handler to the views under a
 * given root view, and undoes that in unbind. The constructor looks up each required view, failing
 * if one is missing or has the wrong type, and assigns it to the target. For the error layout, the
 * tips icon and the more button, it installs a DebouncingOnClickListener that forwards the click
 * to target.onClick. Those three views are kept so unbind can clear their listeners after nulling
 * the target's fields.
 */
package com.veltarel.calendar.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.calendar.R;

import org.ellalix.widget.LoadingLayout;

public class ImportEventsFragment_ViewBinding implements Unbinder {

    private ImportEventsFragment target;

    /**
     * These are kept only so unbind can remove the click listeners; the more button has no field
     * on the target.
     */
    private View errorView, tipsView, moreView;

    public ImportEventsFragment_ViewBinding(final ImportEventsFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
        // The error layout is both a field and a click source, so it is found untyped first and
        // then cast to ConstraintLayout.
        View view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'onClick'");
        target.layout_error = Utils.castView(view, R.id.layout_error, "field 'layout_error'", ConstraintLayout.class);
        errorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNoDat = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDat'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_tips, "field 'ivTips' and method 'onClick'");
        target.ivTips = view;
        tipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_refreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refreshTime, "field 'tv_refreshTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ImportEventsFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.loadingLayout = null;
        target.layout_error = null;
        target.tvNoDat = null;
        target.ivTips = null;
        target.tv_refreshTime = null;

        errorView.setOnClickListener(null);
        errorView = null;
        tipsView.setOnClickListener(null);
        tipsView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
