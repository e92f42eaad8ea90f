/*
 * Response wrapper whose payload is one PFTradeDeferAndVolModule in data.
 */
package org.veltarel.finance.quotes.detail.module;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeDeferAndVolModuleInfo extends BaseRespModel {

    public PFTradeDeferAndVolModule data;
}
