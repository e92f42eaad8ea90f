/*
 * Computes Williams %R for one entry: over the wrPeriod entries ending at the index from
 * getPeriod() it finds the highest shadow high and lowest shadow low and places the close between
 * them on a scale from -100 to 0.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;

import java.util.List;

/**
 * 威廉指标(W&R)，取值范围是-100到0。
 * 计算方法：W&R = -100×(Hn-Pn)/(Hn-Ln)
 * Pn:第n日之收盘价；Hn:n日内价格之最高点；Ln:n日内价格之最低点；n:周期天数。
 * 最高价等于最低价时取-50。
 */
public class WilliamsRIndicator extends IndicatorBase {

	private float w;

	public float getWilliamsR() {
		return w;
	}

	public WilliamsRIndicator(List<CandleEntry> values, int index) {
		super(values, index);
	}

	@Override
	public void calculate(List<CandleEntry> values) {
		// Reset to -50 first, so an index before a full window, or a flat window where high equals
		// low, yields -50.
		w = -50.f;
		// Both branches scan the same window; this one covers the first index where it is full,
		// the other every later index.
		if (getPeriod() == ChartConfig.wrPeriod - 1) {
			// 计算W&R指标
			float high = values.get(getPeriod() - (ChartConfig.wrPeriod - 1))
					.getShadowHigh();
			float low = values.get(getPeriod() - (ChartConfig.wrPeriod - 1))
					.getShadowLow();
			float last = values.get(getPeriod()).getClose();

			// The first entry of the window seeds high and low, so the loop starts at offset 1.
			for (int i = 1; i < ChartConfig.wrPeriod; i++) {
				if (values.get(getPeriod() - (ChartConfig.wrPeriod - 1) + i)
						.getShadowHigh() > high) {

					high = values.get(getPeriod() - (ChartConfig.wrPeriod - 1) + i)
							.getShadowHigh();
				}
				if (values.get(getPeriod() - (ChartConfig.wrPeriod - 1) + i)
						.getShadowLow() < low) {

					low = values.get(getPeriod() - (ChartConfig.wrPeriod - 1) + i)
							.getShadowLow();
				}
			}
			if (high != low) {
				// Example: high 20, low 10 and close 18 give -100 * 2 / 10 = -20.
				w = -100 * (high - last) / (high - low);
			}

		} else if (getPeriod() > ChartConfig.wrPeriod - 1) {
			float high = values.get(getPeriod() - (ChartConfig.wrPeriod - 1))
					.getShadowHigh();
			float low = values.get(getPeriod() - (ChartConfig.wrPeriod - 1))
					.getShadowLow();
			float last = values.get(getPeriod()).getClose();

			for (int i = 1; i < ChartConfig.wrPeriod; i++) {
				if (values.get(getPeriod() - (ChartConfig.wrPeriod - 1) + i)
						.getShadowHigh() > high) {
					high = values.get(getPeriod() - (ChartConfig.wrPeriod - 1) + i)
							.getShadowHigh();
				}
				if (values.get(getPeriod() - (ChartConfig.wrPeriod - 1) + i)
						.getShadowLow() < low) {
					low = values.get(getPeriod() - (ChartConfig.wrPeriod - 1) + i)
							.getShadowLow();
				}
			}
			if (high != low) {
				w = -100 * (high - last) / (high - low);
			}

		}
	}

}
