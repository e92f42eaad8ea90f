/*
 * Response wrapper; the presenter passes data on only when status is 1000 and data is set.
 */
package com.veltarel.futurehome.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 主力涨跌板块统计接口返回
 */
public class FutureMainQuoteRankModuleInfo extends BaseRespModel {

    public FutureMainQuoteRankModule data;
}
