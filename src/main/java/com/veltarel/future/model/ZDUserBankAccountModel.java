/*
 * Holds a user's bank card details; each text field defaults to an empty string.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

public class ZDUserBankAccountModel extends BaseModel {

    public String bankAccount = "";//银行帐号
    public String accountStatus = "";//银行卡绑定状态
    public String bankName = "";//银行名称
    public String icon = "";//图标url
    public String bankNo = "";//银行行号
}
