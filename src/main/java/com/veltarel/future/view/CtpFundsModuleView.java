/*
 * Extends TradeDataView, typed to CTP funds data, with callbacks for the variety module and for a
 * string-keyed map of futures configurations.
 */
package com.veltarel.future.view;

import com.veltarel.future.model.CTPFutureTradeFundsModuleInfo;
import com.veltarel.future.model.FuturesTradeVarietyModule;

import java.util.HashMap;

import org.veltarel.finance.bean.FuturesConfigModel;
import org.veltarel.tradeservice.base.TradeDataView;

public interface CtpFundsModuleView extends TradeDataView<CTPFutureTradeFundsModuleInfo> {
    void showVariety(FuturesTradeVarietyModule data);

    void showConfigs(HashMap<String, FuturesConfigModel> map);
}
