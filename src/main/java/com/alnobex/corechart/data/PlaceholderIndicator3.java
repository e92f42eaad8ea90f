package com.alnobex.corechart.data;

import java.util.List;

/**
 * Placeholder indicator without any calculation.
 */
public class PlaceholderIndicator3 extends IndicatorBase {

    /**
     * Sets no entries or period. calculate leaves every field as it is.
     */
    public PlaceholderIndicator3() {}

    @Override
    public void calculate(List<CandleEntry> values) {}
}
