/*
 * Response wrapper whose data field holds the TradeDeferAndVolModule payload.
 */
package org.veltarel.tradeservice.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class TradeDeferAndVolModuleInfo extends BaseRespModel {

    public TradeDeferAndVolModule data;
}
