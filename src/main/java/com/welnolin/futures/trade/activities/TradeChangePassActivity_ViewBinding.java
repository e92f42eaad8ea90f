/*
 * Connects TradeChangePassActivity to its layout. The constructor looks up the tab strip and pager
 * by id into the activity's fields and routes clicks on the toolbar back icon to its click()
 * method; unbind() clears those fields and the listener.
 */
package com.welnolin.futures.trade.activities;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.TabScrollButton;

public class TradeChangePassActivity_ViewBinding<T extends TradeChangePassActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind() can detach the click listener it set.
     */
    private View backView;

    public TradeChangePassActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The required lookups throw if the id is missing or the view has another type, so a
        // mismatched layout fails at bind time.
        target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);

        View view;
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() on the same binding fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.segment_button = null;
        target.pager = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
