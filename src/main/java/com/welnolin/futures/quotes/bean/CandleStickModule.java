/*
 * Holds a candle series: an info block with id, name and timestamp, a time string, a type code and
 * the list of candles.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

public class CandleStickModule extends BaseModel {


    public InfoEntity info;
    public String time;
    public int type;
    public ArrayList<CandleBean> candle;


    public static class InfoEntity extends BaseModel {

        public String id;
        public String name;
        public long timestamp;
    }
}
