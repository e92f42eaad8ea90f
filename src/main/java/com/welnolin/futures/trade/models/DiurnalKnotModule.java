/*
 * Response whose data holds a settlement text and an isSure confirmation flag.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

public class DiurnalKnotModule extends BaseRespModel {


    public Data data;

    public static class Data extends BaseModel {
        public String checkTabData = ""; // string 当前盯盘结算数据
        public int isSure;//0需要确认 1不需要确认
    }

}
