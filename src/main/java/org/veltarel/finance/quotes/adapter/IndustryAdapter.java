/*
 * Sector quote list whose rows are all IndustryItem.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.adapter.item.IndustryItem;

/**
 * 版块Adapter
 */
public class IndustryAdapter extends BaseQuoteListAdapter {

    public IndustryAdapter(Context context, List<QuotesBean> list) {
        super(context, list);
    }

    @Override
    public AdapterItem<QuotesBean> createItem(Object type) {
        // The type argument is ignored. The item count at creation time is passed to each new
        // IndustryItem.
        return new IndustryItem(context, getItemCount());
    }
}
