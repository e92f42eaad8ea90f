/*
 * Response wrapper whose data list is passed to FuturesAccountView.showAccounts.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class FuturesAccountModuleInfo extends BaseRespModel {

    public List<FuturesAccountModel> data;
}
