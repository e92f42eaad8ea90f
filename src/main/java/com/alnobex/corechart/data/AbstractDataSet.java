package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.Utils2;

import java.util.List;

/**
 * Base class for indicator data sets, holding drawing flags and the line
 * width.
 */
public abstract class AbstractDataSet<T extends Entry> extends DataSet<T> {

	public boolean isDrawFilled() {
		return drawFilled;
	}

	public boolean isDrawIcons() {
		return drawIcons2;
	}

	public boolean isDrawHighlightLine() {
		return drawHighlightLine;
	}

	/**
	 * if true, values are drawn on all points
	 * 
	 * @return
	 */
	public boolean isDrawValues() {
		return drawValues2;
	}

	/**
	 * if true, circles are drawn as outlines
	 * 
	 * @return
	 */
	public boolean isDrawOutline() {
		return drawOutline;
	}

	/**
	 * if true, the data set should be drawn
	 */
	protected boolean enabled = true;

	/**
	 * The field is private and has no setter, so isDrawOutline always returns false.
	 */
	private boolean drawOutline = false;

	/**
	 * the x-index of the highlight ('-1' if no highlight)
	 */
	protected int highlightIndex = -1;

	/**
	 * -1 means no highlight. The setter does not check the index against the data size.
	 */
	public void setHighlightIndex(int highlightIndex) {
		this.highlightIndex = highlightIndex;
	}

	public int getHighlightIndex() {
		return highlightIndex;
	}

	/**
	 * Highlighting starts disabled, because highlightEnabled2 is false until this is called.
	 */
	public void setHighlightEnabled(boolean enabled) {
		this.highlightEnabled2 = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isHighlightEnabled2() {
		return highlightEnabled2;
	}

	/**
	 * flag indicating if icons are supposed to be drawn or not
	 */
	protected boolean drawIcons2 = true;
	/**
	 * flag indicating if the highlight line should be drawn or not
	 */
	protected boolean drawHighlightLine = true;

	protected boolean drawFilled = true;

	/**
	 * visible is private and never reassigned here, so this always returns true.
	 */
	public boolean isVisible2() {
		return visible;
	}

	/**
	 * if true, the data set is visible inside the chart
	 */
	private boolean visible = true;

	/**
	 * if true, the data set should be highlighted
	 */
	protected boolean highlightEnabled2 = false;

	/**
	 * if true, value "Values" be drawn on all points
	 */
	protected boolean drawValues2 = true;

	/**
	 * the line width used for drawing the actual line
	 */
	protected float lineWidth = 0.5f;

	public float getLineWidth() {
		return lineWidth;
	}

	public AbstractDataSet(List<T> yVals) {
		super(yVals);

		// The 0.5 field default is replaced by 0.5dp converted to pixels, so the width depends on
		// screen density.
		this.lineWidth = Utils2.convertDpToPixel(0.5f);

	}

	public AbstractDataSet(List<T> yVals, float barSpace) {
		super(yVals, barSpace);

		// The width setup is the same as above. barSpace is passed to the parent unchanged.
		this.lineWidth = Utils2.convertDpToPixel(0.5f);

	}

	/**
	 * when true the chart takes its x range from the chart's custom range
	 */
	public boolean useCustomXRange = false;

	/**
	 * the chart type (201 time chart, 202 K-line, 203-210 the others), held in xMin
	 */
	public int getIndicatorType() {
		return xMin;
	}

	/**
	 * the layout code (301 or 302), held in xMax
	 */
	public int getDataSetType() {
		return xMax;
	}

	/**
	 * the previous close the time chart is centred on, given to the constructor
	 */
	public float getBaseValue() {
		return getBarSpace();
	}

	public void setBaseValue(float baseValue) {
		setBarSpace(baseValue);
	}

}
