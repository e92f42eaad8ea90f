/*
 * Response body holding the bank entries and a recommended binding bank code string.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class BankListModule extends BaseRespModel {

    public List<BankListModel> bankList;
    public String recommendedBindingBankCode = "";

}
