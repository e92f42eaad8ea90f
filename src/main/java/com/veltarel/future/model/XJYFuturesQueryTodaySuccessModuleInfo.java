/*
 * Response envelope whose data is the list of the day's filled trades; data is null until
 * assigned.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * 成交
 */

public class XJYFuturesQueryTodaySuccessModuleInfo extends BaseRespModel {


    public List<XJYFuturesQueryTodaySuccessModule> data;
}
