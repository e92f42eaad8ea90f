/*
 * Placeholder row for the today trading list when there are no orders. It shows the title "今日无委托单"
 * and renames the optional link to "查询今日成交" ("query today's deals"). The link opens the
 * today-deals query fragment in an empty host activity.
 */
package com.veltarel.future.trade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltarel.future.R;
import com.veltarel.future.ui.XJYFutureQueryTodaySuccessFragment;

import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * 今日无委托
 */
public class TodayNoEntrustItem implements ItemDelegate {

    private Activity activity;
    private boolean showQuery = false;

    public TodayNoEntrustItem(Activity activity, boolean showView) {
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
        // The link's visibility comes from showQuery, while its click handler and label are set
        // whether or not it is visible.
        view.findViewById(R.id.tv_history_query).setVisibility(showQuery ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing when the activity passed in is null.
                if (activity != null) {
                    Navigator.openEmptyActivity(
                            activity, XJYFutureQueryTodaySuccessFragment.class.getName());
                }
            }
        });

        ((TextView) view.findViewById(R.id.tv_title)).setText("今日无委托单");
        ((TextView) view.findViewById(R.id.tv_history_query)).setText("查询今日成交");
    }

    @Override
    public void release() {

    }
}
