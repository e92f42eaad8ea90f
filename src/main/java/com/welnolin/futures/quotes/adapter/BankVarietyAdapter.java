/*
 * Feeds a list of BankVarietyBean rows to the shared CommonRcvAdapter and picks a row renderer
 * from each bean's itemType. It also exposes the quotes held in all rows as one flat list. The
 * constructor copies the given data into its own items list and passes that list to setData. Later
 * setItems calls clear and refill the same list before notifyDataSetChanged, which changes what
 * the base adapter shows. createItem builds each renderer on first request and returns that same
 * instance on every later call for its type.
 */
package com.welnolin.futures.quotes.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolin.futures.quotes.bank.BankVarietyAdapter2;
import com.welnolin.futures.quotes.bank.QuotesItemView;
import com.welnolin.futures.quotes.bank.VarietyNameAdapter;
import com.welnolin.futures.quotes.bean.BankVarietyBean;
import com.welnolin.futures.quotes.callback.QuotesClickListener;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class BankVarietyAdapter extends CommonRcvAdapter<BankVarietyBean> {
    private Context context;

    private QuotesClickListener listener;
    private BankVarietyAdapter2 titleView;
    private VarietyNameAdapter footerView;

    /**
     * The adapter's own copy of the rows. It is the list handed to setData, so it must be changed
     * in place rather than replaced.
     */
    private List<BankVarietyBean> items = new ArrayList<>();

    private QuotesItemView quotesItemView;

    public BankVarietyAdapter(Context context, @Nullable List<BankVarietyBean> data, QuotesClickListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;
        // A null data argument leaves the adapter empty instead of failing.
        if (data != null)
            items.addAll(data);
        setData(items);
    }

    /**
     * 更新列表数据
     *
     * @param data 新的列表数据
     */
    public void setItems(List<BankVarietyBean> data) {
        if (items == null)
            return;

        items.clear();
        items.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * 获取行情列表
     *
     * @return 所有分组中的行情
     */
    public ArrayList<QuotesBean> getAllQuotes() {
        // Flattens every row's quote list in row order; rows with a null or empty list add
        // nothing. For example, rows holding 2 quotes, null and 3 quotes yield a list of 5.
        ArrayList<QuotesBean> quotes = new ArrayList<>();
        if (items != null) {
            for (BankVarietyBean item : items) {
                if (item.list != null && item.list.size() > 0)
                    quotes.addAll(item.list);
            }
        }

        return quotes;
    }

    @Override
    public Object getItemType(BankVarietyBean bean) {
        Logger.log("getItemType=" + bean.itemType);
        return bean.itemType;
    }

    @NonNull
    @Override
    public ItemDelegate createItem(Object type) {

        // The cast requires itemType to be an Integer. Type 0 gets the title renderer wired to the
        // click listener, type 1 gets the quote-row renderer, and type 2 gets the footer renderer
        // with no listener.
        switch ((int) type) {

            case 0:
                if (titleView == null) {
                    titleView = new BankVarietyAdapter2(context);
                    titleView.setListener(listener);
                }
                return titleView;

            case 1:
                if (quotesItemView == null) {
                    quotesItemView = new QuotesItemView(context);
                    quotesItemView.setClickListener(listener);
                }
                return quotesItemView;
            case 2:
                if (footerView == null) {
                    footerView = new VarietyNameAdapter(context);
                }
                return footerView;
            // Any unknown type falls back to the cached quote-row renderer, so unexpected values
            // still render as quote rows.
            default:
                if (quotesItemView == null) {
                    quotesItemView = new QuotesItemView(context);
                    quotesItemView.setClickListener(listener);
                }
                return quotesItemView;

        }
    }

}
