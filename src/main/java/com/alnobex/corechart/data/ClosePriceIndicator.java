/*
 * Reads the close of the entry at the index from getPeriod() into price; an index outside the list
 * throws from values.get.
 */
package com.alnobex.corechart.data;

import java.util.List;

/**
 * 收盘价
 */
public class ClosePriceIndicator extends IndicatorBase {

	float price;

	public float getPrice() {
		return price;
	}

	public ClosePriceIndicator(List<CandleEntry> values, int index) {
		super(values, index);
	}

	@Override
	public void calculate(List<CandleEntry> values) {
		int index = this.getPeriod();
		price = values.get(index).getClose();
	}

}
