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

}
