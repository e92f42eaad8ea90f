/*
 * Nested in the home summary as positions, it carries the list of open positions in data.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class XJYFuturesTradePosition extends BaseRespModel {
    public ArrayList<XJYFuturesTradeHomePositionModule> data;
}
