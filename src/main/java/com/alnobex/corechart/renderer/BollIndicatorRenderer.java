/*
 * Draws a Bollinger indicator pane: three moving-average lines and three band lines as paths
 * across the visible candles, plus a header label with the indicator's values. initBuffers must
 * run before drawData, since it sizes the shared vertex buffer at twelve floats per entry and
 * creates the three reusable paths. drawData fills that buffer for the visible slice, converts it
 * to pixels, and draws each line from the first entry where its period is complete.
 * drawHighlighted labels each highlighted entry and drawExtras the entry just before the highest
 * visible index, and both get their value text from formatValue.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.CandleStickBuffer;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.BollingerBands;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * 
 * @ClassName: BollIndicatorRenderer
 * @Description: 布林线
 */
public class BollIndicatorRenderer extends BaseRenderer {

	/**
	 * Supplies the candle data, transformer, content rect and default value formatter, while the
	 * base class's chart supplies the animation phases.
	 */
	protected CandleChart chart5;

	/** 绘制线段所需的Buffer */
	private CandleStickBuffer lineBuffer;
	/**
	 * The three paths are used twice per draw, first for the average lines and then for the band
	 * lines, and are reset after each use.
	 */
	private Path ma1Path;
	private Path ma2Path;
	private Path ma3Path;
	
	/**
	 * chart1 is kept for data access; chart, viewPortHandler and ChartID go to the base renderer.
	 */
	public BollIndicatorRenderer(CandleChart chart1,Chart chart,
			ViewPortHandler viewPortHandler, int ChartID) {
		super(chart, viewPortHandler, ChartID);
		chart5 = chart1;
	}

	@Override
	public void initBuffers() {		
		IndicatorDataSet dataSet = chart5.getCandleData().getIndicatorDataSet();
		// Twelve floats per entry: the drawing reads offsets 0, 1, 3 and 5 for the averages and 6,
		// 7, 9 and 11 for the bands.
		lineBuffer = new CandleStickBuffer(dataSet.getValueCount()*12);
		
		// Paths are created only on the first call, so later calls keep the same objects.
		if (ma1Path == null) {
			ma1Path = new Path();
			ma2Path = new Path();
			ma3Path = new Path();
		}
	}

	@Override
	public void drawData(Canvas canvas) {
		drawBollLines(canvas, chart5.getCandleData().getIndicatorDataSet());
	}
	
	private void drawBollLines(Canvas canvas,
			IndicatorDataSet dataSet) {
		
		Transformer trans = chart5.getTransformer(YAxis.AxisDependency.LEFT);

		// Both phases go to the buffer, and phaseX also caps xRealMax below.
		float phaseX = chart.getPhaseX();
		float phaseY = chart.getPhaseY();

        List<CandleEntry> entries = dataSet.getEntries();
        
        //获取当前第一个可见的和最后一个可见的数据
        Entry entryFrom = dataSet.getEntryForXIndex(minIndex);
        Entry entryTo = dataSet.getEntryForXIndex(maxIndex);
       
        //获取较为靠前的一个新起点坐标位置
        int entryStartIndex = dataSet.indexOfEntry(entryFrom);
        // A negative index is clamped to 0 so drawing starts at the first entry.
        entryStartIndex = Math.max(entryStartIndex, 0);
        
        //获取较为靠后的一个新终点坐标位置
        int entryEndIndex = dataSet.indexOfEntry(entryTo) + 1;
        
        //获取当前最大个数
	    int maxEntryCount = entries.size();
	    
	    // The end is exclusive, hence the +1, and is capped at the list size.
	    entryEndIndex = Math.min(entryEndIndex, maxEntryCount);
	    
	    // Right-padding entries are not drawn; e.g. 100 entries with rightPadding 5 cap the end at
	    // 95.
	    int endEntryCount = maxEntryCount - dataSet.rightPadding;
	    if( (entryEndIndex > endEntryCount) ) entryEndIndex = endEntryCount;
	    
	    // Configured before filling so the buffer covers only entryStartIndex up to entryEndIndex.
	    lineBuffer.setOffset(dataSet.getOffset());
	    lineBuffer.setScale(phaseX, phaseY);
	    lineBuffer.setStartIndex(entryStartIndex);
	    lineBuffer.setEndIndex(entryEndIndex);
		
	    // If filling throws, the method returns before any path is touched, so nothing is drawn
	    // this pass.
	    try {
	        //填充数据到缓存
	        lineBuffer.fillBuffer(entries);
		} catch (Exception e) {
			// nothing can be drawn without a filled buffer
			return;
		}
	    
	    //转换到真实位置
		trans.pointValuesToPixel(lineBuffer.vertices, Transformer.MODE_MAIN);
		
		// Floats in use, 12 per entry in the slice; e.g. start 10 and end 30 give 240.
		int bufferEnd = (entryEndIndex - entryStartIndex) * 12;
		
		// Last x index the animation has revealed; e.g. start 10, end 30 and phaseX 0.5 give
		// ceil(20) = 20, so later entries are skipped below.
		float xRealMax = (int) Math.ceil((entryEndIndex - entryStartIndex) * phaseX + entryStartIndex);
		
		// Buffer position of the first entry whose period is complete: absolute index maPeriod1 -
		// 1 made relative to entryStartIndex, clamped at 0, times 12. With maPeriod1 = 5 and start
		// 2 this is entry 2, offset 24; with start 10 it is 0.
		int ma1 = ChartConfig.maPeriod1 - entryStartIndex -1 > 0 ? ChartConfig.maPeriod1 - entryStartIndex -1 : 0;
		ma1 *= 12;
		// When the start lies past the buffer, the method returns, so the bands are not drawn
		// either.
		if(ma1 > lineBuffer.vertices.length -1 ) return;
		
		float sx1 = lineBuffer.vertices[ma1];
		float sy1 = lineBuffer.vertices[ma1 + 1];
		
		ma1Path.moveTo(sx1, sy1);
		
		// Same start rule for the second average, whose y sits at offset 3 of each entry.
		int ma2 = ChartConfig.maPeriod2 - entryStartIndex-1 > 0 ? ChartConfig.maPeriod2 - entryStartIndex-1 : 0;
		ma2 *= 12;
		
		if(ma2 > lineBuffer.vertices.length -1 ) return;
		
		float sx2 = lineBuffer.vertices[ma2];
		float sy2 = lineBuffer.vertices[ma2 + 3];
		
		ma2Path.moveTo(sx2, sy2);
		
		
		// Same rule for the third average, whose y sits at offset 5.
		int ma3 = ChartConfig.maPeriod3 - entryStartIndex-1 > 0 ? ChartConfig.maPeriod3 - entryStartIndex-1 : 0;
		ma3 *= 12;
		
		if(ma3 > lineBuffer.vertices.length -1 ) return;
		
		float sx3 = lineBuffer.vertices[ma3];
		float sy3 = lineBuffer.vertices[ma3 + 5];
		
		ma3Path.moveTo(sx3, sy3);
		
		// k is the position inside the visible slice, so k + entryStartIndex indexes entries.
		for (int j = 0; j < bufferEnd; j+=12) {
			
        	int k = j / 12;
			
        	// Entries outside minIndex..xRealMax are skipped, hiding what the X animation has not
        	// yet reached.
        	if(!isInRange(entries.get(k+entryStartIndex).getXIndex(), minIndex, xRealMax)) continue;
			// A segment is added only once the absolute index k + entryStartIndex reaches the
			// period; e.g. period 5 and start 2 add lines from k = 3, after the moveTo at k = 2.
			// The checks are nested, so the second line grows only where the first does, and the
			// third only where the second does.
			if (j > 0
					&& (entryStartIndex >= ChartConfig.maPeriod1 || k >= ChartConfig.maPeriod1 - entryStartIndex)) {
				float curEntryX1 = lineBuffer.vertices[j];
				float curEntryY1 = lineBuffer.vertices[j + 1];
				ma1Path.lineTo(curEntryX1, curEntryY1);
				if(entryStartIndex >= ChartConfig.maPeriod2 || k >= ChartConfig.maPeriod2 - entryStartIndex) {
					float curEntryY2 = lineBuffer.vertices[j + 3];
					ma2Path.lineTo(curEntryX1, curEntryY2);
					if(entryStartIndex >= ChartConfig.maPeriod3 || k >= ChartConfig.maPeriod3 - entryStartIndex) {
						float curEntryY3 = lineBuffer.vertices[j + 5];
						ma3Path.lineTo(curEntryX1, curEntryY3);
					}
				}
			}
		}
		
		// All lines share fillPaint; only its colour changes between paths.
		fillPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa1Color());
		canvas.drawPath(ma1Path, fillPaint);
		
		fillPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa2Color());
		canvas.drawPath(ma2Path, fillPaint);
		fillPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa3Color());
		
		canvas.drawPath(ma3Path, fillPaint);
		
		// Reset so the band pass below and the next frame start from empty paths.
		ma1Path.reset();
		ma2Path.reset();
		ma3Path.reset();
		

		// Bands start at absolute index bollPeriod - 1, clamped the same way as the averages.
		int boll = ChartConfig.bollPeriod - entryStartIndex-1 > 0 ? ChartConfig.bollPeriod - entryStartIndex-1 : 0;
		boll *= 12;
		
		if(boll > lineBuffer.vertices.length - 1) return;
		
		// Band vertices take x from offset 6 and y from offsets 7, 9 and 11.
		float sx4 = lineBuffer.vertices[boll + 6];
		float sy4 = lineBuffer.vertices[boll + 7];
		
		ma1Path.moveTo(sx4, sy4);
		
		float sy5 = lineBuffer.vertices[boll + 9];
		
		ma2Path.moveTo(sx4, sy5);
		
		float sy6 = lineBuffer.vertices[boll + 11];
		
		ma3Path.moveTo(sx4, sy6);
		
		// Unlike the averages, the three band lines share one period check, so they start
		// together.
		for (int j = 0; j < bufferEnd; j+=12) {
			
        	int k = j / 12;
			
			if(!isInRange(entries.get(k+entryStartIndex).getXIndex(), minIndex, xRealMax)) continue;
        	
			if (j > 0
					&& (entryStartIndex >= ChartConfig.bollPeriod || k >= ChartConfig.bollPeriod - entryStartIndex)) {
				float curEntryX1 = lineBuffer.vertices[j +6];
				float curEntryY1 = lineBuffer.vertices[j + 7];
				ma1Path.lineTo(curEntryX1, curEntryY1);
					
					float curEntryY2 = lineBuffer.vertices[j + 9];
					ma2Path.lineTo(curEntryX1, curEntryY2);

					
					float curEntryY3 = lineBuffer.vertices[j + 11];
					ma3Path.lineTo(curEntryX1, curEntryY3);

			}
		}
		
		// The y at offset 7 is drawn in the mid colour, offset 9 in the up colour and offset 11 in
		// the low colour.
		fillPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMidColor());
		canvas.drawPath(ma1Path, fillPaint);
		
		fillPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getUpColor());
		
		canvas.drawPath(ma2Path, fillPaint);
		fillPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLowColor());
		canvas.drawPath(ma3Path, fillPaint);
		
		ma1Path.reset();
		ma2Path.reset();
		ma3Path.reset();

	}

	/**
	 * No per-point value text is drawn for this indicator.
	 */
	@Override
	public void drawValues(Canvas canvas) {
		
	}

	/**
	 * For each highlight, draws the header and the entry's six values at the top-left of the
	 * content rect.
	 */
	@Override
	public void drawHighlighted(Canvas canvas, Highlight[] indices) {
		for (int i = 0; i < indices.length; i++) {

			int xIndex = indices[i].getXIndex();

			IndicatorDataSet set = chart5.getCandleData().getIndicatorDataSet();

			// A missing or highlight-disabled set skips this highlight.
			if (set == null || !set.isHighlightEnabled())
				continue;
			
			CandleEntry e = set.getEntryForXIndex(xIndex);

            // An entry whose x index differs from the requested one is not labelled.
            if (e == null|| e.getXIndex() != xIndex)
                continue;
			
			Paint.FontMetrics p = textPaint.getFontMetrics();
			// Half the text height plus 2 px, truncated to whole pixels; e.g. descent - top of
			// 23.4 gives (24 + 2) / 2 = 13.
			float lineheight = (int) ((Math.ceil(p.descent - p.top) + 2)/2);
			float dy = Utils2.convertDpToPixel(2F);
			
			String text = "MA BOLL(" + ChartConfig.bollPeriod +")";
			float text_width = textPaint.measureText(text);
			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLabelBackgroundColor());
			// Background box for the header, from the content-rect corner to the header width plus
			// four dy.
			canvas.drawRect(chart5.getContentRect().left, chart5.getContentRect().top+dy, chart5.getContentRect().left+dy*3+text_width +dy, chart5.getContentRect().top+dy*2+lineheight, textPaint);
			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLabelTextColor());
			canvas.drawText(text, chart5.getContentRect().left, chart5.getContentRect().top+lineheight+dy, textPaint);
			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLabelBackgroundColor());
			// Values are measured and drawn at 10 dp; the header above uses whatever size
			// textPaint already had.
			textPaint.setTextSize(Utils2.convertDpToPixel(10));
			// These returns leave the whole method, so later highlights in the array are not
			// drawn.
			if(!(e.getIndicator() instanceof BollingerBands )) return;
			
			BollingerBands bollingerBands =  ((BollingerBands)e.getIndicator());

			if (bollingerBands == null) 
				return;
			
			// Each value is scaled by phaseY so the labels follow the Y animation; type selects
			// the prefix in formatValue: 0 to 2 the average periods, 3 to 5 UP, MID and LOW.
			String UP = formatValue(bollingerBands.getMa5() * chart.getPhaseY(), 0);
			float UP_width = textPaint.measureText(UP);
			
			String MID = formatValue(bollingerBands.getMa10() * chart.getPhaseY(), 1);
			float Mid_width = textPaint.measureText(MID);
			
			String LOW = formatValue(bollingerBands.getMa20() * chart.getPhaseY(), 2);
			float LOW_width = textPaint.measureText(LOW);
			
			String MA1 = formatValue(bollingerBands.getUpperBand() * chart.getPhaseY(), 3);
			float MA1_width = textPaint.measureText(MA1);
			
			String MA2 = formatValue(bollingerBands.getMiddleBand() * chart.getPhaseY(), 4);
			float MA2_width = textPaint.measureText(MA2);
			
			String MA3 = formatValue(bollingerBands.getLowerBand() * chart.getPhaseY(), 5);
			textPaint.measureText(MA3);
			
			// Values start one dy after the header; each next value is shifted by the widths
			// before it plus one more dy, e.g. widths 40 and 50 put the third at preLen + 2dy +
			// 90.
			float preLen = text_width + dy;
			float line2MAy = chart5.getContentRect().top+lineheight +dy;
			// One background box spans all six values, their five gaps and a trailing dy.
			canvas.drawRect(chart5.getContentRect().left+preLen, chart5.getContentRect().top+dy, chart5.getContentRect().left+preLen+dy*5+UP_width+Mid_width+LOW_width+MA1_width+MA2_width+textPaint.measureText(MA3)+dy, chart5.getContentRect().top+dy*2+lineheight, textPaint);
			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa1Color());
			canvas.drawText(UP, chart5.getContentRect().left+preLen, line2MAy, textPaint);
			
			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa2Color());
			
			canvas.drawText(MID, chart5.getContentRect().left+preLen +dy+UP_width, line2MAy, textPaint);
			
			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa3Color());
			canvas.drawText(LOW, chart5.getContentRect().left+preLen +dy*2+UP_width+Mid_width, line2MAy, textPaint);
			
			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getUpColor());
			canvas.drawText(MA1, chart5.getContentRect().left+preLen +dy*3+UP_width+Mid_width+LOW_width, line2MAy, textPaint);
			
			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMidColor());
			canvas.drawText(MA2, chart5.getContentRect().left+preLen +dy*4+UP_width+Mid_width+LOW_width+MA1_width, line2MAy, textPaint);

			textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLowColor());
			canvas.drawText(MA3, chart5.getContentRect().left+preLen +dy*5+UP_width+Mid_width+LOW_width+MA1_width+MA2_width, line2MAy, textPaint);
			
		}
	}

	/**
	 * 绘制指标
	 */
	@Override
	public void drawExtras(Canvas canvas) {
		
		// Style and size are set before measuring, so the header and the values both use 10 dp.
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(Utils2.convertDpToPixel(10));
		
		Paint.FontMetrics p = textPaint.getFontMetrics();
		float lineheight = (int) ((Math.ceil(p.descent - p.top) + 2)/2);
		float dy = Utils2.convertDpToPixel(2F);
		
		String text = "MA BOLL(" + ChartConfig.bollPeriod +")";
		float text_width = textPaint.measureText(text);
		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLabelBackgroundColor());
		canvas.drawRect(chart5.getContentRect().left, chart5.getContentRect().top+dy, chart5.getContentRect().left+dy*3+text_width+dy, chart5.getContentRect().top+dy*2+lineheight, textPaint);
		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLabelTextColor());
		canvas.drawText(text, chart5.getContentRect().left, chart5.getContentRect().top+lineheight+dy, textPaint);
		
		// Labels the entry just left of the highest visible x index.
		int xIndex1 = chart5.getHighestVisibleXIndex() -1;
		
		IndicatorDataSet dataSet = chart5.getCandleData().getIndicatorDataSet();
		if(dataSet == null) return;
		
		CandleEntry e = dataSet.getEntryForXIndex(xIndex1);
        if (e == null || e.getXIndex() != xIndex1)
            return ;
		
		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLabelBackgroundColor());
		textPaint.setTextSize(Utils2.convertDpToPixel(10));
		if (!(e.getIndicator() instanceof BollingerBands))
		    return;
		BollingerBands bollingerBands =  ((BollingerBands)e.getIndicator());

		if (bollingerBands == null) 
			return;
		
		String UP = formatValue(bollingerBands.getMa5() * chart.getPhaseY(), 0);
		float UP_width = textPaint.measureText(UP);
		
		String MID = formatValue(bollingerBands.getMa10() * chart.getPhaseY(), 1);
		float Mid_width = textPaint.measureText(MID);
		
		String LOW = formatValue(bollingerBands.getMa20() * chart.getPhaseY(), 2);
		float LOW_width = textPaint.measureText(LOW);
		
		String MA1 = formatValue(bollingerBands.getUpperBand() * chart.getPhaseY(), 3);
		float MA1_width = textPaint.measureText(MA1);
		
		String MA2 = formatValue(bollingerBands.getMiddleBand() * chart.getPhaseY(), 4);
		float MA2_width = textPaint.measureText(MA2);
		
		String MA3 = formatValue(bollingerBands.getLowerBand() * chart.getPhaseY(), 5);
		textPaint.measureText(MA3);
		
		float preLen = text_width + dy;
		float line2MAy = chart5.getContentRect().top+lineheight +dy;

		canvas.drawRect(chart5.getContentRect().left+preLen, chart5.getContentRect().top+dy, chart5.getContentRect().left+preLen+dy*5+UP_width+Mid_width+LOW_width+MA1_width+MA2_width+textPaint.measureText(MA3)+dy, chart5.getContentRect().top+dy*2+lineheight, textPaint);
		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa1Color());
		canvas.drawText(UP, chart5.getContentRect().left+preLen, line2MAy, textPaint);
		
		
		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa2Color());
		
		canvas.drawText(MID, chart5.getContentRect().left+preLen +dy+UP_width, line2MAy, textPaint);
		
		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMa3Color());
		canvas.drawText(LOW, chart5.getContentRect().left+preLen +dy*2+UP_width+Mid_width, line2MAy, textPaint);

		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getUpColor());
		canvas.drawText(MA1, chart5.getContentRect().left+preLen +dy*3+UP_width+Mid_width+LOW_width, line2MAy, textPaint);
		
		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getMidColor());
		canvas.drawText(MA2, chart5.getContentRect().left+preLen +dy*4+UP_width+Mid_width+LOW_width+MA1_width, line2MAy, textPaint);

		textPaint.setColor(chart5.getCandleData().getIndicatorDataSet().getLowColor());
		canvas.drawText(MA3, chart5.getContentRect().left+preLen +dy*5+UP_width+Mid_width+LOW_width+MA1_width+MA2_width, line2MAy, textPaint);
		
	}
	
	/**
	 * Builds a prefix from type, then formats value. A decimalDigits of -1 means one digit more
	 * than the default formatter, e.g. 2 gives 3. Any type above 4 gets the LOW prefix.
	 */
	private String formatValue(float value, int type) {
		if (type == 0) {
			return "MA" + ChartConfig.maPeriod1 + ":" + Utils2.formatNumber(value, chart5.getCandleData()
					.getIndicatorDataSet().decimalDigits == -1? chart5.getDefaultValueFormatter().getDecimalDigits() + 1:
							chart5.getCandleData().getIndicatorDataSet().decimalDigits);
		} else if (type == 1) {
			return "MA" + ChartConfig.maPeriod2 + ":" + Utils2.formatNumber(value, chart5.getCandleData()
					.getIndicatorDataSet().decimalDigits == -1? chart5.getDefaultValueFormatter().getDecimalDigits() + 1:
							chart5.getCandleData().getIndicatorDataSet().decimalDigits);
		} else if (type == 2){
			return "MA" + ChartConfig.maPeriod3 + ":" + Utils2.formatNumber(value, chart5.getCandleData()
					.getIndicatorDataSet().decimalDigits == -1? chart5.getDefaultValueFormatter().getDecimalDigits() + 1:
						chart5.getCandleData().getIndicatorDataSet().decimalDigits);
		} else if(type == 3) {
			return "UP:" + Utils2.formatNumber(value, chart5.getCandleData()
					.getIndicatorDataSet().decimalDigits == -1? chart5.getDefaultValueFormatter().getDecimalDigits() + 1:
						chart5.getCandleData().getIndicatorDataSet().decimalDigits);
		}else if(type == 4) {
			return "MID:" + Utils2.formatNumber(value, chart5.getCandleData()
					.getIndicatorDataSet().decimalDigits == -1? chart5.getDefaultValueFormatter().getDecimalDigits() + 1:
						chart5.getCandleData().getIndicatorDataSet().decimalDigits);
			
		}else {
			return "LOW:" + Utils2.formatNumber(value, chart5.getCandleData()
					.getIndicatorDataSet().decimalDigits == -1? chart5.getDefaultValueFormatter().getDecimalDigits() + 1:
						chart5.getCandleData().getIndicatorDataSet().decimalDigits);
		}
	}
}
