/*
 * Indicator whose calculation does nothing, leaving no values to read.
 */
package com.alnobex.corechart.data;

import java.util.List;

/**
 * 空白指标，不做任何计算
 */
public class EmptyIndicator2 extends IndicatorBase {

    public EmptyIndicator2() {}

    @Override
    public void calculate(List<CandleEntry> values) {}
}
