/*
 * Indicator whose calculate is empty; CandleEntry attaches it for chart types 205 and 206, which
 * range by price alone.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class PlaceholderIndicator2 extends IndicatorBase {

    public PlaceholderIndicator2(List<CandleEntry> entrys, int period) {
        super(entrys, period);
    }

    @Override
    public void calculate(List<CandleEntry> entrys) {
    }
}
