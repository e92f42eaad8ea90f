/*
 * Placeholder row for the home futures list when there are no orders today: the title reads
 * "今日无委托单" ("no orders today"), and an optional history link opens the home query screen in an
 * empty host activity.
 */
package com.veltarel.future.trade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltarel.future.R;
import com.veltarel.future.ui.ZDFuturesHomeQueryFragment;

import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * 今日无委托
 */
public class FuturesHomeNoEntrustItem implements ItemDelegate {

    private Activity activity;
    /**
     * Decides whether the history query link is shown; the click handler is attached whether or
     * not the link is visible.
     */
    private boolean showQuery = false;

    public FuturesHomeNoEntrustItem(Activity activity, boolean showView) {
        this.activity = activity;
        this.showQuery = showView;
    }

    @Override
    public void bindItem(Object rcvAdapterItem, Object data, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.future_item_trade_no_data;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.tv_history_query).setVisibility(showQuery ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null activity makes the click do nothing.
                if (activity != null) {
                    Navigator.openEmptyActivity(
                            activity, ZDFuturesHomeQueryFragment.class.getName());
                }
            }
        });

        ((TextView) view.findViewById(R.id.tv_title)).setText("今日无委托单");
    }

    @Override
    public void release() {

    }
}
