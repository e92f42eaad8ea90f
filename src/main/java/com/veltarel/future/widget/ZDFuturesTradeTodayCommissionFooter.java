/*
 * Footer for the today's-commission list: it inflates its own layout, runs the base
 * RecycleViewFooter setup and then wires two taps. The history-query link opens
 * ZDFuturesHomeQueryFragment in an empty host activity, and the load-more row forwards to a
 * listener that the owner sets.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.veltarel.future.R;
import com.veltarel.future.ui.ZDFuturesHomeQueryFragment;

import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleViewFooter;

public class ZDFuturesTradeTodayCommissionFooter extends RecycleViewFooter {
    public ZDFuturesTradeTodayCommissionFooter(Context context) {
        super(context);
    }

    public ZDFuturesTradeTodayCommissionFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(final Context context) {
        // footerView is filled before super.initView, so the base setup runs with this layout
        // already in place; an existing footerView is kept.
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.future_layout_trade_today_commission_footer, null);
        }
        super.initView(context);

        footerView.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can open the query screen, so with any other context
                // the tap does nothing.
                if (context instanceof Activity) {
                    Navigator.openEmptyActivity((Activity) context, ZDFuturesHomeQueryFragment.class.getName());
                }
            }
        });

        footerView.findViewById(R.id.ll_load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnLoadMoreClickListener is called do nothing.
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private LoadMoreListener loadMoreListener;

    public void setOnLoadMoreClickListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
