/*
 * Response wrapper whose data field holds the parsed TimeChartModule.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 分时图接口返回
 */
public class TimeChartModuleInfo extends BaseRespModel {
    public TimeChartModule data;
}
