/*
 * Wires CTPFirstLoginChangePassFragment to its layout: the constructor finds each required view in
 * the source, casts it, and writes it into the fragment's package-visible fields. The next button
 * and the title bar's left icon both get a DebouncingOnClickListener that forwards to the
 * fragment's onclick, and those two views are kept here so unbind can detach their listeners.
 * unbind clears the fragment fields and listeners and may run only once.
 */
package com.veltarel.future.ui.ctp;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.view.PublicForm;

public class CTPFirstLoginChangePassFragment_ViewBinding implements Unbinder {
    private CTPFirstLoginChangePassFragment target;

    /**
     * Held only so unbind can remove the click listeners it set.
     */
    private View viewBtnNext;
    private View viewIconLeft;

    @UiThread
    public CTPFirstLoginChangePassFragment_ViewBinding(final CTPFirstLoginChangePassFragment target, View source) {
        this.target = target;

        View view;
        target.fmOldPass = Utils.findRequiredViewAsType(source, R.id.fm_old_pass, "field 'fmOldPass'", PublicForm.class);
        target.fmNewPass = Utils.findRequiredViewAsType(source, R.id.fm_new_pass, "field 'fmNewPass'", PublicForm.class);
        // The same view both fills btnNext and receives the click listener, so findRequiredView is
        // used once and castView does the type check.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onclick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.tb = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'tb'", TitleBar.class);
        target.llChangePassword = Utils.findRequiredViewAsType(source, R.id.ll_change_password, "field 'llChangePassword'", LinearLayout.class);
        // The left title icon is looked up only for its click listener and is not stored in a
        // fragment field.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onclick'");
        viewIconLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and cleared first, so a second call finds null and throws instead of
        // clearing again.
        CTPFirstLoginChangePassFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fmOldPass = null;
        target.fmNewPass = null;
        target.btnNext = null;
        target.tb = null;
        target.llChangePassword = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewIconLeft.setOnClickListener(null);
        viewIconLeft = null;
    }
}
