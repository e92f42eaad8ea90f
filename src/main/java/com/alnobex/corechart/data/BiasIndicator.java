package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;

import java.util.List;

/**
 * 乖离率指标
 * 
 * @hide
 */
public class BiasIndicator extends IndicatorBase {

	private float shortBias;

	private float midBias;

	private float longBias;

	public BiasIndicator(List<CandleEntry> values, int index) {
		super(values, index);
	}

	/** 短期bias */
	public float getShortBias() {
		return shortBias;
	}

	/** 中期bias */
	public float getMidBias() {
		return midBias;
	}

	/** 长期bias */
	public float getLongBias() {
		return longBias;
	}

	@Override
	public void calculate(List<CandleEntry> values) {
		shortBias = computeBias(values, ChartConfig.biasPeriod1);
		midBias = computeBias(values, ChartConfig.biasPeriod2);
		longBias = computeBias(values, ChartConfig.biasPeriod3);
	}

	/**
	 * 计算bias
	 * 
	 * @param n
	 *            周期
	 */
	private float computeBias(List<CandleEntry> values, int n) {
		// getPeriod() is used here as the position of this entry in values, not as a window
		// length.
		int index = getPeriod();
		float bias = 0.f;

		if (values == null || values.size() <= 0) {
			return 0;
		}

		// The result stays 0 until the index reaches n - 1, so with n = 6 the first nonzero bias is at
		// index 5.
		if (index < n - 1) {
			return 0;
		}

		float c = values.get(index).getClose();
		float ma = 0.f;
		if (index >= n - 1) {
			for (int i = 0; i < n; i++) {
				ma += values.get(index - i).getClose();
			}
			ma /= n;
		}

		// This is the percent distance of the close from the mean of the last n closes. For
		// example, a close of 10.5 against a mean of 10 gives 5.
		bias = (c - ma) / ma * 100;
		return bias;
	}
}
