/*
 * Fills the fragment's bound view fields from the root view and forwards retry button clicks to
 * the fragment's click method. unbind reverses this by clearing every field and the listener.
 */
package com.veltarel.future.ui;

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
import org.veltarel.finance.view.DatePickerLayout;

public class FuturesCommonTransferHistoryQueryFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, so a second unbind is detected and rejected.
     */
    private FuturesCommonTransferHistoryQueryFragment target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View viewBtnNetWork;

    @UiThread
    public FuturesCommonTransferHistoryQueryFragment_ViewBinding(final FuturesCommonTransferHistoryQueryFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field when the id is missing or the view has a different
        // type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
        target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // The button is looked up once and serves as both the btnNetWork field and the click
        // source.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        viewBtnNetWork = view;
        // DebouncingOnClickListener drops taps that arrive before the previous tap has been
        // handled, so a retry is not started twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FuturesCommonTransferHistoryQueryFragment target = this.target;
        // Guards against a repeated unbind once the bindings are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.datePickerLayout = null;
        target.llyNetWork = null;
        target.llyloading = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;

        // Removes the listener so the button no longer holds a reference back to the fragment.
        viewBtnNetWork.setOnClickListener(null);
        viewBtnNetWork = null;
    }
}
