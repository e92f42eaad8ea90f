/*
 * Status row for the today trading list. It relabels the optional link to "查询今日成交" and, when
 * tapped, opens the today-deals query fragment in an empty host activity.
 */
package com.veltarel.future.trade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltarel.future.R;
import com.veltarel.future.ui.XJYFutureQueryTodaySuccessFragment;

import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class TodayTradeQueryItem implements ItemDelegate {

    private Activity activity;
    private boolean showQuery = false;

    /**
     * Leaves activity null and showQuery false, so the link is hidden and taps are ignored.
     */
    public TodayTradeQueryItem() {

    }

    public TodayTradeQueryItem(Activity activity, boolean showView) {
        this.activity = activity;
        this.showQuery = showView;
    }

    @Override
    public void bindItem(Object rcvAdapterItem, Object data, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pf_item_trade_clear_status;
    }

    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.tv_history_query)).setText("查询今日成交");
        // Shown only when showQuery was passed as true; the label above is set in both cases.
        view.findViewById(R.id.tv_history_query).setVisibility(showQuery ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the navigation against the no-argument constructor, which leaves activity
                // null.
                if (activity != null) {
                    Navigator.openEmptyActivity(
                            activity, XJYFutureQueryTodaySuccessFragment.class.getName());
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
