/*
 * Base fragment for pattern-lock screens. It inflates the pattern layout, binds the title bar,
 * message, error, forgot-button and pattern views with ButterKnife, and sets both title texts
 * white. Bindings are released in onDestroyView.
 */
package com.veltarel.security;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feng.skin.manager.base.BaseSkinFragment;

import org.ellalix.log.Logger;

/**
 * @description 手势基类
 */
public class BasePatternFragment extends BaseSkinFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released once in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(3407)
    protected Button forgotButton;
    @BindView(3410)
    protected PatternView patternView;
    @BindView(3408)
    protected TextView tv_error_msg;
    @BindView(3409)
    protected TextView messageText;
    @BindView(3429)
    protected TextView ivClose;

    @BindView(3433)
    protected TextView tvTitle;
    @BindView(3432)
    protected TextView tvCltv;
    protected View rootView;

    /**
     * Clears the drawn pattern when run; the null check covers runs after unbind has set
     * patternView to null.
     */
    private final Runnable clearPatternTask = new Runnable() {
        public void run() {
            if (patternView != null) {
                patternView.clearPattern();
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("titleBarLocation", "fragment " + this.getClass().getSimpleName());
        rootView = inflater.inflate(R.layout.security_tr_view_patternlock, container, false);
        // Binding must happen before the color calls, because tvTitle and tvCltv stay null until
        // bound.
        unbinder = ButterKnife.bind(this, rootView);
        tvTitle.setTextColor(Color.WHITE);
        tvCltv.setTextColor(Color.WHITE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView running before any view was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
