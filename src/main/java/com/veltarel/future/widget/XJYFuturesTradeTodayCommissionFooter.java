/*
 * Footer for the list of today's orders, with two actions. A link opens the today's trades page in
 * an empty activity, and a load-more row calls a listener set by the owner. initView supplies the
 * footer layout before the base setup runs, then wires both clicks and sets the link text.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.future.R;
import com.veltarel.future.ui.XJYFutureQueryTodaySuccessFragment;

import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleViewFooter;

/**
 * 当日委托的自定义footer
 */
public class XJYFuturesTradeTodayCommissionFooter extends RecycleViewFooter {

    private LoadMoreListener loadMoreListener;

    public XJYFuturesTradeTodayCommissionFooter(Context context) {
        super(context);
    }

    public XJYFuturesTradeTodayCommissionFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(final Context context) {

        // Inflated only when no footer view exists yet, and before super.initView runs.
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.future_layout_trade_today_commission_footer, null);
        }

        super.initView(context);

        footerView.findViewById(R.id.tv_history_query).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can open the page; with any other context the tap does
                // nothing.
                if (context instanceof Activity) {
                    Navigator.openEmptyActivity((Activity) context, XJYFutureQueryTodaySuccessFragment.class.getName());
                }
            }
        });

        footerView.findViewById(R.id.ll_load_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing.
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });

        TextView tv_history_query = footerView.findViewById(R.id.tv_history_query);
        tv_history_query.setText("查看今日成交");

    }

    /**
     * Replaces any earlier listener; passing null turns load-more taps off.
     */
    public void setOnLoadMoreClickListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }


}
