/*
 * Binds the kefu text view of FuturesKefuIndexFragment to its onClick method through a debouncing
 * listener, which drops repeated taps that arrive close together, and releases that binding again
 * in unbind.
 */
package com.veltarel.future.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

public class FuturesKefuIndexFragment_ViewBinding implements Unbinder {

    private FuturesKefuIndexFragment target;

    private View kefuView;

    public FuturesKefuIndexFragment_ViewBinding(final FuturesKefuIndexFragment target, View source) {
        this.target = target;
        // findRequiredView throws if the layout has no view with this id; the string names the
        // bound method for that error message.
        this.kefuView = Utils.findRequiredView(source, R.id.tv_future_kefu, "method 'onClick'");

        this.kefuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws, because the first call clears target.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Removing the listener drops the anonymous listener's reference to the fragment.
            this.kefuView.setOnClickListener(null);
            this.kefuView = null;

        }
    }
}
