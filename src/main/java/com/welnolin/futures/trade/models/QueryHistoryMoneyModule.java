/*
 * One page of historical fund flow items, each with amount, date and description text; nextPage
 * and positionStr describe where the following page starts.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 模块描述：历史交收流水数据
 */

public class QueryHistoryMoneyModule extends BaseModel {
    public List<QueryHistoryMoneyBean> array;
    public int nextPage;
    public String positionStr = "";/// { get; set; }/// 下一页位置

    public static class QueryHistoryMoneyBean extends BaseModel {

        public int itemType; /// { get; set; }/// 0,1

        public String TransAmount = "";//							/// { get; set; }/// 发生金额
        public String TransDate = "";/// 发生日期
        public String BusinessName = "";/// 描述
    }

}
