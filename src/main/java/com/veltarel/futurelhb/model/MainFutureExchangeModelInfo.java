/*
 * Response body of the instrument list request; InstrumentSelectPopup keeps its data only when
 * status is 1000 and data is non-null.
 */
package com.veltarel.futurelhb.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 龙虎榜可选合约 (交易所 - 品种 - 合约)
 */
public class MainFutureExchangeModelInfo extends BaseRespModel {

    public MainFutureExchangeData data;
}
