/*
 * An indicator whose calculate does nothing and which exposes no values of its own.
 */
package com.alnobex.corechart.data;

import java.util.List;

/**
 * 空数据指标
 * 
 * @hide
 */
public class EmptyIndicator extends IndicatorBase {

	public EmptyIndicator(List<CandleEntry> values, int index) {
		super(values, index);
	}

	@Override
	public void calculate(List<CandleEntry> values) {
		// no calculate
	}
}
