/*
 * Holds one constant value given at construction with a period; calculate ignores the entries, so
 * getValue always returns that value.
 */
package com.alnobex.corechart.data;

import java.util.List;

/**
 * 固定值指标
 * 
 * @hide
 */
public class FixedValueIndicator extends IndicatorBase {

	private float value;

	public FixedValueIndicator(float value, int period) {
		super(period);
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	@Override
	public void calculate(List<CandleEntry> values) {
		// no calculate
	}

}
