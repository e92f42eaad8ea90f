/*
 * Binds the reminder fragment's tab row, pager and right title text, and sends clicks on the left
 * and right title items to its click method through debouncing listeners. It keeps both clicked
 * views itself, so unbind can still detach their listeners after clearing the fragment's fields.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.TabScrollButton;

public class RemindFragment_ViewBinding implements Unbinder {
    private RemindFragment target;

    private View rightView;
    private View leftView;

    @UiThread
    public RemindFragment_ViewBinding(final RemindFragment target, View source) {
        this.target = target;

        target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", org.veltarel.finance.view.TabScrollButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        View view;
        // The right item is both a field and a click target, so one lookup serves both, and
        // castView checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "field 'tv_right' and method 'click'");
        target.tv_right = Utils.castView(view, R.id.public_tb_tv_right, "field 'tv_right'", TextView.class);
        rightView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a double tap does not toggle edit mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The left item is only a click target and has no field.
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
        leftView = view;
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
        RemindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segment_button = null;
        target.pager = null;
        target.tv_right = null;

        // Removing the listeners stops later clicks from reaching a fragment whose views have been
        // cleared.
        rightView.setOnClickListener(null);
        rightView = null;
        leftView.setOnClickListener(null);
        leftView = null;
    }
}
