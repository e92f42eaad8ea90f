package com.alnobex.corechart.data;

import java.util.List;

/**
 * This adds no behavior to ChartData. It only narrows the data set type to AbstractDataSet
 * subclasses.
 */
public abstract class AbstractIndicatorGroup<T extends AbstractDataSet<? extends Entry>> extends ChartData<T> {

	public AbstractIndicatorGroup(){
		
	}
	/**
	 * Constructor taking the x-values and a DataSet.
	 * 
	 * @param xVals
	 * @param dataSet
	 */
	public AbstractIndicatorGroup(List<ValueEntry> xVals, T dataSet) {
		super(xVals, dataSet);
	}
}
