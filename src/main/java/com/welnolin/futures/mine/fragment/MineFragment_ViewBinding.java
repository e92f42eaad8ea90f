/*
 * Wires the views of MineFragment's layout into the fragment and sends their taps to its single
 * onClick method. The constructor looks up each view by id in the inflated source, stores typed
 * references in the fragment's nine bound fields, and keeps a private copy of each of the twelve
 * clickable views. Every clickable view gets a DebouncingOnClickListener that forwards to
 * fragment.onClick, so that one method must tell all twelve ids apart. unbind reverses this by
 * nulling the fragment's fields and detaching each listener, and it may run only once after the
 * constructor.
 */
package com.welnolin.futures.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.PublicForm;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment and doubles as the "still bound" flag: unbind treats null here as
     * already cleared.
     */
    private MineFragment fragment;
    /**
     * Each of these fields keeps the raw clickable view only so that unbind can remove its
     * listener; the fragment's typed field for the same view is cleared separately.
     */
    private View ivHeadView;
    private View pfPhoneView;
    private View pfPasswordView;
    private View tvLoginOutView;
    private View llNickView;
    private View pfAccountsView;
    private View llLoginView;
    private View pfSettingView;

    /**
     * Four more clickable views handled exactly like the ones above, kept so unbind can detach
     * their listeners.
     */
    private View ivMineServiceView;
    private View ivMineMsgView;
    private View pfRuleView;
    private View pfHelpView;
    
    @UiThread
    public MineFragment_ViewBinding(final MineFragment fragment, View source) {
        this.fragment = fragment;
        View view;
        // The description string feeds the error that Butter Knife's Utils raises when the id is
        // absent from the layout, so a missing view fails here at bind time rather than later in
        // the fragment.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
        // castView checks the found view against ImageView, and the same view object is then
        // stored both on the fragment and in ivHeadView.
        fragment.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        ivHeadView = view;
        // The debouncing listener ignores a repeat tap that arrives before the previous one has
        // been dispatched, so a quick double tap runs onClick once; the anonymous class also
        // captures the final fragment parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // tvNick has a field but no listener, so it needs no private copy and unbind only nulls
        // the fragment's field.
        fragment.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pf_phone, "field 'pfPhone' and method 'onClick'");
        fragment.pfPhone = Utils.castView(view, R.id.pf_phone, "field 'pfPhone'", PublicForm.class);
        pfPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pf_password, "field 'pfPassword' and method 'onClick'");
        fragment.pfPassword = Utils.castView(view, R.id.pf_password, "field 'pfPassword'", PublicForm.class);
        pfPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_out, "field 'tvLoginOut' and method 'onClick'");
        fragment.tvLoginOut = Utils.castView(view, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
        tvLoginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // Like tvNick, this view is field-only, with no click handling.
        fragment.ivChangeNick = Utils.findRequiredViewAsType(source, R.id.iv_change_nick, "field 'ivChangeNick'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_nick, "field 'llNick' and method 'onClick'");
        fragment.llNick = Utils.castView(view, R.id.ll_nick, "field 'llNick'", LinearLayout.class);
        llNickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // Field-only as well: tvNewCircle is set on the fragment but gets no listener.
        fragment.tvNewCircle = Utils.findRequiredViewAsType(source, R.id.tv_new_circle, "field 'tvNewCircle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pf_accounts, "field 'pfAccounts' and method 'onClick'");
        fragment.pfAccounts = Utils.castView(view, R.id.pf_accounts, "field 'pfAccounts'", PublicForm.class);
        pfAccountsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // llLogin is the opposite case: it has no field on the fragment and is bound only to route
        // its taps to onClick.
        view = Utils.findRequiredView(source, R.id.ll_login, "method 'onClick'");
        llLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // pfSetting is also listener-only, so the fragment has no reference to it.
        view = Utils.findRequiredView(source, R.id.pf_setting, "method 'onClick'");
        pfSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // Unlike the blocks above, the listener is set through the field instead of the local
        // variable; both point to the same view.
        view = Utils.findRequiredView(source,R.id.iv_mine_service,"method 'onClick'");
        ivMineServiceView = view;
        ivMineServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        
        view = Utils.findRequiredView(source,R.id.iv_mine_msg,"method 'onClick'");
        ivMineMsgView = view;
        ivMineMsgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        
        view = Utils.findRequiredView(source,R.id.pf_rule,"method 'onClick'");
        pfRuleView = view;
        pfRuleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        
        view = Utils.findRequiredView(source,R.id.pf_help,"method 'onClick'");
        pfHelpView = view;
        pfHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        
    }

    /**
     * Clears everything the constructor set: the fragment's fields and every listener, which would
     * otherwise keep the fragment reachable through the views' anonymous listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The fragment is copied to a local before the field is nulled, because the field itself
        // is the bound flag.
        MineFragment temp = this.fragment;
        if (this.fragment == null) {
            // A second unbind lands here, since the first one set the fragment field to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Marking as unbound comes before the cleanup, so later calls fail fast even if a step
            // below throws.
            this.fragment = null;
            temp.ivHead = null;
            temp.tvNick = null;
            temp.pfPhone = null;
            temp.pfPassword = null;
            temp.tvLoginOut = null;
            temp.ivChangeNick = null;
            temp.llNick = null;
            temp.tvNewCircle = null;
            temp.pfAccounts = null;
            // Each listener is removed before its view reference is dropped; removing it releases
            // the listener's hold on the fragment even if the view lives on.
            ivHeadView.setOnClickListener(null);
            ivHeadView = null;
            pfPhoneView.setOnClickListener(null);
            pfPhoneView = null;
            pfPasswordView.setOnClickListener(null);
            pfPasswordView = null;
            tvLoginOutView.setOnClickListener(null);
            tvLoginOutView = null;
            llNickView.setOnClickListener(null);
            llNickView = null;
            pfAccountsView.setOnClickListener(null);
            pfAccountsView = null;
            llLoginView.setOnClickListener(null);
            llLoginView = null;
            
            pfSettingView.setOnClickListener(null);
            pfSettingView = null;
            
            ivMineServiceView.setOnClickListener(null);
            ivMineServiceView = null;
            
            ivMineMsgView.setOnClickListener(null);
            ivMineMsgView = null;
            
            pfRuleView.setOnClickListener(null);
            pfRuleView = null;
            
            pfHelpView.setOnClickListener(null);
            pfHelpView = null;
        }
    }
    
}
