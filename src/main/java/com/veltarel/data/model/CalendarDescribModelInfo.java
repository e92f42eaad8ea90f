/*
 * Response wrapper whose data field carries one indicator description bean.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 财经日历指标说明接口返回
 */
public class CalendarDescribModelInfo extends BaseRespModel {

    public CalendarDescribBean data;
}
