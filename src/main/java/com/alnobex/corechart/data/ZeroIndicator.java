/*
 * Indicator whose calculate is empty; CandleEntry attaches it for chart type 204, which ranges by
 * close.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class ZeroIndicator extends IndicatorBase {

    public ZeroIndicator(List<CandleEntry> entrys, int period) {
        super(entrys, period);
    }

    @Override
    public void calculate(List<CandleEntry> entrys) {
    }
}
