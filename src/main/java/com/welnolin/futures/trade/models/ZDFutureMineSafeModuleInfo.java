package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：期货个人安全
 */

public class ZDFutureMineSafeModuleInfo extends BaseRespModel {
    /**
     * Status fields are declared here as strings, next to the payload.
     */
    public String code = "";//			string 状态码	String
    public String message = "";//			string 状态说	String
    public Data data;


    /**
     * Carries the holder's name, ID number, card number and fund account number.
     */
    public static class Data extends BaseModel {
        public String clientName = "";//	string 客户名称	正式名称
        public String fundCard = "";//	string 资金卡号	
        public String idNo = "";//	string 证件号码	
        public String fundAccount = "";//	string资金账号	
    }

}
