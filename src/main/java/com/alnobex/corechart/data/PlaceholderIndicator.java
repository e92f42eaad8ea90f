/*
 * An indicator with no fields whose calculate does nothing, so it computes and exposes nothing.
 */
package com.alnobex.corechart.data;

import java.util.List;

/**
 * 占位指标
 * 
 * @hide
 */
public class PlaceholderIndicator extends IndicatorBase {

	public PlaceholderIndicator(List<CandleEntry> values, int index) {
		super(values, index);
	}

	@Override
	public void calculate(List<CandleEntry> values) {
	}
}
