/*
 * Response wrapper whose data holds a single ZDFuturesTradeVarietyModule payload, null until set.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.trade.modules.ZDFuturesTradeVarietyModule;

public class ZDFuturesTradeVarietyModuleInfo extends BaseRespModel {
    public ZDFuturesTradeVarietyModule data;


}
