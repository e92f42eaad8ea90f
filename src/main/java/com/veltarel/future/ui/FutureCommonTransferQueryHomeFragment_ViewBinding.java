/*
 * Wires the query home fragment's tab layout field, its pager field and its back-icon click to
 * views found in the given root view, and clears them again in unbind. Required lookups throw when
 * a view is missing or has the wrong type.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.GKDTabLayout;

public class FutureCommonTransferQueryHomeFragment_ViewBinding implements Unbinder {
    private FutureCommonTransferQueryHomeFragment target;

    private View backView;

    @UiThread
    public FutureCommonTransferQueryHomeFragment_ViewBinding(final FutureCommonTransferQueryHomeFragment target, View source) {
        this.target = target;

        View view;
        target.tc_tvTab = Utils.findRequiredViewAsType(source, R.id.tctv_tab, "field 'tc_tvTab'", GKDTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        backView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, then passes the
        // click to the fragment's click method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FutureCommonTransferQueryHomeFragment target = this.target;
        // unbind works once: the target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tc_tvTab = null;
        target.mViewPager = null;

        // Removing the listener stops the view from keeping the fragment reachable.
        backView.setOnClickListener(null);
        backView = null;
    }
}
