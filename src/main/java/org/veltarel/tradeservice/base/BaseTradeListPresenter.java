/*
 * Presenter base for trade lists whose view is a BaseTradeEmptyView; it adds only the context
 * constructor.
 */
package org.veltarel.tradeservice.base;

import android.content.Context;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;

public class BaseTradeListPresenter<V extends BaseTradeEmptyView> extends BasePresenter<V, BaseModel> {

    public BaseTradeListPresenter(Context context) {
        super(context);
    }

}
