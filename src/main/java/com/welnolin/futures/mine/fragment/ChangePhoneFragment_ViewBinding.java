/*
 * Connects ChangePhoneFragment's fields to views found in the source view and sends five views'
 * clicks to the fragment's onClick. The constructor fills the fields and keeps every clicked view
 * so that unbind can later remove its listener. unbind clears target first, which marks the
 * binding as spent, and then nulls the fragment fields and detaches the listeners. The fragment
 * must not use the bound fields after unbind.
 */
package com.welnolin.futures.mine.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.PublicForm;

/**
 * Binds the phone and code forms, the two buttons and the title, and routes the back, submit,
 * check-code, right title and connect clicks to onClick.
 */
public class ChangePhoneFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind, and null afterwards marks the bindings as cleared.
     */
    private ChangePhoneFragment target;
    /**
     * Kept only so unbind can detach its listener; the fragment has no field for the back button.
     */
    private View backButtonView;
    private View submitView;
    private View checkCodeView;
    private View rightTextView;
    private View connectView;

    @UiThread
    public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
        this.target = target;
        View view;
        // One listener serves all five views. DebouncingOnClickListener drops a click that comes
        // in while an earlier click is still pending in the same frame, and the fragment tells the
        // views apart by their ids.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        // Each required lookup throws IllegalStateException naming the field when the id is
        // missing or has another type, so a layout change fails at bind time rather than later.
        target.rlConnect = Utils.findRequiredViewAsType(source, R.id.rl_connect, "field 'rlConnect'", RelativeLayout.class);
        target.fmPhone = Utils.findRequiredViewAsType(source, R.id.fm_phone, "field 'fmPhone'", PublicForm.class);
        target.fmCode = Utils.findRequiredViewAsType(source, R.id.fm_code, "field 'fmCode'", PublicForm.class);
        // The submit button is both a field and a click source, so the view is looked up once and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(click);
        // The first input and left label found are those of the phone form, which comes first.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.fm_middle_et_input, "field 'etInput'", EditText.class);
        // The check-code button works the same way: it is looked up once, cast for the field and
        // also given the shared listener.
        view = Utils.findRequiredView(source, R.id.fm_input_btn, "field 'btnCheckCode' and method 'onClick'");
        target.btnCheckCode = Utils.castView(view, R.id.fm_input_btn, "field 'btnCheckCode'", Button.class);
        checkCodeView = view;
        view.setOnClickListener(click);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.public_fm_tv_left, "field 'tvLeft'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
        // The back icon and the right title text are bound for clicks only.
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
        backButtonView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
        rightTextView = view;
        view.setOnClickListener(click);
        // The field above comes from rl_connect, but the connect clicks come from ll_connect.
        view = Utils.findRequiredView(source, R.id.ll_connect, "method 'onClick'");
        connectView = view;
        view.setOnClickListener(click);
    }

    /**
     * Throws on a second call. Otherwise it nulls the bound fields, then detaches the listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneFragment temp = this.target;
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeated call fails at the check above.
        this.target = null;
        temp.rlConnect = null;
        temp.fmPhone = null;
        temp.fmCode = null;
        temp.btnSubmit = null;
        temp.etInput = null;
        temp.btnCheckCode = null;
        temp.tvLeft = null;
        temp.tvTitle = null;
        // Removing the listeners means the views no longer reach the fragment through the shared
        // listener.
        submitView.setOnClickListener(null);
        submitView = null;
        checkCodeView.setOnClickListener(null);
        checkCodeView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        connectView.setOnClickListener(null);
        connectView = null;
    }
}
