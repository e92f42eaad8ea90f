/*
 * Presenter base for trade-operate screens that can also read a best price from a quote.
 */
package org.veltarel.tradeservice.base;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.QuotesBean;

/**
 * 获取行情价格辅助类
 *
 */

public abstract class QuotePriceProvider extends BasePresenter<TradeOperateView, BaseRespModel> {

    public QuotePriceProvider(Context context) {
        super(context);
    }

    /**
     * 按类型取卖一价或买一价，取不到时返回空串
     */
    public String getQuotePrice(QuotesBean bean, int type){
        // Types 0, 3 and 5 read the first sellPair entry, types 1, 2 and 4 read the first buyPair
        // entry, and any other type returns empty.
        switch (type) {
            case 0:
            case 3:
            case 5:
                // The catch turns a null bean or a null or empty list into an empty result. For
                // example, type 4 with no buy entries gives "".
                try {
                    return bean.sellPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            case 1:
                try {
                    return bean.buyPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            case 2:
                try {
                    return bean.buyPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
            case 4:
                try {
                    return bean.buyPair.get(0).price;
                } catch (Exception e) {
                    return "";
                }
        }
        return "";
    }
}
