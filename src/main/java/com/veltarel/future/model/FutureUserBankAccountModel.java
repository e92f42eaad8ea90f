/*
 * Describes one bank account linked for futures transfers; getBankNo chooses which stored number
 * to return.
 */
package com.veltarel.future.model;

import android.text.TextUtils;

import org.veltarel.netmodel.BaseModel;

public class FutureUserBankAccountModel extends BaseModel {
    public String bankId = "";
    public String status = "";
    public String bankName = "";
    public String icon = "";
    public String bankNo = "";
    public String userType = "";
    public String bankAccount = "";


    // falls back to bankAccount when bankNo is empty
    public String getBankNo(){
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so either case
        // returns bankAccount.
        if(TextUtils.isEmpty(bankNo)){
            return  bankAccount;
        }else  return bankNo;
    }
}
