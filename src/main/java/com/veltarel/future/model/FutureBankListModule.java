/*
 * Response holding a list of FutureBankListModel entries plus the code of the recommended binding
 * bank.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class FutureBankListModule  extends BaseRespModel {
    public List<FutureBankListModel> bankList ;
    public String recommendedBindingBankCode="";
}
