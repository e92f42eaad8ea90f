/*
 * Binds ChangePassWordFragment's annotated fields to views in the inflated layout and sends clicks
 * on three views to its onClick. The constructor looks up every view and attaches the listeners.
 * unbind then removes the listeners and clears the fields, which releases both the fragment and
 * the views.
 */
package com.welnolin.futures.mine.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class ChangePassWordFragment_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, and that null is how a second unbind is detected.
     */
    private ChangePassWordFragment target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View viewBtnSubmit;
    private View viewTvForgetPassword;
    private View viewIvLeft;

    @UiThread
    public ChangePassWordFragment_ViewBinding(final ChangePassWordFragment target, View source) {

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and it names the field and
        // method from this description in the error.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        viewBtnSubmit = view;
        // DebouncingOnClickListener collapses rapid repeated clicks into one call to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
        target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
        viewTvForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // These three views are bound as fields only and get no click listener.
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.public_fm_tv_left, "field 'tvLeft'", TextView.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.fm_middle_et_input, "field 'etInput'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);

        // The back arrow has a click binding but no field, so only its listener reference is kept.
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
        viewIvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        ChangePassWordFragment target = this.target;
        // Calling unbind twice fails here rather than on the null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views.
        target.btnSubmit = null;
        target.tvForgetPassword = null;
        target.tvLeft = null;
        target.etInput = null;
        target.tvTitle = null;

        // Each listener is removed before its view reference is dropped.
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
        viewTvForgetPassword.setOnClickListener(null);
        viewTvForgetPassword = null;
        viewIvLeft.setOnClickListener(null);
        viewIvLeft = null;
    }
}
