/*
 * One page of the day's filled trades, with nextPage and positionStr as paging state.
 */
package com.veltarel.future.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesQueryTodaySuccessModuleData extends BaseModel {

    public int nextPage;
    public String positionStr = "";
    public List<ZDFuturesQueryTodaySuccessModule> array;

}
