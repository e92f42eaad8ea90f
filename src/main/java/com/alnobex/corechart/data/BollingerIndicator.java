/*
 * Computes Bollinger bands for one entry: the mean of the last bollPeriod closes ending at the
 * index from getPeriod() gives the middle band, and twice their sample standard deviation is added
 * and subtracted for the upper and lower bands.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;

import java.util.List;

/**
 * BollingerIndicator 布林指标<br>
 * MID=N日的MA <br>
 * UPPER=MID + 2*MD <br>
 * LOWER=MID - 2*MD <br>
 * 其中，MD 为N日的标准差。<br>
 * 将计算出来的MID，UPPER，LOWER分别绘出即为布林通道。<br>
 */
public class BollingerIndicator extends IndicatorBase {

	/** 上阻力线*/
	private float upperBand;
	/** 平均线 */
	private float middleBand;
	/** 下支撑线 */
	private float lowerBand;

	public BollingerIndicator(List<CandleEntry> values, int index) {
		super(values, index);
	}

	/*** 上阻力线*/
	public float getUpperBand() {
		return upperBand;
	}

	/** 平均线 */
	public float getMiddleBand() {
		return middleBand;
	}

	/** 下支撑线 */
	public float getLowerBand() {
		return lowerBand;
	}

	@Override
	public void calculate(List<CandleEntry> values) {
		// Until the index reaches bollPeriod - 1 a full window does not exist, so the bands are
		// left unchanged.
		if (getPeriod() >= ChartConfig.bollPeriod - 1) {
			float[] temp = new float[ChartConfig.bollPeriod];
			for (int i = 0; i < ChartConfig.bollPeriod; i++) {
				// The window runs from index - bollPeriod + 1 to index; with period 20 and index
				// 25 that is entries 6 to 25.
				temp[i] = values.get(
						getPeriod() - ChartConfig.bollPeriod + 1 + i).getClose();
			}
			float sd = computeStdDev(temp);
			middleBand = (float) (computeMean(temp));
			// Example with closes 10, 11, 12, 13, 14: mean 12, deviation about 1.58, so the upper
			// band is about 15.16 and the lower about 8.84.
			upperBand = middleBand + 2 * sd;
			lowerBand = middleBand - 2 * sd;

		}
	}

	/** 求平均值 */
	public double computeMean(float[] value) {
		double s = 0;
		for (int i = 0; i < value.length; i++) {
			s += value[i];
		}
		s /= value.length;
		return s;
	}

	/** 求标准差 */
	public float computeStdDev(float[] value) {
		double mean = computeMean(value);
		double s = 0;
		for (int i = 0; i < value.length; i++) {
			s += (value[i] - mean) * (value[i] - mean);
		}
		// Divides by length - 1, the sample form: five values whose squared deviations sum to 10
		// give 2.5 before the square root.
		s /= (value.length - 1);
		s = Math.sqrt(s);
		return (float) s;
	}

}
