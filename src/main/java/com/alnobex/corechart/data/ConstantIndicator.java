/*
 * Indicator whose calculate is empty; CandleEntry attaches it for chart type 209, which ranges by
 * close.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class ConstantIndicator extends IndicatorBase {

    public ConstantIndicator(List<CandleEntry> entrys, int period) {
        super(entrys, period);
    }

    @Override
    public void calculate(List<CandleEntry> entrys) {

    }
}
