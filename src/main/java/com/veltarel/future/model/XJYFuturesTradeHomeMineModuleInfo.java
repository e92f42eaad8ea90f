/*
 * Response envelope carrying the home-page account summary in data.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 首页mine
 *
 */

public class XJYFuturesTradeHomeMineModuleInfo extends BaseRespModel {

    public XJYFuturesTradeHomeMineModule data;
}
