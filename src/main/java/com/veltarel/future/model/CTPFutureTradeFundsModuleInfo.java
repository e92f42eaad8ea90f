/*
 * Response wrapper whose data field holds one CTPFutureTradeFundsModel snapshot.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class CTPFutureTradeFundsModuleInfo extends BaseRespModel {
    public CTPFutureTradeFundsModel data;
}
