/*
 * Response wrapper whose data field holds an ArrayList of CTPFuturesTradePositionModule rows.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class CTPFuturesTradePosition extends BaseRespModel {
    public ArrayList<CTPFuturesTradePositionModule> data;
}
