package org.veltarel.tradeservice.base;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.MvpView;

import org.veltarel.finance.trade.modules.QuotesModelInfo;

/**
 * 基础交易模块View
 *
 */

public interface BaseTradeView extends MvpView {

    /**
     * 数据返回
     */
    void onRespData(BaseRespModel baseModel);

    /**
     * 消息提示
     */
    void onErrorMsg(String msg, int action);

    /**
     * 行情数据加载
     */
    void onQuotesLoaded(QuotesModelInfo quotesModelInfo, boolean showLoading);

    /**
     * Loading条
     */
    void onLoading(boolean show);
}
