/*
 * Draws the vertical value axis: it computes tick values, then draws their labels, the axis lines
 * and the horizontal grid lines. computeAxisRange may swap the given min/max for the visible
 * range, then calls calculateAxisValues, which fills the YAxis entries, labelCount and decimals
 * according to labelMode. renderAxisLabels and renderGridLines send those entries through the
 * shared Transformer and place them, mostly scaled by the YAxis axisPosRatio. renderGridLines also
 * writes the view port's minY as it draws.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Path;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.components.YAxis.YAxisLabelPosition;
import com.alnobex.corechart.utils.PointD;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils;
import com.alnobex.corechart.utils.ViewPortHandler;
import org.ellalix.log.Logger;

import java.math.BigDecimal;

/**
 * Y坐标轴渲染
 *
 */
public class YAxisRenderer extends AxisRenderer
{


    /**
     * Y轴坐标轴集合
     */
    protected YAxis mYAxis;

    /**
     * Starting paint values: black and 10dp. renderAxisLabels later overwrites the typeface, size
     * and color from the axis.
     */
    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {

        super(viewPortHandler, trans);

        this.mYAxis = yAxis;

        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(Utils.dpToPx(10f));
    }

    /**
     * 计算Y轴的范围
     * 
     */
    public void computeAxisRange(float min, float max) {

        // When zoomed in more than 10 times vertically, the passed range is replaced by the data
        // values at the content top and at the view port bottom, so ticks cover only what is
        // visible. On a non-inverted axis the bottom point holds the smaller value.
        if(mViewPortHandler.getScaleY()>10 && !mViewPortHandler.isFullyZoomedOut())
        {
            PointD p1 = mTransformer.getValuesByTouchPoint(mViewPortHandler.getContentLeft(), mViewPortHandler.getContentTop());
            PointD p2 = mTransformer.getValuesByTouchPoint(mViewPortHandler.getContentLeft(), mViewPortHandler.getBottom());

            if(!mYAxis.isInverted())
            {
                min = (float) p2.y;
                max = (float) p1.y;
            }
            else
            {
                min = (float) p1.y;
                max = (float) p2.y;
            }
        }
      
        calculateAxisValues(min,max);
    }

    /**
     * 计算轴上的刻度线数据
     * @param min 最小值
     * @param max 最大值
     */
    protected void calculateAxisValues(float min, float max) {

        // 刻度线的个数
        int labelCount = mYAxis.getLabelCount();

        // 计算数据范围
        float range = max - min;
        float abs = Math.abs(range);

        // A zero label count or zero range clears entries and labelCount, so the label and grid
        // loops draw nothing. decimals is left unchanged.
        if (labelCount == 0 || abs <= 0) {
            mYAxis.entries = new float[]{};
            mYAxis.labelCount = 0;
            return;
        }

        // 计算间隔
        double rawInterval = abs / labelCount;
        // 刻度值
        double interval = Utils.toNiceNumber(rawInterval);
        // magnitude is 10 raised to the truncated log10 of interval. If the leading digit is above
        // 5, interval jumps to the next power of ten. Example: 7 becomes 10 and 70 becomes 100,
        // while 4 stays 4.
        double magnitude = Math.pow(10d, (int)Math.log10(interval));

        if((int)(interval/magnitude) > 5)
            interval = Math.floor(magnitude * 10d);

        // With custom labels, only the two range ends are kept as ticks.
        if(mYAxis.isCustomLabels()){
            mYAxis.labelCount = 2;
            // 根据上述计算标签标注起始位置,计算刻度起始值
            mYAxis.entries = new float[2];
            mYAxis.entries[0] = min;
            mYAxis.entries[1] = max;
        } else{
            // first is the smallest multiple of interval not below min, and last is the largest
            // not above max. Example: min 3, max 47 and interval 10 give 10 to 40, so n = 4.
            double first = Math.ceil(min / interval) * interval;
            double last  = Utils.roundDouble(Math.floor(max / interval) * interval);

            int n = 0;

            for (double f = first; f <= last; f += interval)
                n++;

            // Mode 210 keeps the entries and labelCount it already has. Every other mode below
            // replaces both.
            if(mYAxis.labelMode != 210) {
                mYAxis.labelCount = n;
                if (mYAxis.entries.length < n)
                    mYAxis.entries = new float[n];
            }

            // 以基准值为中心均分刻度
            if (mYAxis.labelMode == 201) {
                // Mode 201: five ticks mirrored around baseValue. The top tick is step, the bottom
                // is 2*baseValue - step, and the two between are rounded midpoints. Example: base
                // 10 and step 12 give 12, 11, 10, 9, 8. The string-built BigDecimals keep the
                // float's decimal form in the subtraction.
                mYAxis.entries = new float[5];
                float value = mYAxis.baseValue;
                float step = roundToNiceValue(value,max-abs/20.0f,abs/5.0f);
                float densityMaxValue = new BigDecimal("" + mYAxis.baseValue*2).subtract(new BigDecimal(""+step)).floatValue();

                mYAxis.entries[0] = step;
                mYAxis.entries[1] =Utils.roundToDigits(new BigDecimal(value).add(new BigDecimal(step)).floatValue()/2,mYAxis.getLabelFormatter().getDecimalPlaces());
                mYAxis.entries[2] = value;
                mYAxis.entries[3] = Utils.roundToDigits(new BigDecimal(value).add(new BigDecimal(densityMaxValue)).floatValue()/2,mYAxis.getLabelFormatter().getDecimalPlaces());
                mYAxis.entries[4] = densityMaxValue;
                mYAxis.labelCount = 5;

            }
            else if(mYAxis.labelMode == 209)
            {
                // Mode 209: six evenly spaced ticks from max down to min. Example: 0 to 100 gives
                // 100, 80, 60, 40, 20, 0.
                mYAxis.entries = new float[6];
                //固定分成5段左右均分，这里间隔取 range/5
                float space = range/5;

                //上下左右均分
                mYAxis.entries[0] = max;
                mYAxis.entries[1] = min + space*4;
                mYAxis.entries[2] = min + space*3;
                mYAxis.entries[3] = min + space*2;
                mYAxis.entries[4] = min + space;
                mYAxis.entries[5] = min;
                mYAxis.labelCount = 6;

            } else if(mYAxis.labelMode == 210){

                 // Mode 210 leaves the entries untouched and only logs them.
                 Logger.d("YAxisEntries",mYAxis.entries);
            } else{
                try {

                    //计算平均值（算术平均数）
                    mYAxis.entries = new float[5];
                    // Default: five ticks, max, upper midpoint, average, lower midpoint, min.
                    // Example: 0 to 100 gives 100, 75, 50, 25, 0.
                    float averageValue = (max + min) / 2.0f;

                    mYAxis.entries[0] = max;
                    mYAxis.entries[1] = (max + averageValue) / 2.0f;
                    mYAxis.entries[2] = averageValue;
                    mYAxis.entries[3] = new BigDecimal(averageValue).add(new BigDecimal(min)).floatValue() / 2.0f;
                    mYAxis.entries[4] = min;
                    mYAxis.labelCount = 5;

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


        // decimals follows the interval. 0.25 gives 1 and 0.05 gives 2, while intervals of 1 or
        // more give 0.
        if (interval < 1)
            mYAxis.decimals = (int) Math.ceil(-Math.log10(interval));//ceil的用法是返回一个大于或等于指定 double 表达式的最小整数值。
        else
            mYAxis.decimals = 0;
    }

    /**
     * 将数值取整到合适的小数位
     * @param value
     * @param range
     * @param sliceValue
     * @return
     */
    private float roundToNiceValue(float value,float range,float sliceValue)
    {
        // 计算刻度值
        float min = sliceValue<0?-sliceValue:sliceValue;
        // e is the decimal exponent of |sliceValue|. Example: 0.8 gives e = -1, so range is
        // rounded to 2 decimals.
        int e = (int)Math.floor((float) Math.log10(min));
        // A slice of 10 or more rounds range with -e+1 as the digit count.
        if(e>0)
        {
            float digital = Utils.roundToDigits(range,-e+1);
            return digital;
        }
        else {
            // 计算坐标范围
            min = range;
            int digit = -e+1;

            float digital = Utils.roundToDigits(min, digit);

            // 判断误差
            if(value != Float.MAX_VALUE) {

                // temp is 10 to the power digit, one unit of the last kept decimal place.
                int temp = 1;
                for (int i = 0; i < digit; i++)
                    temp *= 10;

                // 是否存在误差值
                if (((int) ((value + digital) * temp)) % 2 == 1) {

                    digital += 1.0f / temp;
                }
            }

            return digital;
        }

    }

    /**
     * 渲染Y轴刻度文字
     * @param c
     */
    @Override
    public void renderAxisLabels(Canvas c)
    {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabels())
            return;

        // One x,y pair per label, with x left at 0 and y set to the entry value. If labelCount
        // exceeds the entries, nothing is drawn.
        float[] positions = new float[mYAxis.labelCount * 2];

        for (int i = 0; i < positions.length; i += 2)
        {
            int index = (i / 2);
            if(index>=mYAxis.entries.length)
                return;


            positions[i + 1] = mYAxis.entries[index];
        }

        if(mYAxis.labelMode == 201){
            // Mode 201 uses Transformer.MODE_FULL. Its labels are then placed without the
            // axisPosRatio scaling used for the other modes.
            mTransformer.pointValuesToPixel(positions,Transformer.MODE_FULL);
        } else{
            mTransformer.pointValuesToPixel(positions);
        }

        mTextPaint.setTypeface(mYAxis.getTypeface());
        mTextPaint.setTextSize(mYAxis.getTextSize());
        mTextPaint.setColor(mYAxis.getTextColor());

        float xOffset = mYAxis.getLabelOffset();

        // drawText places the baseline, so dropping by 1/2.5 of a capital's height roughly centers
        // text on the tick. Example: height 25 gives 10 plus the configured vertical offset.
        float yOffset = (Utils.getTextHeight(mTextPaint, "A") / 2.5f)+mYAxis.getLabelVerticalOffset();

        AxisDependency dependency = mYAxis.getAxisDependency();
        final YAxisLabelPosition labelPosition = mYAxis.getLabelPosition();

        float xPos = 0f;

        // 该模式下标签固定在右侧
        if(mYAxis.labelMode == 204){
            // Mode 204 forces the labels to the right side whatever the axis dependency is.
            dependency = AxisDependency.RIGHT;
        }
        // Main labels, except in modes 206 and 210. They are aligned toward the content edge:
        // right-aligned outside on the left, left-aligned inside, and mirrored on the right side.
        if(mYAxis.labelMode != 206 && mYAxis.labelMode != 210 && mYAxis.drawLabelsEnabled) {
            if (dependency == AxisDependency.LEFT) {
                if (labelPosition == YAxisLabelPosition.OUTSIDE_CHART) {
                    mTextPaint.setTextAlign(Align.RIGHT);
                    xPos = mViewPortHandler.getContentLeft() - xOffset;
                } else {

                    mTextPaint.setTextAlign(Align.LEFT);
                    xPos = mViewPortHandler.getContentLeft() + xOffset;
                }

            } else {
                if (labelPosition == YAxisLabelPosition.OUTSIDE_CHART) {
                    mTextPaint.setTextAlign(Align.LEFT);
                    xPos = mViewPortHandler.getContentRight() + xOffset;
                } else {

                    mTextPaint.setTextAlign(Align.RIGHT);
                    xPos = mViewPortHandler.getContentRight() - xOffset;
                }

            }
            drawLabels(c, xPos, positions, yOffset);
        }
        if(mYAxis.labelMode == 210){
            mTextPaint.setTextAlign(Align.CENTER);
            // Mode 210 centers labels at half the widest label width, measured from x = 0.
            xPos = mYAxis.getMaxLabelWidth(getLabelPaint()) / 2.0f;
            drawLabels(c, xPos, positions, yOffset);
        }
        // Modes 202 and 206 with drawTopLabel get a right-aligned set 20px inside the content
        // right. In mode 202 this is in addition to the main labels above. Alignment is then set
        // back to LEFT.
        if((mYAxis.labelMode == 202 || mYAxis.labelMode == 206)
                &&mYAxis.drawTopLabel){
            mTextPaint.setTextAlign(Align.RIGHT);
            xPos =  mViewPortHandler.getContentRight();
            xPos -= 20;
            drawLabels( c, xPos, positions, yOffset);
            mTextPaint.setTextAlign(Align.LEFT);
        }

        // 右侧附加标签
        if(mYAxis.labelMode == 201){
            // Mode 201 draws secondary labels on the right, but only when the max label is shown.
            if (!mYAxis.isShowMaxLabel()) {
                return;
            }
            if (labelPosition == YAxisLabelPosition.OUTSIDE_CHART) {
                mTextPaint.setTextAlign(Align.RIGHT);
                // Outside the chart, the right edge of the text is 38dp right of the content rect.
                xPos = mViewPortHandler.getContentRect().right + Utils.dpToPx(38);
            }else{
                mTextPaint.setTextAlign(Align.RIGHT);
                xPos = mViewPortHandler.getContentRect().right - xOffset;
            }
            drawFormattedLabels(c, xPos, positions, yOffset);

        }

    }

 
    //渲染轴的位置
    @Override
    public void renderAxisLine(Canvas c) {
        if(mYAxis.isEnabled() && mYAxis.isDrawAxisLine())
        {
            mFillPaint.setColor(mYAxis.getAxisLineColor());
            mFillPaint.setStrokeWidth(mYAxis.getAxisLineWidth());

            // Left line: 2/3 of the stroke width inside the content left, from
            // contentTop*axisPosRatio down to bottom*axisPosRatio.
            float x = mViewPortHandler.getContentLeft() + mYAxis.getAxisLineWidth()*2.0f/3 ;
            float y = (mViewPortHandler.getContentTop() * mYAxis.axisPosRatio);
            float xto = mViewPortHandler.getContentLeft() + mYAxis.getAxisLineWidth()*2.0f/3 ;
            float yto = (mViewPortHandler.getBottom() * mYAxis.axisPosRatio);


            //左侧轴线
            c.drawLine(x, y, xto, yto, mFillPaint);


            // Right line: one stroke width inside the content right, from the unscaled content top
            // down to bottom*axisPosRatio.
            float xLeft = mViewPortHandler.getContentRight() - mYAxis.getAxisLineWidth();
            float yLeft = mViewPortHandler.getContentTop();
            float xToLeft = mViewPortHandler.getContentRight() - mYAxis.getAxisLineWidth();
            float yToLeft = (mViewPortHandler.getBottom() * mYAxis.axisPosRatio);


            //右侧轴线
            c.drawLine(xLeft, yLeft, xToLeft, yToLeft, mFillPaint);

            // Exactly 0.74f only: vertical edges for the lower band, from 6% of bottom (less 1dp)
            // below the ratio line down to the bottom. These match the horizontal band lines drawn
            // for the x axis.
            if(mYAxis.axisPosRatio == 0.74f){
                float lineStart = mViewPortHandler.getBottom() * 0.06f - Utils.dpToPx(1);
                c.drawLine(mViewPortHandler.getContentLeft(),mViewPortHandler.getBottom()* mYAxis.axisPosRatio + lineStart,
                        mViewPortHandler.getContentLeft(),mViewPortHandler.getBottom(), mFillPaint);

                c.drawLine(mViewPortHandler.getContentRight(),mViewPortHandler.getBottom()* mYAxis.axisPosRatio + lineStart,
                        mViewPortHandler.getContentRight(),mViewPortHandler.getBottom(),mFillPaint);
            }
        }
    }

    protected void drawLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // Reads labelCount pairs from positions, so positions must hold at least that many.
        for (int i = 0; i < mYAxis.labelCount; i++){

	        String text = mYAxis.getFormattedLabel(i);

            Logger.d("YAxisRender", "y="+text+"  i ="+i+"  mYAxi"+mYAxis.labelCount);

	        // When the last label is hidden, the loop stops at the last index.
	        if (!mYAxis.isShowLastLabel() && i >= mYAxis.labelCount - 1)
	            return;

            // 按模式调整首尾标签的纵向位置
            if(mYAxis.labelMode == 209 || mYAxis.labelMode == 210){
                // Modes 209 and 210: the top label drops by 3 offsets, the bottom one sits on its
                // scaled tick, and the rest drop by one offset. Example: pixel 100, ratio 0.74 and
                // offset 10 put the top label at 104.
                if(i == 0)
                    c.drawText(text, fixedPosition, positions[i * 2 + 1]*mYAxis.axisPosRatio + offset * 3, mTextPaint);
                else if( i== mYAxis.labelCount -1)
                    c.drawText(text, fixedPosition, positions[i * 2 + 1]*mYAxis.axisPosRatio, mTextPaint);
                else
                c.drawText(text, fixedPosition, positions[i * 2 + 1]*mYAxis.axisPosRatio + offset, mTextPaint);
            } else if(mYAxis.labelMode == 201){
                // Mode 201 pixels came from MODE_FULL and are not scaled by axisPosRatio.
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mTextPaint);
            } else if(i == 0)
                c.drawText(text, fixedPosition, positions[i * 2 + 1]*mYAxis.axisPosRatio + offset * 3, mTextPaint);
            else if( i== mYAxis.labelCount -1)
                c.drawText(text, fixedPosition, positions[i * 2 + 1]*mYAxis.axisPosRatio - offset, mTextPaint);
            else
                c.drawText(text, fixedPosition, positions[i * 2 + 1]*mYAxis.axisPosRatio + offset, mTextPaint);
        }
    }

    // 绘制副标签
    protected void drawFormattedLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // Same walk as drawLabels, using the secondary label text and no special top or bottom
        // offsets.
        for (int i = 0; i < mYAxis.labelCount; i++){

            String text = mYAxis.getSecondaryLabel(i);

            if (!mYAxis.isShowLastLabel() && i >= mYAxis.labelCount - 1)
                return;

            if(mYAxis.labelMode == 201){
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mTextPaint);
            } else{
                c.drawText(text, fixedPosition, positions[i * 2 + 1] * mYAxis.axisPosRatio + offset, mTextPaint);
            }

        }
    }

    /**
     * 渲染网格线
     * @param c
     */
    @Override
    public void renderGridLines(Canvas c) {
        if(!mYAxis.isDrawGridLines() || !mYAxis.isEnabled())
            return;

        float[] position = new float[2];
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());

        Path gridLinePath = new Path();

        // 绘制网格Y轴值
        float[] firstDataSourcePosition = new float[2];

        try {

            // Grid reference: the last entry if positive, otherwise the first if negative,
            // otherwise 0. An empty entry array throws on index -1, and the catch keeps 0.
            if (mYAxis.entries[mYAxis.labelCount - 1] > 0)
                firstDataSourcePosition[1] = mYAxis.entries[mYAxis.labelCount - 1];
            else if (mYAxis.entries[0] < 0)
                firstDataSourcePosition[1] = mYAxis.entries[0];
        }catch (Exception e){
            firstDataSourcePosition[1] = 0;
        }

        mTransformer.pointValuesToPixel(firstDataSourcePosition);

        for (int i = 0; i < mYAxis.labelCount; i++)
        {
            position[1] = mYAxis.entries[i];

            // Mode 201 divides by axisPosRatio after MODE_FULL, so the later multiplication
            // cancels. The lines then match the unscaled mode-201 labels.
            if(mYAxis.labelMode == 201){
                mTransformer.pointValuesToPixel(position,Transformer.MODE_FULL);
                position[1] = position[1] /mYAxis.axisPosRatio;
            } else{
                mTransformer.pointValuesToPixel(position);
            }


            // Writes the scaled reference pixel into the view port's minY. The same value is
            // written on each pass.
            mViewPortHandler.setMinY(firstDataSourcePosition[1] * mYAxis.axisPosRatio);


            // 第一条刻度线下移2像素
            if (i == 0 && mYAxis.labelMode == 209)
            {
                // In modes 209 and 210 the first line is drawn 2px lower.
                gridLinePath.moveTo(mViewPortHandler.getMinX(), position[1]*mYAxis.axisPosRatio +2);
                gridLinePath.lineTo(mViewPortHandler.getContentRight(), position[1]*mYAxis.axisPosRatio + 2);

            }
            else if( i==0&& mYAxis.labelMode == 210)
            {
                gridLinePath.moveTo(mViewPortHandler.getMinX(), position[1]*mYAxis.axisPosRatio +2);
                gridLinePath.lineTo(mViewPortHandler.getContentRight(), position[1]*mYAxis.axisPosRatio + 2);

            }
            else if(mYAxis.labelMode == 202)
            {
                //虚线模式下不绘制首尾两条线
                if(!(i==0) && !(i == mYAxis.labelCount -1)) {
                    gridLinePath.moveTo(mViewPortHandler.getMinX(), position[1] * mYAxis.axisPosRatio);
                    gridLinePath.lineTo(mViewPortHandler.getContentRight(), position[1] * mYAxis.axisPosRatio);
                }
            }
            else
            {
                gridLinePath.moveTo(mViewPortHandler.getMinX(), position[1]*mYAxis.axisPosRatio);
                gridLinePath.lineTo(mViewPortHandler.getContentRight(), position[1]*mYAxis.axisPosRatio);
            }
            
            // 绘制线
            c.drawPath(gridLinePath, mGridPaint);
            // Reset so the next line does not redraw the earlier ones.
            gridLinePath.reset();
        }
    }

}
