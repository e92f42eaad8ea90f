/*
 * Binds the daily-settlement fragment's annotated fields to views in the inflated layout and sends
 * its two buttons' clicks to the fragment's onClick. Binding fails at once if a required view is
 * missing or has the wrong type. unbind undoes all of this, and afterwards the fragment's view
 * fields are null.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class ZDFuturesDiurnalKnotFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; a null value marks the bindings as already
     * cleared.
     */
    private ZDFuturesDiurnalKnotFragment target;


    /**
     * Kept so unbind can detach the retry button's listener.
     */
    private View view1;
    /**
     * Kept so unbind can detach the confirm button's listener.
     */
    private View view2;

    @UiThread
    public ZDFuturesDiurnalKnotFragment_ViewBinding(final ZDFuturesDiurnalKnotFragment target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // The retry button is fetched as a plain View first, so the same reference can be cast to
        // Button for the field and also receive the click listener.
        view1 = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
        target.btnNetWork = Utils.castView(view1, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap on retry
        // does not start two fetches.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.scroll_contentView = Utils.findRequiredViewAsType(source, R.id.scroll_contentView, "field 'scroll_contentView'", HorizontalScrollView.class);
        view2 = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view2, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        // The confirm button uses the same debounced routing, so a quick double tap sends one
        // confirmation request.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.singleDatePickerLayout = Utils.findRequiredViewAsType(source, R.id.single_date_picker, "field 'singleDatePickerLayout'", SingleDatePickerLayout.class);
    }

    @Override
    @CallSuper public void unbind() {
        ZDFuturesDiurnalKnotFragment target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the view hierarchy be freed while the fragment instance lives
        // on.
        target.tvContent = null;
        target.loadingView = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.scroll_contentView = null;
        target.btnConfirm = null;
        target.singleDatePickerLayout = null;


        // The listeners capture the fragment, so they are removed to keep it from staying
        // reachable through the views.
        view1.setOnClickListener(null);
        view1 = null;

        view2.setOnClickListener(null);
        view2 = null;

    }
}
