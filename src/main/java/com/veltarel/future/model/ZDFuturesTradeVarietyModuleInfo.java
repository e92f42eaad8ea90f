/*
 * Response envelope carrying tradable variety information in data.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 品种
 *
 */

public class ZDFuturesTradeVarietyModuleInfo extends BaseRespModel {
    public FuturesTradeVarietyModule data;
}
