/*
 * Delivers time-chart data to the screen, or signals that there is none.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;

import org.veltarel.finance.trade.modules.TimeChartModuleInfo;

public interface TimeChartView extends MvpView {
    public void showTimeChart(TimeChartModuleInfo info);

    public void showTimeChartEmpty();
}
