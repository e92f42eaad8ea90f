/*
 * Flat account record for registration: identity, contact, balance-like strings, token and codes,
 * plus the same two integer flags as ChangePhoneModel. String fields start as null.
 */
package com.welnolin.futures.mine.models;

import com.welnolin.finance.mvp.BaseModel;

public class RegisterModel extends BaseModel {

    public String uid;
    public String userName;
    public String real_phone;
    public int authenticate;
    public String balance;
    public String email;
    public String bullions;
    public String freeze;
    public String accessToken;
    public String code;
    public String phone;
    public int phoneRegistered;
    public int needRegisterYWP;


}
