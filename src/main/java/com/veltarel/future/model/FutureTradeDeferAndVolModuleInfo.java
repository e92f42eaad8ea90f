/*
 * Response wrapper whose data is one FutureTradeDeferAndVolModule object.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class FutureTradeDeferAndVolModuleInfo extends BaseRespModel {
    public FutureTradeDeferAndVolModule data ;
}
