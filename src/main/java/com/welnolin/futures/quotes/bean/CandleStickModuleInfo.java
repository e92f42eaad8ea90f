/*
 * Response wrapper whose data holds one candle series payload.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class CandleStickModuleInfo extends BaseRespModel {

    public CandleStickModule data;
}
