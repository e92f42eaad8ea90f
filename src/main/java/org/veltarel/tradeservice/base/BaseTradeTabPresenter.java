/*
 * Base for tabbed trade list presenters: the view is a TradeListView, and subclasses react to tab
 * changes through onTabSelected.
 */
package org.veltarel.tradeservice.base;

import android.content.Context;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;

public abstract class BaseTradeTabPresenter<V extends TradeListView> extends BasePresenter<V, BaseModel> {

    public BaseTradeTabPresenter(Context context) {
        super(context);
    }

    /**
     * Tab选中
     */
    public abstract void onTabSelected(int position);
}
