/*
 * One exchange entry in the futures account list, holding its creation status, display name, icon,
 * code and its accounts.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

import org.veltarel.finance.bean.UserAccountListModuleInfo;

/**
 * 期货账户model
 */
public class FuturesAccountModel extends BaseModel {

    public int status;				    //期货公司状态，1：已创建，0：未创建
    public int another;                 //是否是银商账户
    public String exchange_name = "";
    public String exchange_icon = "";
    public String exchange_code = "";//交易商编号
    public List<UserAccountListModuleInfo.DataBean.AccountListBean> account_list;   //期货账户列表

    /**
     * Account record with a fund account number and two int flags; its fields default to null and
     * 0.
     */
    public static class AccountListBean extends BaseModel {
        // 资金账号			
        public String account;
        // 是否具有开日功能，1：开日 0：不开日
        public int is_kd;
        // 1 为新期货模块需要新打开期货原生界面的
        public int new_jump;
    }
}
