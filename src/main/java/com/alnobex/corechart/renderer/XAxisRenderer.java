/*
 * Draws the horizontal axis of a chart onto an Android Canvas: the label text, one or more
 * horizontal axis lines and vertical grid lines. computeAxisSize measures label size with the
 * shared text paint and stores the entries on the XAxis, so it has to run before entry-based
 * drawing. renderAxisLabels picks a baseline from the axis position and passes it to drawLabels.
 * drawLabels and renderGridLines walk the inherited minIndex..maxIndex range in ways chosen by
 * labelMode, or use customLabels with customPositions, and turn data x values into pixels through
 * the shared Transformer. Much of the vertical placement is the view port bottom multiplied by the
 * XAxis axisPosRatio.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.XAxis.XAxisPosition;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * X轴坐标轴渲染
 *
 */
public class XAxisRenderer extends AxisRenderer
{

    /**
     * X轴坐标参数集合
     */
    protected XAxis mXAxis;

    /**
     * Sets starting values on the inherited text paint: white, centered and 10dp. computeAxisSize
     * and renderAxisLabels later overwrite the typeface, size and color from the XAxis.
     */
    public XAxisRenderer(ViewPortHandler viewPortHandler,XAxis xAxis, Transformer trans) {
        super(viewPortHandler,trans);

        this.mXAxis = xAxis;

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(Utils.dpToPx(10f));
    }


    /**
     * 计算X轴固定宽度的边距
     * @param length 当前显示的序列长度
     * @param entries
     */
    public void computeAxisSize(float length, List<ValueEntry> entries)
    {
        // 初始化字体大小
        mTextPaint.setTypeface(mXAxis.getTypeface());
        // The paint has to carry the axis font before measuring, because labelWidth and
        // labelHeight are read from this paint.
        mTextPaint.setTextSize(mXAxis.getTextSize());

        // 根据字体大小和显示序列长度计算文字大小
        StringBuffer sb = new StringBuffer();
        // Label width is estimated from a run of "h" characters rather than the real labels. For
        // example, length 5 and spacing 1.4 round to 6, so "hhhhhh" is measured.
        int index = Math.round(length+ mXAxis.getSpacing());
        for(int i=0;i<index;i++)
        {
            sb.append("h");
        }

        //计算X轴文字默认宽和高
        mXAxis.labelWidth = Utils.getTextWidth(mTextPaint, sb.toString());
        // Height comes from the single glyph "Q", so it does not depend on the label contents.
        mXAxis.labelHeight = Utils.getTextHeight(mTextPaint, "Q");

        // drawLabels and renderGridLines read these entries through getEntries.
        mXAxis.setEntries(entries);
    }


    // 渲染X轴标签文字
    @Override
    public void renderAxisLabels(Canvas c)
    {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabels())
            return;

        // Gap of 4dp between the label baseline and the content edge for the outer and inside
        // positions.
        float labelPadding = Utils.dpToPx(4);

        // The paint is reloaded from the axis on every call, replacing the constructor defaults.
        mTextPaint.setTypeface(mXAxis.getTypeface());
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());

        if (mXAxis.getPosition() == XAxisPosition.TOP)
        {
            // TOP: the baseline sits 4dp above the content top, so the text is outside the chart.
            drawLabels(c, mViewPortHandler.getTop() - labelPadding );
        }
        else if (mXAxis.getPosition() == XAxisPosition.BOTTOM)
        {
            // BOTTOM: the baseline is tied to the axis line at bottom*axisPosRatio, not to the
            // view port bottom. It is pushed down by 2.5% of bottom plus half a label height.
            // Example: bottom 1000, ratio 0.74, labelHeight 20 gives 740 + 25 + 10 = 775.
            drawLabels(c, mViewPortHandler.getBottom() * mXAxis.axisPosRatio + mViewPortHandler.getBottom() * 0.025f+
                             (mXAxis.labelHeight/2));
        }
        else if (mXAxis.getPosition() == XAxisPosition.BOTTOM_INSIDE)
        {
            drawLabels(c, mViewPortHandler.getBottom() - labelPadding);
        }
        else if (mXAxis.getPosition() == XAxisPosition.TOP_INSIDE)
        {
            // drawText y is the baseline, so adding labelHeight keeps the whole glyph below the
            // top edge.
            drawLabels(c, mViewPortHandler.getTop() + labelPadding + mXAxis.labelHeight );
        }
        else  // BOTH SIDED
        {
            // Any other position draws the labels twice. The lower row sits one label height plus
            // 1.6 paddings below the bottom.
            drawLabels(c, mViewPortHandler.getTop() - labelPadding);
            drawLabels(c, mViewPortHandler.getBottom() + mXAxis.labelHeight + labelPadding*1.6f );
        }
    }

    /**
     * 渲染x轴的位置
     * @param c
     */
    @Override
    public void renderAxisLine(Canvas c)
    {
        if (!mXAxis.isDrawAxisLine() || !mXAxis.isEnabled())
            return;

        //判断轴的位置
        mFillPaint.setColor(mXAxis.getAxisLineColor());
        mFillPaint.setStrokeWidth(mXAxis.getAxisLineWidth());

        // y and yto are equal, so the line is horizontal. It is shifted down by half the stroke
        // width so that the stroke lies below contentTop*axisPosRatio.
        float x = mViewPortHandler.getContentLeft();
        float y = (mViewPortHandler.getContentTop() * mXAxis.axisPosRatio)+ mXAxis.getAxisLineWidth()*1.0f/2.0f;
        float xto = mViewPortHandler.getContentRight();
        float yto = (mViewPortHandler.getContentTop() * mXAxis.axisPosRatio)+ mXAxis.getAxisLineWidth()*1.0f/2.0f;

        // 画X轴
        c.drawLine(x, y, xto, yto, mFillPaint);

        // A second line at bottom*axisPosRatio, raised by a third of the stroke width.
        c.drawLine(mViewPortHandler.getContentLeft(),mViewPortHandler.getBottom() * mXAxis.axisPosRatio - mXAxis.getAxisLineWidth()*1.0f/3.0f,
                    mViewPortHandler.getContentRight(),mViewPortHandler.getBottom() * mXAxis.axisPosRatio - mXAxis.getAxisLineWidth()*1.0f/3.0f, mFillPaint);

        // Compares for exact equality with 0.74f. With that ratio, two more lines are drawn: one
        // 6% of bottom (less 1px) below the ratio line, and one 1px above the bottom. Example:
        // bottom 1000 gives lines at 799 and 999.
        if(mXAxis.axisPosRatio == 0.74f){
            float lineStart = mViewPortHandler.getBottom() * 0.06f - 1;
            c.drawLine(mViewPortHandler.getContentLeft(),mViewPortHandler.getBottom()* mXAxis.axisPosRatio + lineStart,
                    mViewPortHandler.getContentRight(),mViewPortHandler.getBottom()* mXAxis.axisPosRatio + lineStart, mFillPaint);
            c.drawLine(mViewPortHandler.getContentLeft(),mViewPortHandler.getBottom() - 1,
                    mViewPortHandler.getContentRight(),mViewPortHandler.getBottom()  - 1,mFillPaint);
        }
    }

    /**
     * 渲染x轴文字坐标
     * @param c
     * @param pos
     */
    protected void drawLabels(Canvas c, float pos)
    {
        // Reused [x, y] pair. Only index 0 is read after each transform.
        float[] positions = new float[] { 0f, 0f };

        // Without custom labels, labelMode chooses the layout. With custom labels, customLabels
        // are placed at customPositions.
        if(!mXAxis.hasCustomLabels){

            // Mode 204: step = max(1, (maxIndex - minIndex) / 4), and i runs from step to maxIndex
            // - step. Example: minIndex 0 and maxIndex 100 give step 25 and labels at indices 25,
            // 50 and 75, skipping both ends.
            if(mXAxis.labelMode == 204)
            {
                // 按四等分取中间的标签
                int labelCount = 4;
                int step = Math.max(1, (maxIndex - minIndex) / labelCount);
                for(int i=step;i<=maxIndex - step;i +=step)
                {
                    // Guards against maxIndex reaching past the stored entries.
                    if(i < mXAxis.getEntries().size())
                    {
                        positions[0] = mXAxis.getEntries().get(i).value;

                        // Converts the entry's data x to a pixel. Labels outside the content's
                        // horizontal bounds are skipped.
                        mTransformer.pointValuesToPixel(positions);

                        if (mViewPortHandler.isInBoundsX(positions[0]))
                        {
                            ValueEntry entry = mXAxis.getEntries().get(i);

                            // The last entry moves left by half its width only when it is wider
                            // than twice the label width limit and would run past maxX. Entry 0
                            // moves right by half its width, so its centered text starts at the
                            // point.
                            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                                if(i == mXAxis.getEntries().size() - 1 && mXAxis.getEntries().size()>1)
                                {
                                    float width = Utils.getTextWidth(mTextPaint,entry.label);
                                    if(width>mViewPortHandler.getLabelWidthLimit()*2 &&
                                            positions[0] + width>mViewPortHandler.getMaxX())
                                        positions[0] -= width/2;

                                } else if(i == 0)
                                {
                                    float width = Utils.getTextWidth(mTextPaint,entry.label);
                                    positions[0] += width/2;
                                }
                            }

                            c.drawText(entry.label, positions[0], pos, mTextPaint);

                        }
                    }
                }
            }
            else if(mXAxis.labelMode == 208)
            {
                // Works on a copy because the transform writes pixels in place, and
                // customPositions must keep data values. The array is read as x,y pairs, so label
                // i uses index 2i. customLabels may not outnumber the pairs.
                float[] positions_arr = new float[mXAxis.customPositions.length];
                System.arraycopy(mXAxis.customPositions, 0, positions_arr, 0, mXAxis.customPositions.length);
                mTransformer.pointValuesToPixel(positions_arr);
                mTextPaint.setTextAlign(Paint.Align.CENTER);

                for(int i=0;i<mXAxis.customLabels.length;i++)
                {
                    float x = positions_arr[i * 2];

                    // Clamps the centered text into the content rect. Example: left 50, half width
                    // 30 and x 60 become x 80. If the text is wider than the content, the right
                    // clamp is applied last and wins.
                    float halfTextLen = mTextPaint.measureText(mXAxis.customLabels[i])/2;
                    if(x - halfTextLen < mViewPortHandler.getContentRect().left)
                    {
                        x = mViewPortHandler.getContentRect().left + halfTextLen;
                    }
                    if(x + halfTextLen > mViewPortHandler.getContentRect().right)
                    {
                        x = mViewPortHandler.getContentRect().right - halfTextLen;
                    }
                    c.drawText(mXAxis.customLabels[i], x, pos, mTextPaint);

                }
            }

            else if(mXAxis.labelMode == 209)
            {
                // Same as mode 208, except the baseline is 2dp lower.
                float[] positions_arr = new float[mXAxis.customPositions.length];
                System.arraycopy(mXAxis.customPositions, 0, positions_arr, 0, mXAxis.customPositions.length);
                mTransformer.pointValuesToPixel(positions_arr);
                mTextPaint.setTextAlign(Paint.Align.CENTER);

                for(int i=0;i<mXAxis.customLabels.length;i++)
                {

                    float x = positions_arr[i * 2];

                    float halfTextLen = mTextPaint.measureText(mXAxis.customLabels[i])/2;
                    if(x - halfTextLen < mViewPortHandler.getContentRect().left)
                    {
                        x = mViewPortHandler.getContentRect().left + halfTextLen;
                    }
                    if(x + halfTextLen > mViewPortHandler.getContentRect().right)
                    {
                        x = mViewPortHandler.getContentRect().right - halfTextLen;
                    }

                    // The 2dp drop is the only difference from mode 208.
                    c.drawText(mXAxis.customLabels[i], x, pos + Utils.dpToPx(2), mTextPaint);
                }
            }

            else if(mXAxis.labelMode == 210)
            {
                // Same as mode 208, except the baseline is 3dp lower.
                float[] positions_arr = new float[mXAxis.customPositions.length];
                System.arraycopy(mXAxis.customPositions, 0, positions_arr, 0, mXAxis.customPositions.length);
                mTransformer.pointValuesToPixel(positions_arr);
                mTextPaint.setTextAlign(Paint.Align.CENTER);

                for(int i=0;i<mXAxis.customLabels.length;i++)
                {

                    float x = positions_arr[i * 2];

                    float halfTextLen = mTextPaint.measureText(mXAxis.customLabels[i])/2;
                    if(x - halfTextLen < mViewPortHandler.getContentRect().left)
                    {
                        x = mViewPortHandler.getContentRect().left + halfTextLen;
                    }
                    if(x + halfTextLen > mViewPortHandler.getContentRect().right)
                    {
                        x = mViewPortHandler.getContentRect().right - halfTextLen;
                    }

                    c.drawText(mXAxis.customLabels[i], x, pos + Utils.dpToPx(3), mTextPaint);
                }
            }
            else
            {
                // Default: every labelInterval-th index from minIndex through maxIndex.
                // labelInterval must be at least 1 for the loop to advance.
                for (int i = minIndex; i <= maxIndex; i += mXAxis.labelInterval)
                {
                    if(i < mXAxis.getEntries().size())
                    {
                        // 获取标签
                        positions[0] = mXAxis.getEntries().get(i).value;

                        mTransformer.pointValuesToPixel(positions);

                        if (mViewPortHandler.isInBoundsX(positions[0]))
                        {
                            ValueEntry entry = mXAxis.getEntries().get(i);

                            if (mXAxis.isAvoidFirstLastClippingEnabled()) {

                                // 避免首尾标签被裁剪
                                if(i == mXAxis.getEntries().size() - 1 && mXAxis.getEntries().size()>1)
                                {
                                    float width = Utils.getTextWidth(mTextPaint,entry.label);
                                    if(width>mViewPortHandler.getLabelWidthLimit()*2 &&
                                            positions[0] + width>mViewPortHandler.getMaxX())
                                        positions[0] -= width/2;

                                } else if(i == 0)
                                {
                                    float width = Utils.getTextWidth(mTextPaint,entry.label);
                                    positions[0] += width/2;
                                }

                            }

                            c.drawText(entry.label, positions[0], pos, mTextPaint);

                        }
                    }

                }
            }
        } else{
            // Custom labels: returns when there are none. customPositions is then used without a
            // null check.
            if(mXAxis.customLabels == null || mXAxis.customLabels.length == 0) return;

            float[] positions_arr = new float[mXAxis.customPositions.length];
            System.arraycopy(mXAxis.customPositions, 0, positions_arr, 0, mXAxis.customPositions.length);
            // Converts a copy so the stored data positions stay unchanged between frames.
            mTransformer.pointValuesToPixel(positions_arr);
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            for(int i=0;i<mXAxis.customLabels.length;i++)
            {
                float x = positions_arr[i * 2];

                float halfTextLen = mTextPaint.measureText(mXAxis.customLabels[i])/2;
                if(x - halfTextLen < mViewPortHandler.getContentRect().left)
                {
                    x = mViewPortHandler.getContentRect().left + halfTextLen;
                }
                if(x + halfTextLen > mViewPortHandler.getContentRect().right)
                {
                    x = mViewPortHandler.getContentRect().right - halfTextLen;
                }

                // Same clamping and placement as modes 208 to 210, with no baseline offset.
                c.drawText(mXAxis.customLabels[i], x, pos, mTextPaint);

            }

        }
    }




    //渲染网格线
    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLines() || !mXAxis.isEnabled())
            return;

        // Only x is used; it is overwritten for each entry before the transform.
        float[] position = new float[] { 0f, 0f };

        // 设置网格线样式
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        // The dash effect comes from the axis, so grid lines can be dashed while the axis line
        // stays solid.
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());

        // One path is reused and reset after every draw, so segments don't pile up and get drawn
        // again.
        Path gridLinePath = new Path();

        if(!mXAxis.hasCustomLabels){

            if(mXAxis.labelMode == 204)
            {
                int labelCount = 4;
                // Same stepping as mode 204 in drawLabels, so grid lines line up with those
                // labels.
                int step = Math.max(1, (maxIndex - minIndex) / labelCount);
                // 按四等分取中间的网格线
                for(int i=step;i<=maxIndex - step;i +=step)
                {
                    if(i < mXAxis.getEntries().size())
                    {
                        ValueEntry entry = mXAxis.getEntries().get(i);

                        // Entries with an empty label get no grid line.
                        if (TextUtils.isEmpty(entry.label))
                            continue;

                        position[0] = entry.value;
                        mTransformer.pointValuesToPixel(position);

                        // Inclusive bounds check against the view port's x range.
                        if (position[0] >= mViewPortHandler.getMinX() && position[0] <= mViewPortHandler.getMaxX())
                        {
                            // Runs from the axis line at bottom*axisPosRatio up to the content
                            // top.
                            gridLinePath.moveTo(position[0], mViewPortHandler.getBottom() * mXAxis.axisPosRatio);
                            gridLinePath.lineTo(position[0], mViewPortHandler.getContentTop());


                            // 绘制网格
                            c.drawPath(gridLinePath, mGridPaint);
                        }
                        // Clears the upper segment before the optional lower one is built.
                        gridLinePath.reset();

                        //默认分割点虚线
                        if (mXAxis.labelMode == 202 && position[0] >= mViewPortHandler.getMinX() && position[0] <= mViewPortHandler.getMaxX())
                        {
                            gridLinePath.moveTo(position[0], mViewPortHandler.getBottom() * (mXAxis.axisPosRatio + 0.06f));
                            gridLinePath.lineTo(position[0], mViewPortHandler.getBottom());

                            // 绘制网格
                            c.drawPath(gridLinePath, mGridPaint);
                        }
                        gridLinePath.reset();
                    }
                }
            }
            else
            {
                // Same index walk as the default label mode. labelInterval must be at least 1.
                for (int i = minIndex; i <= maxIndex; i += mXAxis.labelInterval)
                {
                    if(i < mXAxis.getEntries().size())
                    {
                        ValueEntry entry = mXAxis.getEntries().get(i);

                        if (TextUtils.isEmpty(entry.label))
                            continue;

                        position[0] = entry.value;
                        mTransformer.pointValuesToPixel(position);

                        if (position[0] >= mViewPortHandler.getMinX() && position[0] <= mViewPortHandler.getMaxX())
                        {
                            gridLinePath.moveTo(position[0], mViewPortHandler.getBottom() * mXAxis.axisPosRatio);
                            gridLinePath.lineTo(position[0], mViewPortHandler.getContentTop());


                            // 绘制网格
                            c.drawPath(gridLinePath, mGridPaint);
                        }
                        // Reset so the lower segment does not redraw the upper one.
                        gridLinePath.reset();

                        //默认分割点虚线
                        if (mXAxis.labelMode == 202 && position[0] >= mViewPortHandler.getMinX() && position[0] <= mViewPortHandler.getMaxX())
                        {
                            // Mode 202 adds a lower segment from bottom*(axisPosRatio + 0.06) down
                            // to the bottom. Example: bottom 1000 and ratio 0.74 give a segment
                            // from 800 to 1000.
                            gridLinePath.moveTo(position[0], mViewPortHandler.getBottom() * (mXAxis.axisPosRatio + 0.06f));
                            gridLinePath.lineTo(position[0], mViewPortHandler.getBottom());

                            // 绘制网格
                            c.drawPath(gridLinePath, mGridPaint);
                        }
                        gridLinePath.reset();
                    }
                }
            }
        } else{
            // Custom labels: no grid lines when there are no labels.
            if (mXAxis.customLabels == null || mXAxis.customLabels.length == 0) return;

            float[] positions_arr = new float[mXAxis.customPositions.length];
            System.arraycopy(mXAxis.customPositions, 0, positions_arr, 0, mXAxis.customPositions.length);
            // Converts a copy so customPositions keeps its data values.
            mTransformer.pointValuesToPixel(positions_arr);

            // Starts at pair 1, so the first custom position gets no line. With 5 pairs, lines are
            // drawn at pairs 1 to 4.
            for(int i=1;i<positions_arr.length / 2;i++)
            {
                float x = positions_arr[i*2];

                // Each line runs from the axis line at bottom*axisPosRatio up to the content top,
                // with no bounds check.
                c.drawLine(x,mViewPortHandler.getBottom() * mXAxis.axisPosRatio, positions_arr[i * 2], mViewPortHandler.getContentTop(), mGridPaint);
            }
        }
    }

}
