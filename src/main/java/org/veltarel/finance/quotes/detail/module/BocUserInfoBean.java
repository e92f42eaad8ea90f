/*
 * Plain string holder for a user's phone, account, card, name, identity document, code and url;
 * each field starts as an empty string instead of null.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.netmodel.BaseModel;

public class BocUserInfoBean extends BaseModel {
    public String phone = "";
    public String accountNo = "";
    public String cardType = "";
    public String cardNo = "";
    public String isSetPassword = "";
    public String custName = "";
    public String papersNo = "";
    public String papersType = "";
    public String code = "";
    public String url = "";
}
