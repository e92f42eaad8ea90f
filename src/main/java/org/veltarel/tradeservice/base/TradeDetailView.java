/*
 * Callbacks for a trade detail screen. They cover preparing and finishing a load, the quote
 * detail, time chart, trade records and defer/volume data, plus two Volley failure paths.
 */
package org.veltarel.tradeservice.base;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.MvpView;

import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.tradeservice.model.TradeDeferAndVolModuleInfo;

/**
 * 交易详情信息UI
 *
 */

public interface TradeDetailView extends MvpView {
    void onPrepare();

    void onDetailLoaded(GetQuotesDetailModule body);

    void onChartLoaded(TimeChartModuleInfo timeChartModuleInfo);

    void onRecordLoaded(TradeRecordInfo tradeRecordInfo);

    void onDeferLoaded(TradeDeferAndVolModuleInfo tradeDeferAndVolModuleInfo);

    void onVolleyFail(VolleyError volleyError);

    void onVolleyError(VolleyError volleyError);

    void onFinish();
}
