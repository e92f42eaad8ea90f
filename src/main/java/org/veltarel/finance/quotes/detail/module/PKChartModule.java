/*
 * Holds a list of TimeChartModule series together with a start and end time as longs.
 */
package org.veltarel.finance.quotes.detail.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.trade.modules.TimeChartModule;

public class PKChartModule extends BaseRespModel {
    public ArrayList<TimeChartModule> data;
    public long startT;
    public long endT;
}
