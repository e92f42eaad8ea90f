/*
 * Connects CapitalHistoryFragment to its inflated view. The constructor looks up the list, the
 * loading and error panels, the date text views and the retry button into the fragment's fields.
 * It routes clicks on the retry button, the date selector row and the toolbar back icon to the
 * fragment's onClick. unbind() reverses this, clearing each field and detaching the three
 * listeners, and can run only once per binding.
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

import org.veltarel.finance.view.CustomListView;

public class CapitalHistoryFragment_ViewBinding<T extends CapitalHistoryFragment> implements Unbinder {
    protected T target;

    /**
     * All three clickable views are held here because only the retry button is also a fragment
     * field, and unbind() needs all three to remove their listeners.
     */
    private View networkFailureButton;
    private View selectView;
    private View backView;

    public CapitalHistoryFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);

        View view;
        // This view is both the btnNetWork field and a click source, so it is found once and then
        // cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        networkFailureButton = view;
        // Clicks are debounced, so a second tap that arrives before the first is handled is
        // dropped. All three listeners forward to the same onClick, which tells them apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_startTime'", TextView.class);
        target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_endTime'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_select, "method 'onClick'");
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second call, since target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.llyNetWork = null;
        target.llyloading = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.tv_startTime = null;
        target.tv_endTime = null;

        // Removing the listeners stops these views from calling into the fragment after unbinding.
        networkFailureButton.setOnClickListener(null);
        networkFailureButton = null;

        selectView.setOnClickListener(null);
        selectView = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
