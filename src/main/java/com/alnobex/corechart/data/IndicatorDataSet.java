/*
 * Holds the candle entries of a chart together with its drawing settings (colors, paint styles,
 * sizes and flags) and works out the value ranges of the visible window. calcMinMax reads the
 * chart type stored in xMin and the layout code in xMax, clamps the requested start and end, and
 * fills the price range (yMin/yMax), the main-axis range (leftMin/leftMax) and, for some types, a
 * secondary range (valueMin/valueMax). Several setters store colors and styles in fields named for
 * other uses, which are read back through the getters of those fields, so a setter and its getter
 * must keep sharing the same field.
 */
package com.alnobex.corechart.data;

import android.graphics.Color;
import android.graphics.Paint;

import com.alnobex.corechart.utils.ChartColors;
import com.alnobex.corechart.utils.Utils2;

import java.util.List;

/**
 * 指标数据集，保存绘制所用的颜色、样式，并计算可见范围内的最大最小值。
 * 
 * @hide
 */
public class IndicatorDataSet extends
		AbstractDataSet<CandleEntry> {

	/**
	 * The five indicator line colors all start as the shared indicator color; none of them has a
	 * setter in this class.
	 */
	protected int upperColor = ChartColors.indicatorColor;
	protected int middleColor = ChartColors.indicatorColor;
	protected int lowerColor = ChartColors.indicatorColor;
	protected int extraColor1 = ChartColors.indicatorColor;
	protected int extraColor2 = ChartColors.indicatorColor;
	/**
	 * Also written by setAverageLineColor.
	 */
	public int dotColor = ChartColors.accentColor;
	/**
	 * A translucent color, alpha 51 of 255, for the area; setAreaColor replaces it.
	 */
	protected int shadowColor = Color.argb(51, 28, 54, 88);

	/**
	 * Not assigned in this class, so getLabelColor and getLabelBackgroundColor return 0,
	 * transparent black, until something sets it.
	 */
	protected int labelColor;

	/**
	 * upColor, downColor and barWidth are not initialized here, so they stay 0 until a caller
	 * assigns these public fields.
	 */
	public int upColor;

	public int downColor;

	public float barWidth;

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public IndicatorDataSet(List<CandleEntry> candleEntries) {
		super(candleEntries);
	}

	public IndicatorDataSet(List<CandleEntry> candleEntries, float barSpace) {
		super(candleEntries, barSpace);
	}

	public Paint.Style getPaintStyle() {
		return paintStyle;
	}

	public void setPaintStyle(Paint.Style paintStyle) {
		this.paintStyle = paintStyle;
	}

	public int getLineDensity() {
		return lineDensity;
	}

	public void setLineDensity(int lineDensity) {
		this.lineDensity = lineDensity;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public float getPointRadius() {
		return pointRadius;
	}

	public void setPointRadius(float pointRadius) {
		this.pointRadius = pointRadius;
	}

	public float getPointStrokeWidth() {
		return pointStrokeWidth;
	}

	public void setPointStrokeWidth(float pointStrokeWidth) {
		this.pointStrokeWidth = pointStrokeWidth;
	}

	public int getPointColor1() {
		return pointColor1;
	}

	public void setPointColor1(int pointColor1) {
		this.pointColor1 = pointColor1;
	}

	public int getPointColor2() {
		return pointColor2;
	}

	public void setPointColor2(int pointColor2) {
		this.pointColor2 = pointColor2;
	}

	public int getPointColor3() {
		return pointColor3;
	}

	public void setPointColor3(int pointColor3) {
		this.pointColor3 = pointColor3;
	}

	public int getHighlightSize() {
		return highlightSize;
	}

	public void setHighlightSize(int highlightSize) {
		this.highlightSize = highlightSize;
	}

	public int getHighlightWidth() {
		return highlightWidth;
	}

	public void setHighlightWidth(int highlightWidth) {
		this.highlightWidth = highlightWidth;
	}

	public int getHighlightAlpha() {
		return highlightAlpha;
	}

	public void setHighlightAlpha(int highlightAlpha) {
		this.highlightAlpha = highlightAlpha;
	}

	public boolean isDrawHighlight() {
		return drawHighlight;
	}

	public void setDrawHighlight(boolean drawHighlight) {
		this.drawHighlight = drawHighlight;
	}

	public int getUpperColor() {
		return upperColor;
	}

	public int getMiddleColor() {
		return middleColor;
	}

	public int getLowerColor() {
		return lowerColor;
	}

	public int getExtraColor1() {
		return extraColor1;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public int getPivotColor() {
		return pivotColor;
	}

	public void setPivotColor(int pivotColor) {
		this.pivotColor = pivotColor;
	}

	public int getDashColor() {
		return dashColor;
	}

	public void setDashColor(int dashColor) {
		this.dashColor = dashColor;
	}

	public int getSeriesColor1() {
		return seriesColor1;
	}

	public void setSeriesColor1(int seriesColor1) {
		this.seriesColor1 = seriesColor1;
	}

	public int getSeriesColor4() {
		return seriesColor4;
	}

	public void setSeriesColor4(int seriesColor4) {
		this.seriesColor4 = seriesColor4;
	}

	public int getSeriesColor5() {
		return seriesColor5;
	}

	public void setSeriesColor5(int seriesColor5) {
		this.seriesColor5 = seriesColor5;
	}

	public int getSeriesColor6() {
		return seriesColor6;
	}

	public void setSeriesColor6(int seriesColor6) {
		this.seriesColor6 = seriesColor6;
	}

	public int getLimitColor() {
		return limitColor;
	}

	public void setLimitColor(int limitColor) {
		this.limitColor = limitColor;
	}

	public int getLabelSize() {
		return labelSize;
	}

	public void setLabelSize(int labelSize) {
		this.labelSize = labelSize;
	}

	public int getSeriesColor3() {
		return seriesColor3;
	}

	public void setSeriesColor3(int seriesColor3) {
		this.seriesColor3 = seriesColor3;
	}

	public int getSeriesColor2() {
		return seriesColor2;
	}

	public void setSeriesColor2(int seriesColor2) {
		this.seriesColor2 = seriesColor2;
	}

	public int getUpColor() {
		return upColor;
	}

	public int getDownColor() {
		return downColor;
	}

	/**
	 * xMin holds the chart type code (201-210), xMax the layout code (302
	 * shows 100 entries, otherwise 60).
	 */
	@Override
	protected void calcMinMax(int start, int end) {

		// An empty list returns at once and leaves every range at its previous value.
		if (this.values.size() == 0) {
			return;
		}
		int endValue = 0;

		List<CandleEntry> xVals2 = this.values;
		// An end of 0 or past the last index means the last index; with 250 entries and end 0,
		// endValue is 249.
		if (end == 0 || end > this.values.size() - 1) {
			endValue = this.values.size() - 1;
		} else {
			endValue = end;
		}
		// A start past the last index falls back to the tail: the last 100 entries when xMax is
		// 302, otherwise the last 60, so with 250 entries and layout 301 the start becomes 190.
		if (start > this.values.size() - 1) {
			if (xMax == 302) {
				start = this.values.size() - 100;
			} else {
				start = this.values.size() - 60;
			}

		}
		// Clamps the tail fallback for short lists: 40 entries give 40 - 60 = -20, which becomes
		// 0.
		if (start < 0) {
			start = 0;
		}

		// The clamped window is stored on the data set; everything below scans only entries start
		// to endValue.
		this.rangeStart = start;
		this.rangeEnd = endValue;

		// Seeds the ranges from the start entry so the scan compares with real data rather than
		// zero. By chart type: 202 uses shadow low and high, 201, 204, 205 and 206 the close, 203
		// the first range value, 208 the volume, 209 the close for the y range and the volume for
		// the left range, 210 the low. Any other type keeps the previous bounds as the seed.
		if (xMin == 202) {
			yMin = this.values.get(start).getShadowLow();
			yMax = this.values.get(start).getShadowHigh();
			leftMin = this.values.get(start).getShadowLow();
			leftMax = this.values.get(start).getShadowHigh();
		} else if (xMin == 201) {
			yMin = this.values.get(start).getClose();
			yMax = this.values.get(start).getClose();
			leftMin = this.values.get(start).getClose();
			leftMax = this.values.get(start).getClose();
		} else if (xMin == 203) {
			yMin = this.values.get(start).getRanges()[0];
			yMax = this.values.get(start).getRanges()[0];
			leftMin = this.values.get(start).getRanges()[0];
			leftMax = this.values.get(start).getRanges()[0];
		} else if (xMin == 204) {
			yMin = this.values.get(start).getClose();
			yMax = this.values.get(start).getClose();
			leftMin = this.values.get(start).getClose();
			leftMax = this.values.get(start).getClose();
		} else if (xMin == 205) {
			yMin = this.values.get(start).getClose();
			yMax = this.values.get(start).getClose();
			leftMin = this.values.get(start).getClose();
			leftMax = this.values.get(start).getClose();
		} else if (xMin == 208) {//分时成交量
			yMin = this.values.get(start).getVolume();
			yMax = this.values.get(start).getVolume();
			leftMin = this.values.get(start).getVolume();
			leftMax = this.values.get(start).getVolume();
		} else if (xMin == 206) {
			yMin = this.values.get(start).getClose();
			yMax = this.values.get(start).getClose();
			leftMin = this.values.get(start).getClose();
			leftMax = this.values.get(start).getClose();
		} else if (xMin == 209) {
			yMin = this.values.get(start).getClose();
			yMax = this.values.get(start).getClose();
			leftMin = this.values.get(start).getVolume();
			leftMax = this.values.get(start).getVolume();
		} else if (xMin == 210) {
			yMin = this.values.get(start).getLow();
			yMax = this.values.get(start).getLow();
			leftMin = this.values.get(start).getLow();
			leftMax = this.values.get(start).getLow();
		}

		// Reset to the widest sentinels so the first valid value replaces both; if no entry in the
		// window contributes, they stay at these sentinels.
		this.valueMin = Float.MAX_VALUE;
		this.valueMax = -Float.MAX_VALUE;

		for (int i = start; i <= endValue; i++) {

			CandleEntry e = xVals2.get(i);

			// Every entry's range values widen yMin/yMax, skipping Float.MIN_VALUE and skipping
			// zeros except for types 205 and 210.
			for (float f : e.getRanges()) {
				if (f != Float.MIN_VALUE
						&& (f != 0f || xMin == 205 || xMin == 210)) {
					if (f < yMin) {
						yMin = f;
					}
					if (f > yMax) {
						yMax = f;
					}
				}
			}

			// The left range by type: shadow low and high for 202, volume for 208 and 209, the
			// smaller and larger of low and high for 210, and the close for every other type.
			if (xMin == 202) {
				float z = e.getShadowLow();
				if (z < leftMin) {
					leftMin = z;
				}
				z = e.getShadowHigh();
				if (z > leftMax) {
					leftMax = z;
				}
			} else if (xMin == 208) {
				// When the value for this type equals Float.MIN_VALUE, continue skips both the
				// left range and the valueMin/valueMax step for this entry.
				if (e.getVolume() != Float.MIN_VALUE) {
					float z = e.getVolume();
					if (z < leftMin) {
						leftMin = z;
					}
					z = e.getVolume();
					if (z > leftMax) {
						leftMax = z;
					}
				} else {
					continue;
				}
			} else if (xMin == 209) {
				if (e.getVolume() != Float.MIN_VALUE) {
					float z = e.getVolume();
					if (z < leftMin) {
						leftMin = z;
					}
					z = e.getVolume();
					if (z > leftMax) {
						leftMax = z;
					}
				} else {
					continue;
				}
			} else if (xMin == 210) {
				if (e.getLow() != Float.MIN_VALUE) {
					float y;
					// Low and high are ordered first, so an entry with low above high still widens
					// the range by its true extremes; for type 210 the same bounds also move yMin
					// and yMax.
					if (e.getLow() > e.getHigh()) {
						y = e.getLow();
					} else {
						y = e.getHigh();
					}
					float x;
					if (e.getLow() < e.getHigh()) {
						x = e.getLow();
					} else {
						x = e.getHigh();
					}
					if (x < leftMin) {
						leftMin = x;
						yMin = x;
					}
					if (y > leftMax) {
						leftMax = y;
						yMax = y;
					}
				} else {
					continue;
				}

			} else {
				if (e.getClose() != Float.MIN_VALUE) {
					if (e.getClose() < leftMin) {
						leftMin = e.getClose();
					}
					if (e.getClose() > leftMax) {
						leftMax = e.getClose();
					}
				} else {
					continue;
				}
			}

			// Types 202, 208 and 209 also fold each entry's getValues() into valueMin/valueMax,
			// skipping Float.MIN_VALUE.
			if (xMin == 202) {
				float[] minMaxOfVolume = e.getValues();
				for (float f : minMaxOfVolume) {
					if (f != Float.MIN_VALUE) {
						if (f < valueMin) {
							valueMin = f;
						}
						if (f > valueMax) {
							valueMax = f;
						}
					}
				}
			} else if (xMin == 209) {
				float[] minMaxOfVolume = e.getValues();
				for (float f : minMaxOfVolume) {
					if (f != Float.MIN_VALUE) {
						if (f < valueMin) {
							valueMin = f;
						}
						if (f > valueMax) {
							valueMax = f;
						}
					}
				}
			} else if (xMin == 208) {
				float[] minMaxOfVolume = e.getValues();
				for (float f : minMaxOfVolume) {
					if (f != Float.MIN_VALUE) {
						if (f < valueMin) {
							valueMin = f;
						}
						if (f > valueMax) {
							valueMax = f;
						}
					}
				}
			}
		}

		// For 202, when the first entry's main type is 1, the secondary range becomes symmetric
		// about zero: valueMax 30 and valueMin -50 become 50 and -50.
		if (xMin == 202) {
			if (this.values.get(0).getMainType() == 1) {
				valueMax = Math.max(Math.abs(valueMax), Math.abs(valueMin));
				valueMin = -valueMax;
			}
		} else if (xMin == 201) {
			// For 201 the price range becomes symmetric about the base value held in barSpace:
			// base 10 with yMax 10.4 and yMin 9.8 gives a half-width of 0.4, so 9.6 to 10.4.
			float b = Math.max(Math.abs(yMax - getBarSpace()),
					Math.abs(yMin - getBarSpace()));
			yMax = getBarSpace() + b;
			yMin = getBarSpace() - b;
		}

	}

	/**
	 * Read by getCornerRadius and getOffset; no setter here, so it stays 0.15.
	 */
	private float cornerRadius = 0.15f;

	/**
	 * Also written by setShadowWidth.
	 */
	private float barSpacing = 1f;

	/**
	 * Returned by getStrokeWidth; no setter in this class, so it stays 2.
	 */
	private float strokeWidth = 2f;

	/** 绘制柱状图的宽高比. */
	public float barRatio = 0.85f;

	public boolean showLabels = false;

	private boolean antiAlias = true;

	public int lineType = 1;
	
	public int selectedColor = Color.WHITE;

	/**
	 * setIncreasingPaintStyle writes strokeStyle, setDecreasingPaintStyle writes fillStyle and
	 * setNeutralPaintStyle writes paintStyle; they are read back through getStrokeStyle,
	 * getFillStyle and getPaintStyle or getBarPaintStyle.
	 */
	protected Paint.Style strokeStyle = Paint.Style.STROKE;

	protected Paint.Style fillStyle = Paint.Style.FILL;

	protected Paint.Style paintStyle = Paint.Style.FILL;

	/**
	 * redColor and greenColor must stay declared above primaryColor, secondaryColor and
	 * lowBarColor, whose initializers copy them once at construction; later changes to these two
	 * do not reach the copies.
	 */
	protected int redColor = Color.parseColor("#E95B42");
	protected int greenColor = Color.parseColor("#16AB49");
	protected int highlightColor;

	/**
	 * Also the highlight line color, written by setMarkerColor.
	 */
	public int lineColor = ChartColors.baseColors[1];

	public int gridColor = ChartColors.baseColors[0];

	protected int axisColor = ChartColors.baseColors[0];

	/**
	 * 绘制折线的颜色.
	 */
	protected int seriesColor1 = ChartColors.seriesColors[0];
	/**
	 * 绘制折线的颜色.
	 */
	protected int seriesColor2 = ChartColors.seriesColors[1];
	/**
	 * 绘制折线的颜色.
	 */
	protected int seriesColor3 = ChartColors.seriesColors[2];
	/**
	 * 绘制折线的颜色.
	 */
	protected int seriesColor4 = ChartColors.seriesColors[0];
	/**
	 * 绘制折线的颜色.
	 */
	protected int seriesColor5 = ChartColors.seriesColors[1];
	/**
	 * 绘制折线的颜色.
	 */
	protected int seriesColor6 = ChartColors.seriesColors[2];

	/**
	 * 背景颜色
	 */
	public int bgColor = ChartColors.backgroundColor;
	/**
	 * 边框颜色
	 */
	public int borderColor = ChartColors.borderColor;

	public int customColor1;

	public int customColor2;

	/**
	 * 十字线定位颜色
	 */
	public int crossColor = ChartColors.crossColor;

	/**
	 * 坐标轴文字颜色
	 */
	public int axisTextColor = ChartColors.seriesColors[2];

	/**
	 * Five entries, all the same series color.
	 */
	public int[] palette = new int[] { ChartColors.seriesColors[2], ChartColors.seriesColors[2],ChartColors.seriesColors[2], ChartColors.seriesColors[2],ChartColors.seriesColors[2], };

	/**
	 * 网格线颜色
	 */
	public int gridLineColor = ChartColors.seriesColors[2];

	protected int pivotColor = ChartColors.pivotColor;

	protected int dashColor = ChartColors.dashColor;

	protected int limitColor = ChartColors.limitColor;

	public int getAxisColor() {
		return axisColor;
	}

	public int getGreenColor() {
		return greenColor;
	}

	public int getRedColor() {
		return redColor;
	}

	public float getCornerRadius() {
		return cornerRadius;
	}

	public void setBarSpacing(float space) {
		this.barSpacing = space;
	}

	public float getBarSpacing() {
		return barSpacing;
	}

	public void setAxisColor(int axisColor) {
		this.axisColor = axisColor;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	public int getBarColor() {
		return barColor;
	}

	protected int barColor = ChartColors.baseColors[1];

	protected int textSize = ChartColors.defaultTextSize;

	protected int lineDensity = ChartColors.defaultLineDensity;

	protected float pointRadius = Utils2.convertDpToPixel(1f);

	protected float pointStrokeWidth = Utils2.convertDpToPixel(1f);

	protected int pointColor1 = ChartColors.seriesColors[0];

	protected int pointColor2 = ChartColors.seriesColors[1];

	protected int pointColor3 = ChartColors.seriesColors[2];

	protected int labelSize = ChartColors.defaultTextSize;

	protected int highlightSize = ChartColors.defaultTextSize;

	protected int highlightWidth = ChartColors.defaultLineDensity;

	protected int highlightAlpha = ChartColors.accentColor;

	protected boolean drawHighlight = false;

	public Paint.Style getFillStyle() {
		return fillStyle;
	}

	public void setFillStyle(Paint.Style fillStyle) {
		this.fillStyle = fillStyle;
	}

	public Paint.Style getStrokeStyle() {
		return strokeStyle;
	}

	public void setStrokeStyle(Paint.Style strokeStyle) {
		this.strokeStyle = strokeStyle;
	}

	public int getArrowColor() {
		return arrowColor;
	}

	public void setArrowColor(int arrowColor) {
		this.arrowColor = arrowColor;
	}

	protected int arrowColor = ChartColors.baseColors[2];

	public void setHighlightColor(int color) {
		this.highlightColor = color;
	}
	public int getHighlightColor() {
		return this.highlightColor;
	}
	/**
	 * decimals of the quote's prices
	 */
	public int digits = 2;

	/**
	 * decimals of the indicator values, -1 to use one more than the chart's formatter
	 */
	public int decimalDigits = -1;

	/**
	 * entries at the end kept free of highlights and indicator lines
	 */
	public int reservedCount = 0;
	public int rightPadding = 0;

	/**
	 * share of the content height above the calendar lights row
	 */
	public float bottomRatio = 0.92f;

	/**
	 * width of the calendar lights' detail panel in pixels
	 */
	public float markerWidth = Utils2.convertDpToPixel(215f);

	public int[] importanceColors = new int[]{};

	public int textColor = ChartColors.indicatorColor;

	public int fillColor = ChartColors.backgroundColor;

	public int referenceTextColor = ChartColors.indicatorColor;

	/**
	 * Starts as redColor by field order; read by getIncreasingColor and replaced by
	 * setIncreasingColor.
	 */
	public int primaryColor = redColor;
	public int secondaryColor = greenColor;
	protected int neutralColor = ChartColors.indicatorColor;

	protected boolean drawLines = true;
	protected boolean drawDots = true;

	public List<CandleEntry> getEntries() {
		return values;
	}

	public List<CandleEntry> getCandleEntries() {
		return values;
	}

	/**
	 * space between two bars as a share of a bar's slot
	 */
	public float getOffset() {
		// The gap comes from cornerRadius, 0.15 by default.
		return getCornerRadius();
	}

	public float getBarWidth() {
		return barWidth;
	}

	public Paint.Style getBarPaintStyle() {
		return paintStyle;
	}

	public int getIncreasingColor() {
		return primaryColor;
	}

	public void setIncreasingColor(int color) {
		this.primaryColor = color;
	}

	public int getDecreasingColor() {
		return secondaryColor;
	}

	public void setDecreasingColor(int color) {
		this.secondaryColor = color;
	}

	public int getNeutralColor() {
		return neutralColor;
	}

	public int getLineColor() {
		return lineColor;
	}

	public boolean isDrawLines() {
		return drawLines;
	}

	public boolean isDrawDots() {
		return drawDots;
	}

	/**
	 * the previous close the time chart is centred on
	 */
	public float getMiddleValue() {
		// Returns the barSpace value that setBasePrice stores, the same centre calcMinMax uses for
		// type 201.
		return getBaseValue();
	}

	/**
	 * the highest price of the drawn range, where the time chart tags its high
	 */
	public float getUpperValue() {
		// Valid after calcMinMax; for type 201 it is the highest close of the window, since the
		// symmetric adjustment changes only yMin and yMax.
		return leftMax;
	}

	/**
	 * the lowest price of the drawn range, where the time chart tags its low
	 */
	public float getLowerValue() {
		// Valid after calcMinMax; for type 201 it is the lowest close of the window.
		return leftMin;
	}

	/**
	 * time chart: labels of the highest and lowest price, the average line (secondary), the
	 * price and time labels of the highlight, and the reference price label
	 */
	protected boolean drawUpperHighlight = true;
	protected boolean drawLowerHighlight = true;
	protected boolean drawSecondary = true;
	protected boolean drawLeftLabel = true;
	protected boolean drawRightLabel = true;
	protected boolean drawReferenceLabel = false;

	protected int lowBarColor = greenColor;

	public boolean isDrawUpperHighlight() {
		return drawUpperHighlight;
	}

	public boolean isDrawLowerHighlight() {
		return drawLowerHighlight;
	}

	public boolean isDrawSecondary() {
		return drawSecondary;
	}

	public boolean isDrawLeftLabel() {
		return drawLeftLabel;
	}

	public boolean isDrawRightLabel() {
		return drawRightLabel;
	}

	public boolean isDrawReferenceLabel() {
		return drawReferenceLabel;
	}

	public void setDrawReferenceLabel(boolean draw) {
		this.drawReferenceLabel = draw;
	}

	public int getLowBarColor() {
		return lowBarColor;
	}

	/**
	 * the layout code, 301 or 302
	 */
	public int getDisplayMode() {
		// Reads xMax, as written by setDrawStyle.
		return getDataSetType();
	}

	public int getBgColor() {
		return bgColor;
	}

	public int getBorderColorOrYLabel() {
		return borderColor;
	}

	public int getMa1Color() {
		return seriesColor1;
	}

	public int getMa2Color() {
		return seriesColor2;
	}

	public int getMa3Color() {
		return seriesColor3;
	}

	public int getMidColor() {
		return middleColor;
	}

	public int getLowColor() {
		return lowerColor;
	}

	public int getLabelBackgroundColor() {
		return labelColor;
	}

	public int getLabelTextColor() {
		return textColor;
	}

	/**
	 * colour of the golden-section lines and their tags
	 */
	public int goldenLineColor = ChartColors.accentColor;

	/**
	 * time chart: draw the session times (xLabels at xRangeValues) under the chart
	 */
	public boolean drawTimeLabels = false;

	/**
	 * colour of the gaps between trading sessions and of each session's region
	 */
	public int gapColor = ChartColors.baseColors[0];
	public int[] regionColors = new int[]{};

	public int accentColor = ChartColors.accentColor;

	public int markerTextColor = ChartColors.indicatorColor;

	/**
	 * empty slots kept right of the last candle
	 */
	public int rightEmptyCount = 0;

	/**
	 * space right of the last candle, in candles
	 */
	protected float rightSpace = 0f;

	/**
	 * The chart type lives in xMin, which decides every branch of calcMinMax, so it must be set
	 * before the ranges are computed.
	 */
	public void setChartType(int chartType) {
		setXMin(chartType);
	}

	public int getChartType() {
		return getIndicatorType();
	}

	/**
	 * The layout code lives in xMax; in calcMinMax only 302 changes anything, choosing a 100-entry
	 * tail instead of 60.
	 */
	public void setDrawStyle(int drawStyle) {
		setXMax(drawStyle);
	}

	public int getDrawStyle() {
		return getDataSetType();
	}

	/**
	 * Stored in barSpace through setBaseValue; calcMinMax centres type 201 on it.
	 */
	public void setBasePrice(float basePrice) {
		setBaseValue(basePrice);
	}

	/**
	 * Writes drawValues, not drawValues2, which isDrawValues returns.
	 */
	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	/**
	 * Writes the same field as setHighlightEnabled in AbstractDataSet.
	 */
	public void setHighlightEnabled2(boolean enabled) {
		highlightEnabled2 = enabled;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	/**
	 * the area under the time line
	 */
	public void setAreaColor(int color) {
		shadowColor = color;
	}

	/**
	 * the average price line of the time chart
	 */
	public void setAverageLineColor(int color) {
		dotColor = color;
	}

	/**
	 * the highlight lines
	 */
	public void setMarkerColor(int color) {
		// Shares lineColor with getLineColor.
		lineColor = color;
	}

	/**
	 * the background of the highlight's price and time tags
	 */
	public void setMaskColor(int color) {
		// Shares bgColor with getBgColor, so the tag background and that color are one value.
		bgColor = color;
	}

	/**
	 * the legend titles
	 */
	public void setLegendTextColor(int color) {
		// Read back through getDashColor.
		dashColor = color;
	}

	/**
	 * the legend background
	 */
	public void setLegendLabelColor(int color) {
		// Read back through getLimitColor.
		limitColor = color;
	}

	/**
	 * The six main line colors map to seriesColor1 to seriesColor6; getMa1Color to getMa3Color
	 * read the first three.
	 */
	public void setMainLine1Color(int color) {
		seriesColor1 = color;
	}

	public void setMainLine2Color(int color) {
		seriesColor2 = color;
	}

	public void setMainLine3Color(int color) {
		seriesColor3 = color;
	}

	public void setMainLine4Color(int color) {
		seriesColor4 = color;
	}

	public void setMainLine5Color(int color) {
		seriesColor5 = color;
	}

	public void setMainLine6Color(int color) {
		seriesColor6 = color;
	}

	/**
	 * outline of the rising candles
	 */
	public void setIncreasingPaintStyle(Paint.Style style) {
		strokeStyle = style;
	}

	/**
	 * outline of the falling candles
	 */
	public void setDecreasingPaintStyle(Paint.Style style) {
		fillStyle = style;
	}

	public void setNeutralPaintStyle(Paint.Style style) {
		paintStyle = style;
	}

	/**
	 * width of the candle shadows
	 */
	public void setShadowWidth(float width) {
		// Stored in barSpacing and read back by getBarSpacing.
		setBarSpacing(width);
	}

	public void setRightSpace(float space) {
		rightSpace = space;
	}

	public float getRightSpace() {
		return rightSpace;
	}


	/**
	 * Separate from bgColor, which setMaskColor writes and getBgColor reads.
	 */
	public int backgroundColor = ChartColors.backgroundColor;
	public int lastPriceColor = ChartColors.indicatorColor;
	/**
	 * Set by setLeftSpace; no getter in this class.
	 */
	protected int leftSpace = 0;

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * the text of the price and time tags, which the renderers read as getHighlightWidth()
	 */
	public void setHighlightTextColor(int color) {
		highlightWidth = color;
	}

	public void setLastPriceColor(int color) {
		lastPriceColor = color;
	}

	/**
	 * the highest and lowest price labels
	 */
	public void setValueTextColor(int color) {
		// Read back through getLabelSize.
		labelSize = color;
	}

	public void setLeftSpace(int space) {
		leftSpace = space;
	}

	/**
	 * the lines of the sub chart indicators
	 */
	public void setSubLine1Color(int color) {
		// The three sub lines map to pointColor1 to pointColor3, read through getPointColor1 to
		// getPointColor3.
		pointColor1 = color;
	}

	public void setSubLine2Color(int color) {
		pointColor2 = color;
	}

	public void setSubLine3Color(int color) {
		pointColor3 = color;
	}

}
