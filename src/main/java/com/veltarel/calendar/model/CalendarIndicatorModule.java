/*
 * Response of the indicator history query: data holds the releases, and the four chart fields
 * start empty until they are filled for CalendarChartView.
 */
package com.veltarel.calendar.model;

import com.alnobex.corechart.data.GCommonEntry;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

/**
 * calendarQuery 接口返回: 指标历史 (新的在前); 图表字段由 MainCardView.fillChartData 填入
 */
public class CalendarIndicatorModule extends BaseRespModel {
    public ArrayList<CalendarIndicatorBean> data;

    /**
     * CalendarChartView ignores the whole module while this is still null.
     */
    public List<DataLineModel> datalines;
    public List<DataDisplaysModel> keyDisplays;
    public List<DataDisplaysModel> valueDispalys;
    public List<GCommonEntry> lineValues;
}
