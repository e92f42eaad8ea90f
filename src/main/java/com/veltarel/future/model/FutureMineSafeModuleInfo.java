/*
 * Response for the futures safety-center screen, carrying client name, fund card, ID number and
 * fund account in Data, plus code and message strings declared here.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标: 期货安全中心info <p/><p/>
 */
public class FutureMineSafeModuleInfo extends BaseRespModel {

    public Data data;
    public String code = "";
    public String  message = "";

    public static class Data extends BaseModel {
        public String clientName = "";
        public String fundCard = ""  ;
        public String idNo = "";
        public String fundAccount = "";
    }
}
