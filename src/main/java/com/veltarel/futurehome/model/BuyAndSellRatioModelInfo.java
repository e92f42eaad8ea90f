/*
 * Response wrapper; the presenter passes data on only when status is 1000 and data is set.
 */
package com.veltarel.futurehome.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 多空持仓比例接口返回
 */
public class BuyAndSellRatioModelInfo extends BaseRespModel {

    public BuyAndSellRatioData data;
}
