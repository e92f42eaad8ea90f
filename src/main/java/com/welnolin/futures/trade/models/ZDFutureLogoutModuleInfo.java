/*
 * Account cancellation response whose data holds a single result string, empty by default.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：期货注销
 */

public class ZDFutureLogoutModuleInfo extends BaseRespModel {

    public Data data;


    public static class Data extends BaseModel {
        public String result = "";
    }
}
