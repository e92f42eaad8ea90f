/*
 * Response wrapper carrying a list of FutureUserBankAccountModel entries in data.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class FuturesTradeTransferInfo extends BaseRespModel{
    public List<FutureUserBankAccountModel> data;
}
