/*
 * One page of today's fill records, with nextPage and a positionStr string marking where the next
 * page begins.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 模块描述：当日成交 历史数据
 */

public class QueryTodaySuccessModuleData extends BaseModel {
    public List<QueryTodaySuccessModule> array;
    public int nextPage;
    public String positionStr = "";// 下一页位置
}
