/*
 * Bank card details for a user: account number, status, bank name, icon and bank code, all strings
 * that default to empty.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 模块描述：用户绑卡，销户卡信息获取
 */

public class UserBankAccountModel extends BaseModel {

    public String bankAccount = "";
    public String accountStatus = "";
    public String bankName = "";
    public String icon = "";


    public String bankNo = "";//sting; 银行编码
}
