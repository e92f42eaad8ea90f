/*
 * Computes the commodity channel index for one entry from typical prices, (shadow high + close +
 * shadow low) / 3. calculate takes the typical price at the index from getPeriod(), its average
 * over the last cciPeriod entries and the mean absolute deviation from that average, then scales
 * the gap between price and average by the deviation.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;

import org.ellalix.log.Logger;

import java.util.List;

/**
 * CCI（ Commodity Channel Index）指标
 */
public class CciIndicator extends IndicatorBase {

	/** CCI. */
	private float cci;

	public float getCci() {
		return cci;
	}

	public CciIndicator(List<CandleEntry> values, int index) {
		super(values, index);
	}

	@Override
	public void calculate(List<CandleEntry> values) {

		// Before the index covers a full cciPeriod window the CCI is set to 0.
		if (getPeriod() < ChartConfig.cciPeriod - 1) {
			cci = 0;
			return;
		}
		// 计算CCI参数
		float tpValue = computeTypicalPrice(values, getPeriod());
		float maValue = computeAverageTypicalPrice(values, getPeriod());
		float mdValue = computeMeanDeviation(values, getPeriod(), maValue);

		// A zero mean deviation, as when every typical price in the window is equal, would divide
		// by zero, so the CCI is 0 then.
		if (mdValue == 0) {
			cci = 0;
			return;
		}

		Logger.debug("CulcValue==TYP=" + tpValue + "--MA=" + maValue + "--MD="
				+ mdValue);
		// Example: typical price 12, average 10 and deviation 1 give 2 / 1 / 0.015, about 133.3.
		cci = ((tpValue - maValue) / mdValue) / 0.015f;
	}

	/** 计算TYPICAL PRICE(TP)-典型价格 */
	private float computeTypicalPrice(List<CandleEntry> values, int index) {
		float typicalPrice = 0.0f;
		CandleEntry entry = values.get(index);
		typicalPrice = (entry.getShadowHigh() + entry.getClose() + entry
				.getShadowLow()) / 3;
		return typicalPrice;
	}

	/** MA-TP的N日简单移动平均 */
	private float computeAverageTypicalPrice(List<CandleEntry> values, int index) {
		float averageMisc = 0.0f;
		if (index == 0) {
			return 0;
		}
		// userN is cciPeriod once the index covers a full window and the sum runs back from the
		// index; otherwise it is the index itself and the sum runs over entries 0 to index - 1.
		float userN = index >= ChartConfig.cciPeriod - 1 ? ChartConfig.cciPeriod : index;
		int i = 0;
		while (i < userN) {
			if (index >= ChartConfig.cciPeriod - 1) {
				averageMisc += computeTypicalPrice(values, index - i);
			} else {
				averageMisc += computeTypicalPrice(values, i);
			}
			i++;
		}
		averageMisc /= userN;
		return averageMisc;
	}

	/**
	 * MD-TP与其N日简单移动平均间距的平均值 公式 MD=SUM(ABS(MA-TP）)÷ N(ABS取绝对值函数）
	 */
	private float computeMeanDeviation(List<CandleEntry> values, int index,
			float maTP) {
		float meanDeviation = 0.0f;
		if (index == 0) {
			return 0;
		}

		float userN = index >= ChartConfig.cciPeriod - 1 ? ChartConfig.cciPeriod : index;
		int i = 0;
		while (i < userN) {
			if (index >= ChartConfig.cciPeriod - 1) {
				meanDeviation += Math.abs(maTP
						- computeTypicalPrice(values, index - i));
			} else {
				meanDeviation += Math.abs(maTP
						- computeTypicalPrice(values, i));
			}
			i++;
		}
		meanDeviation /= userN;
		return meanDeviation;
	}

}
