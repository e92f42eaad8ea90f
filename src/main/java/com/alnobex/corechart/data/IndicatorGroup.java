package com.alnobex.corechart.data;

import java.util.List;

/**
 * @hide
 */
public class IndicatorGroup extends AbstractIndicatorGroup<IndicatorDataSet> {
	
	/**
	 * This builds a group without passing any x-values or data set to the parent.
	 */
	public IndicatorGroup(){
		
	}
	/**
	 * Constructor taking the x-values and a DataSet.
	 * 
	 * @param xVals
	 * @param yVals
	 */
	public IndicatorGroup(List<ValueEntry> xVals, IndicatorDataSet yVals) {
		super(xVals, yVals);
	}

	/**
	 * Returns the candles with their indicators.
	 */
	public IndicatorDataSet getIndicatorDataSet() {
		return getDataSet();
	}

	/**
	 * Returns the x values (time and label of each candle).
	 */
	public List<ValueEntry> getValueEntries() {
		return getDataSets();
	}


	public IndicatorDataSet getIndicatorData() {
		return getDataSet();
	}

	public IndicatorDataSet getSubChartData() {
		return getDataSet();
	}

	public List<ValueEntry> getXValues() {
		return getDataSets();
	}

	/**
	 * Adds an x value at the end.
	 */
	public void addXValue(ValueEntry e) {
		addEntry(e);
	}

	/**
	 * Recomputes the ranges after entries were added or changed.
	 */
	public void notifyDataChanged() {
		refresh();
	}

}
