/*
 * Footer for a pull-to-refresh list with two tap targets: a history-query label and a load-more
 * area. initView inflates the footer layout if needed, lets the base class set it up and then
 * wires both targets to the load-more listener.
 */
package org.veltarel.tradeservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleViewFooter;
import org.veltarel.tradeservice.R;

/**
 * 当日委托（底部历史查询，加载更多）
 */

public class TradeTodayEntrustFooter extends RecycleViewFooter {

    public TradeTodayEntrustFooter(Context context) {
        super(context);
    }

    public TradeTodayEntrustFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        // The layout is inflated only while footerView is null, and before super.initView, so
        // footerView is already set when the base class runs.
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.footer_trade_today_entrust, null);
        }
        super.initView(context);
        footerView.findViewById(R.id.tv_history_query).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after initView still gets
                // taps; with none set, taps are ignored. The history query reports false and load
                // more reports true.
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore(false);
            }
        });
        footerView.findViewById(R.id.ll_load_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore(true);
            }
        });

    }

    public void setOnLoadMoreClickListener(OnLoadMoreClickListener listener) {
        loadMoreListener = listener;
    }

    /**
     * footerView is used directly here, so initView must have run first.
     */
    public void setQueryText(String text) {
        ((TextView) footerView.findViewById(R.id.tv_history_query)).setText(text);
    }

    public interface OnLoadMoreClickListener {

        void onLoadMore(boolean isLoadMore);

    }

    private OnLoadMoreClickListener loadMoreListener;

}
