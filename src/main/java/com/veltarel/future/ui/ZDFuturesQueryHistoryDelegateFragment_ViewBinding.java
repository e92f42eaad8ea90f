/*
 * Fills the fragment's listView and datePickerLayout fields from the given root view by id, and
 * unbind clears them again. Each lookup fails when the view is missing or has another type, and
 * the error names the field.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.DatePickerLayout;

public class ZDFuturesQueryHistoryDelegateFragment_ViewBinding implements Unbinder {
    private ZDFuturesQueryHistoryDelegateFragment target;

    @UiThread
    public ZDFuturesQueryHistoryDelegateFragment_ViewBinding(ZDFuturesQueryHistoryDelegateFragment target, View source) {
        // Kept so that unbind clears the fields of this same fragment.
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
        target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZDFuturesQueryHistoryDelegateFragment target = this.target;
        // A second unbind call throws, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.datePickerLayout = null;
    }
}
