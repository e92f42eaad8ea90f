/*
 * Model of one broker entry: its string fields start as empty strings, and its account list is
 * created lazily, so getAccount_list is the null-safe way to read accounts.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户在一家期货公司绑定的账户
 */
public class FutureUserInfoData extends BaseModel {

    public int status;

    public int another;

    public String exchange_code = "";

    public String exchange_name = "";

    public String exchange_icon = "";

    public String goldNo = "";

    public List<Account> account_list;

    /**
     * Never null: an answer without accounts gives an empty list.
     */
    public List<Account> getAccount_list() {
        // Reading the field directly can still give null. This getter stores the empty list it
        // creates in the field, so accounts added later are kept.
        if (account_list == null) {
            account_list = new ArrayList<>();
        }
        return account_list;
    }

    public static class Account extends BaseModel {
        /* 资金账号 */
        public String account = "";

        public int is_kd;

        public int new_jump;
    }
}
