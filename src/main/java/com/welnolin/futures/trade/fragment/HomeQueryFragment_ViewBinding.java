/*
 * Butter Knife binding for HomeQueryFragment. It fills the fragment's tab bar and pager fields
 * from the layout and routes back-arrow clicks to click() through a debouncing listener. unbind
 * clears these and throws if called a second time.
 */
package com.welnolin.futures.trade.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.TabScrollButton;

public class HomeQueryFragment_ViewBinding<T extends HomeQueryFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the back arrow's listener.
     */
    private View backView;

    public HomeQueryFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target marks the bindings as already undone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.segment_button = null;
        target.pager = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
