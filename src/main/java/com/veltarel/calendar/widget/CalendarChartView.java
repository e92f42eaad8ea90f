/*
 * Chart of an indicator's history that hands its data to a DataChartHelper bound to this chart.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.calendar.model.CalendarIndicatorModule;

import java.util.Collections;

import org.veltarel.finace.DataChartHelper;

/**
 * 日历卡片的指标历史图: 各期公布值, 数据由 MainCardView.fillChartData 转换
 */
public class CalendarChartView extends GCommonChart {

    private final DataChartHelper chartHelper = new DataChartHelper(this);

    public CalendarChartView(Context context) {
        super(context);
    }

    public CalendarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChartData(CalendarIndicatorModule module) {
        // A module whose chart fields are still unfilled is skipped, and the chart keeps its
        // previous content.
        if (module == null || module.datalines == null) {
            return;
        }
        // The helper takes a list of line sets, so the single set of lines is wrapped in a
        // one-element list.
        chartHelper.setData(Collections.singletonList(module.datalines), module.keyDisplays, module.valueDispalys);
    }
}
