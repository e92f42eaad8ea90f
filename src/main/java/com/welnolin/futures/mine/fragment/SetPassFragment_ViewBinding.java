/*
 * Binds SetPassFragment's two password fields and its submit text view by id, and routes taps on
 * the submit view and the toolbar back icon to onViewClicked, which tells them apart by id. Only
 * these two clickable views are kept here, so that unbind can detach their listeners. unbind also
 * nulls the fragment's three fields and throws on a second call.
 */
package com.welnolin.futures.mine.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class SetPassFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag; null means unbind has already run.
     */
    private SetPassFragment target;
    private View tvLoginView;
    private View backButtonView;

    @UiThread
    public SetPassFragment_ViewBinding(final SetPassFragment target, View source) {
        this.target = target;
        View view;
        target.etPassAgain = Utils.findRequiredViewAsType(source, R.id.et_pass_again, "field 'etPassAgain'", EditText.class);
        // tv_login is both a field and a click target, so one lookup serves castView and the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
        // The back icon has no field on the fragment and is bound only to reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onViewClicked'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPassFragment temp = this.target;
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first makes any later unbind throw instead of repeating the
            // cleanup.
            this.target = null;
            temp.etPassAgain = null;
            temp.tvLogin = null;
            temp.etPass = null;
            // Detaching each listener drops its captured reference to the fragment.
            tvLoginView.setOnClickListener(null);
            tvLoginView = null;
            backButtonView.setOnClickListener(null);
            backButtonView = null;
        }
    }
    
}
