/*
 * Binds the query host fragment's tab layout and pager from the inflated view. It also sends taps
 * on the toolbar back icon to the fragment's click method through a debounced listener, which
 * ignores rapid repeats. unbind clears both fields and the listener, and it throws if called a
 * second time.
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

public class ZDFuturesHomeQueryFragment_ViewBinding implements Unbinder {
    private ZDFuturesHomeQueryFragment target;

    private View view1;

    @UiThread
    public ZDFuturesHomeQueryFragment_ViewBinding(final ZDFuturesHomeQueryFragment target, View source) {
        this.target = target;

        target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        // The back icon has no field in the fragment, so only this binding holds it, for unbind to
        // detach.
        view1 = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

    }

    @Override
    @CallSuper public void unbind() {
        ZDFuturesHomeQueryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segment_button = null;
        target.pager = null;


        view1.setOnClickListener(null);
        view1 = null;

    }
}
