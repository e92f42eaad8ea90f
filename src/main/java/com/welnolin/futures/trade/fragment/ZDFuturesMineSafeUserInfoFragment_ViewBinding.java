/*
 * Connects the fragment's annotated fields and click handler to a laid-out view tree. The
 * constructor looks up each required view by id, checks its type, assigns it to the matching
 * fragment field, and attaches debouncing click listeners that all forward to the fragment's
 * single onClick. unbind reverses this: it nulls the fields, detaches the listeners and clears the
 * target, and a second call throws. The three label text views are not touched here, because the
 * fragment looks them up itself.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.PublicForm;

public class ZDFuturesMineSafeUserInfoFragment_ViewBinding<T extends ZDFuturesMineSafeUserInfoFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * Click sources kept so that unbind can detach their listeners.
     */
    private View viewNetworkFailure;
    private View viewModifyPassword;
    private View viewBack;
    private View viewLogout;

    public ZDFuturesMineSafeUserInfoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has another type; the quoted
        // description names the field in that message.
        target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // The retry button is both a field and a click source, so it is found once as a View and
        // then cast, and the same instance gets the listener.
        viewNetworkFailure = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
        target.btnNetWork = Utils.castView(viewNetworkFailure, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        ((View) viewNetworkFailure).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLlMineSafeContent = Utils.findRequiredViewAsType(source, R.id.ll_mine_safe_content, "field 'mLlMineSafeContent'", LinearLayout.class);
        target.mFmSafeGoldNum = Utils.findRequiredViewAsType(source, R.id.fm_safe_gold_num, "field 'mFmSafeGoldNum'", PublicForm.class);
        target.mFmSafeName = Utils.findRequiredViewAsType(source, R.id.fm_safe_name, "field 'mFmSafeName'", PublicForm.class);
        target.mFmSafeIdentify = Utils.findRequiredViewAsType(source, R.id.fm_safe_identify, "field 'mFmSafeIdentify'", PublicForm.class);

        // The back icon is only a click source, so no fragment field receives it.
        viewBack = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
        ((View) viewBack).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        viewModifyPassword = Utils.findRequiredView(source, R.id.fm_safe_modify_password, "method 'onClick'");
        ((View) viewModifyPassword).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        viewLogout = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        ((View) viewLogout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the field once so that the null check and the clearing work on the same target.
        T target = this.target;
        // A second unbind fails loudly instead of dereferencing views that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.layout_loading = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.mLlMineSafeContent = null;
        target.mFmSafeGoldNum = null;
        target.mFmSafeName = null;
        target.mFmSafeIdentify = null;

        // Removing the listeners drops their captured reference to the fragment, so the views no
        // longer keep it alive.
        viewNetworkFailure.setOnClickListener(null);
        viewNetworkFailure = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewModifyPassword.setOnClickListener(null);
        viewModifyPassword = null;
        this.target = null;
    }
}
