package com.alnobex.corechart.data;

import java.util.List;

/**
 * The candles of a chart with their x values; an IndicatorGroup.
 */
public class CandleData extends IndicatorGroup {

	public CandleData() {
	}

	public CandleData(List<ValueEntry> xVals, IndicatorDataSet dataSet) {
		super(xVals, dataSet);
	}
}
