/*
 * Response body of the dragon-tiger list request: the data payload on top of inherited response
 * fields such as the status that QuotesLHBPresenter checks.
 */
package com.veltarel.futurelhb.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 龙虎榜接口返回
 */
public class FuturesDragonTigerModelInfo extends BaseRespModel {

    public FuturesDragonTigerData data;
}
