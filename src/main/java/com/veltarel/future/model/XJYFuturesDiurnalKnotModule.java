/*
 * Response for the daily settlement holding prompt, carrying its content text and an isSure string
 * that defaults to "0".
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标:日结持仓 <p/><p/>
 */
public class XJYFuturesDiurnalKnotModule extends BaseRespModel {

    public Data data;

    public static class Data extends BaseModel{
        public String content = "";//date
        public String isSure = "0";//是否确认 0-没弹框 1-当日确认 2-已经确认

    }
}
