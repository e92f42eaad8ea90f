/*
 * Quote list adapter that replaces the whole list in setData and patches single rows in
 * updateQuote. Row updates that arrive within two seconds of the last full load are dropped.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 行情列表Base
 */
public abstract class BaseQuoteListAdapter extends CommonRcvAdapter<QuotesBean> {

    private int lastIndex = -1;
    private long lastUpdateTime;


    public BaseQuoteListAdapter(Context context, List<QuotesBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public void setData(List<QuotesBean> list) {
        // Only setData sets this time, so row updates never postpone one another.
        lastUpdateTime = System.currentTimeMillis();
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 更新行情数据
     *
     * @param item 行情信息
     */
    public void updateQuote(QuotesBean item) {
        // Example: setData at 10,000 ms and an update at 11,500 ms give a gap of 1,500, which is
        // not over 2,000, so the update is dropped. An update at 12,001 ms applies. Before any
        // setData the time is 0, so every update passes.
        if (!isRefreshDue()) return;
        List<QuotesBean> list = getData();
        if (list != null && list.size() > 0) {
            int updatePosition = -1;
            int pos = -1;
            for (QuotesBean quotesBean : list) {
                pos++;
                if (TextUtils.equals(quotesBean.id, item.id)) {
                    updatePosition = pos;
                    break;
                }
            }
            if (updatePosition > -1) {
                list.set(updatePosition, item);
                Logger.a("TestFutureQuotes", "==" + updatePosition + "==" + list.get(updatePosition).name);
                // Only the first row with an equal id is replaced. The adapter position adds the
                // header count to the list index.
                notifyItemChanged(updatePosition + getHeaderCount());
            }
        }
    }

    /**
     * 是否到了刷新时机
     */
    private boolean isRefreshDue() {
        long currTime = System.currentTimeMillis();
        long interval = 2000;
        if (currTime - lastUpdateTime > interval) {
            return true;
        }
        return false;
    }
}
