/*
 * Computes a volume ratio over the last vrPeriod entries ending at the index from getPeriod(),
 * sorting each entry's volume by whether it closed above, below or at its open.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;

import java.util.List;

/**
 * 量比
 * 
 * @hide
 */
public class VolumeRatioIndicator extends IndicatorBase {

	/** 量比. */
	private float ratio;

	public float getRatio() {
		return ratio;
	}

	public VolumeRatioIndicator(List<CandleEntry> values, int index) {
		super(values, index);
	}

	@Override
	public void calculate(List<CandleEntry> values) {

		int count = ChartConfig.vrPeriod - 1;
		if (getPeriod() >= count) {
			float up = 0.f;
			float down = 0.f;
			float equal = 0.f;
			for (int i = 0; i < ChartConfig.vrPeriod; i++) {
				CandleEntry value = values.get(getPeriod() - count + i);
				float c = value.getClose();
				float o = value.getOpen();
				if (c > o) {
					up += value.getVolume();
				} else if (c < o) {
					down += value.getVolume();
				} else {
					equal += value.getVolume();
				}
			}
			// Half of the unchanged volume goes to each side: up 300, down 100 and unchanged 200
			// give 400 / 200 = 2, and a zero denominator gives 0. Before the window fills, ratio
			// is left unchanged.
			if (down + equal / 2 == 0) {
				ratio = 0;
			} else {
				ratio = (up + equal / 2) / (down + equal / 2);
			}
		}
	}

}
