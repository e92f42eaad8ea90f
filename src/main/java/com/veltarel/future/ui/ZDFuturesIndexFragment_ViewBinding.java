/*
 * Sends taps on the futures entry page's open-account and login texts to the fragment's onClick
 * through debounced listeners. Binding fails at once if either view is missing. The fragment has
 * no bound fields, so unbind only detaches the two listeners, and a second call throws.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

public class ZDFuturesIndexFragment_ViewBinding implements Unbinder {
    private ZDFuturesIndexFragment target;

    /**
     * The open-account text, kept so unbind can remove its listener.
     */
    private View view1;

    /**
     * The login text, kept so unbind can remove its listener.
     */
    private View view2;

    @UiThread
    public ZDFuturesIndexFragment_ViewBinding(final ZDFuturesIndexFragment target, View source) {
        this.target = target;

        // Debouncing keeps a double tap from starting the login flow twice.
        view1 = Utils.findRequiredView(source, R.id.tv_future_open_account, "method 'onClick'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view2 = Utils.findRequiredView(source, R.id.tv_future_tologin, "method 'onClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper public void unbind() {
        ZDFuturesIndexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        view1.setOnClickListener(null);
        view1 = null;

        view2.setOnClickListener(null);
        view2 = null;

    }
}
