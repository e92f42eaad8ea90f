/*
 * Draws a horizontal bar chart of fund inflows and outflows around a zero axis, with nine dashed
 * grid columns, tick labels above them and one row per item. setData stores the two lists, derives
 * a rounded tick scale in computeScale, sizes the view to fit the rows and asks for a redraw.
 * computeTickPositions spreads the ticks across viewWidth and runs again from onSizeChanged,
 * because positions computed before layout use a width of zero. onDraw does nothing until setData
 * has given contentHeight a value, then draws the axis, the grid, the tick labels and the bars in
 * that order.
 */
package com.veltarel.futurehome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.d.b_2;

import com.veltarel.futurehome.R;
import com.veltarel.futurehome.model.FundFlowItemModel;

import java.util.List;

import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;

public class FundFlowHorizontalView extends View {
    private Context context;

    //边框颜色
    private int axisColor;
    //网格线颜色
    private int gridLineColor;
    //红色（正值）
    private int fallColor;
    //绿色（负值）
    private int riseColor;
    //主文字颜色
    private int textColor;
    //流入条渐变颜色起点
    private int fallGradientStart;
    //流入条渐变颜色终点
    private int fallGradientEnd;
    //流出条渐变颜色起点
    private int riseGradientStart;
    //流出条渐变颜色终点
    private int riseGradientEnd;
    //基础主要字体尺寸
    private float labelTextSize;
    //辅助次要字体尺寸
    private float valueTextSize;
    //小辅助字体尺寸
    private float smallValueTextSize;
    //边框线和坐标标题的间距
    private float verticalGap;
    //条形图到边框的间距
    private float smallGap;

    //画笔宽度
    private float strokeWidth;
    //条形图的高度
    private float barHeight;
    //View的宽度
    private int viewWidth;
    //左侧的字体宽度
    private float labelWidth;
    //左侧字体和边框的间距
    private float labelGap;
    //数额文字到基准轴的间距
    private float valueGap;
    //坐标标题字体的高度
    private float labelTextHeight;
    //网格线的步长宽度
    private float stepWidth;
    //数额文字的左侧界限
    private float valueLimit = 0;
    //基础主要字体高度
    private float labelHeight;
    //辅助次要字体高度
    private float valueTextHeight;
    //条形图的粗细
    private float cornerRadius;
    //基线
    private float topTextBaseline;
    //条形图最小宽度
    private float minBarWidth;
    //底部padding
    private float bottomPadding;

    //数额字体基线偏移
    private float valueTextOffset;
    //坐标轴刻度总数
    private int tickCount = 9;
    //刻度位置集合
    private float[] tickX = new float[tickCount];
    //坐标轴上的刻度数值
    private int[] tickValues = new int[tickCount];
    //数额倍数
    private double unitValue;
    //刻度0的索引值
    private int zeroIndex;
    //矩形
    private Path barPath;

    /**
     * Height of the header and all bar rows, in pixels; it stays 0 until setData runs, which keeps
     * onDraw from drawing.
     */
    private int contentHeight;
    //网格线画笔
    private Paint gridPaint;
    //文字画笔
    private Paint labelPaint;
    //基准线画笔
    private Paint axisPaint;
    //条形图画笔
    private Paint barPaint;
    //数额字体画笔
    private Paint valuePaint;

    public FundFlowHorizontalView(Context context) {
        super(context);
        initView(context);
    }

    public FundFlowHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * initResources runs before initPaints because the paints read the sizes and colors it loads.
     */
    private void initView(Context context) {
        this.context = context;
        initResources();
        initPaints();
        barPath = new Path();


        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(textColor);
        labelTextHeight = textHeight(labelPaint);

        // labelPaint is measured at valueTextSize here because drawBars draws item names at that
        // size, so topTextBaseline fits those labels.
        labelPaint.setTextSize(valueTextSize);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // Offset from the vertical center of a line to its baseline; adding it to a row's center y
        // centers the text in that row.
        topTextBaseline = (fm.bottom - fm.top) / 2 - fm.bottom;
        labelHeight = textHeight(labelPaint);
        valueTextHeight = textHeight(valuePaint);
        Paint.FontMetrics fontMetrics = valuePaint.getFontMetrics();
        valueTextOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    private void initResources() {
        axisColor = Color.parseColor("#0F0F0F");
        // Grid, red, green and main text colors come from color resources through this call, while
        // the axis and gradient colors are fixed hex values.
        gridLineColor = b_2.b().a(R.color.sk_card_line);
        fallColor = b_2.b().a(R.color.public_red_color);
        riseColor = b_2.b().a(R.color.public_green_color);
        textColor = b_2.b().a(R.color.sk_main_text);
        fallGradientStart = Color.parseColor("#FF3B30");
        fallGradientEnd = Color.parseColor("#FF6A48");
        riseGradientStart = Color.parseColor("#16C375");
        riseGradientEnd = Color.parseColor("#1DA864");
        labelTextSize = getResources().getDimension(R.dimen.public_sub_inferior_text);
        valueTextSize = getResources().getDimension(R.dimen.public_sub_text);
        smallValueTextSize = getResources().getDimension(R.dimen.public_sub_inferior_text);
        strokeWidth = DensityUtil.dp2px(context, 1);
        verticalGap = DensityUtil.dp2px(context, 6);
        smallGap = DensityUtil.dp2px(context, 4);
        barHeight = DensityUtil.dp2px(context, 24);
        labelWidth = DensityUtil.dp2px(context, 42);
        labelGap = DensityUtil.dp2px(context, 8);
        // Left edge of the space for inflow value text, the same x where the vertical axis line is
        // drawn.
        valueLimit = labelWidth + labelGap;
        valueGap = DensityUtil.dp2px(context, 8);
        cornerRadius = DensityUtil.dp2px(context, 6);
        minBarWidth = DensityUtil.dp2px(context, 3);
        bottomPadding = DensityUtil.dp2px(context, 20);
    }

    private void initPaints() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initGridPaint();


        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(smallValueTextSize);
        valuePaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_black.ttf"));

    }

    private void initGridPaint() {
        int dashLength = DensityUtil.dp2px(context, 4);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridLineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are both 4dp long, with the pattern started 2px in.
        DashPathEffect effects = new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 2);
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setPathEffect(effects);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tick positions depend on the width, so they are recomputed whenever the size changes.
        viewWidth = w;
        computeTickPositions();
    }

    /**
     * Same height that setData writes into the layout params, so callers can read it without
     * waiting for a layout pass.
     */
    public int getRawHeight() {
        return (int) (contentHeight + bottomPadding);
    }


    //流入数据
    private List<FundFlowItemModel> inflowItems;
    //流出数据
    private List<FundFlowItemModel> outflowItems;

    /**
     * Inflow rows are drawn first and outflow rows below them; either list may be null or empty
     * and then adds no rows.
     */
    public void setData(List<FundFlowItemModel> inflowItems, List<FundFlowItemModel> outflowItems) {
        this.inflowItems = inflowItems;
        this.outflowItems = outflowItems;
        int count = 0;
        if (this.inflowItems != null && this.inflowItems.size() > 0) {
            count += this.inflowItems.size();
        }
        if (this.outflowItems != null && this.outflowItems.size() > 0) {
            count += this.outflowItems.size();
        }

        computeScale();
        // One barHeight per row under the header, e.g. 3 inflow and 2 outflow items give
        // labelTextHeight + verticalGap + strokeWidth + smallGap + 5 * barHeight.
        contentHeight = (int) (labelTextHeight + verticalGap + strokeWidth + smallGap + barHeight * count);
        // Needs layout params to be present, so the view must already be attached to a parent when
        // setData is called.
        getLayoutParams().height = (int) (contentHeight + bottomPadding);
        this.setLayoutParams(getLayoutParams());
        setMeasuredDimension(viewWidth, (int) (contentHeight + bottomPadding));
        invalidate();
    }

    /**
     * 动态计算刻度坐标
     * 规则：
     * 1.坐标共9个刻度
     * 2.0刻度为负值区间的最右端
     * 3.刻度值均为步长的整数倍
     */
    private void computeScale() {
        // Takes the first inflow item and the last outflow item as the extremes, so the lists are
        // expected to be sorted from the largest inflow down to the most negative outflow.
        String inMax = inflowItems != null && inflowItems.size() != 0 ? inflowItems.get(0).typeCapital : "0";
        String outMax = outflowItems != null && outflowItems.size() != 0 ? outflowItems.get(outflowItems.size() - 1).typeCapital : "0";
        // Total span from the most negative outflow to the largest inflow, e.g. inflow 30000 and
        // outflow -20000 give 50000.
        double absMax = NumberParseUtil.toDouble(inMax) + Math.abs(NumberParseUtil.toDouble(outMax));//总跨度
        int tempVal;//临时变量
        int manyTime = 0;//计量单位倍数 0-元，1-万，2-亿
        // Scales the span to units of 10^8 or 10^4 when it exceeds them, so tick labels hold small
        // integers in that unit: 50000 becomes ceil(5) = 5 with manyTime 1.
        if (absMax > 100000000) {
            tempVal = (int) Math.ceil(absMax / 100000000);
            manyTime = 2;
        } else if (absMax > 10000) {
            tempVal = (int) Math.ceil(absMax / 10000);
            manyTime = 1;
        } else {
            tempVal = (int) absMax;
        }

        //取整: the outflow side always takes at least one step (below), so the span gets the other 7
        tempVal = (int) Math.ceil(tempVal / (float) (tickCount - 2));

        //动态微调步长为5的整数倍，且不为0
        int mod = tempVal % 5;
        // Rounds the step up to a multiple of 5 and turns a step of 0 into 5: in the example
        // ceil(5 / 7f) = 1 becomes 5, and an empty chart also gets a step of 5.
        if (mod != 0 || tempVal == 0) {
            tempVal += (5 - mod);
        }
        // The outflow extreme is converted to the same unit as the step, and unitValue keeps the
        // step in raw amounts so drawBars can turn values into lengths: -20000 gives -2 and
        // unitValue 50000.
        int tempIntValue = 0;
        if (2 == manyTime) {
            tempIntValue = (int) Math.ceil(NumberParseUtil.toDouble(outMax) / 100000000);
            unitValue = tempVal * 100000000L;
        } else if (1 == manyTime) {
            tempIntValue = (int) Math.ceil(NumberParseUtil.toDouble(outMax) / 10000);
            unitValue = tempVal * 10000;
        } else {
            tempIntValue = NumberParseUtil.toInt(outMax);
            unitValue = tempVal;
        }

        // Starts the ticks at the multiple of the step just beyond the outflow size: -2 gives
        // -abs(2 + 5 - 2) = -5, and an exact multiple such as -5 gives -10, so the first tick is
        // always at most minus one step.
        tempIntValue = -Math.abs(Math.abs(tempIntValue) + tempVal - Math.abs(tempIntValue) % tempVal);
        for (int i = 0; i < tickCount; i++) {
            tickValues[i] = tempVal * i + tempIntValue;
            // zeroIndex changes only when some tick equals 0; the example gives ticks -5, 0, 5 …
            // 35 and zeroIndex 1.
            if (tickValues[i] == 0) {
                zeroIndex = i;
            }
        }
        // Positions depend on zeroIndex, so they are recomputed after every scale change.
        computeTickPositions();
    }

    /**
     * 计算刻度坐标
     */
    private void computeTickPositions() {
        float leftOffset = 0;//左端界限
        float rightOffset = 0;//右端界限
        // When zero lands on the first or last tick, that side is inset by 40dp so bars and value
        // text growing outward from the axis still have room.
        if (zeroIndex == tickValues.length - 1) {
            rightOffset = DensityUtil.dp2px(context, 40);
        }
        if (zeroIndex == 0) {
            leftOffset = DensityUtil.dp2px(context, 40);
        }

        for (int i = 0; i < tickCount; i++) {
            // Nine ticks spread evenly over the width right of the label column, with 8 equal
            // steps; for example 320px of usable width gives 40px steps.
            tickX[i] = labelWidth + labelGap + leftOffset + i * (viewWidth - rightOffset - leftOffset - labelWidth - labelGap) / (tickCount - 1f);
        }
        stepWidth = tickX[1] - tickX[0];//网格线之间的间隔
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until setData has run, since tick values and row count are not known
        // before then.
        if (contentHeight == 0) {
            return;
        }
        drawAxis(canvas);
        drawGrid(canvas);
        drawTickLabels(canvas);

        drawBars(canvas);
    }


    /**
     * 绘制基准线
     *
     * @param canvas canvas
     */
    private void drawAxis(Canvas canvas) {
        labelPaint.setTextSize(labelTextSize);
        float tempStartX = labelWidth + labelGap;
        float baseLine = this.textHeight(labelPaint);
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(strokeWidth);
        // Horizontal line under the tick labels across the full width, then the vertical line at
        // the left edge of the chart down to the last row.
        canvas.drawLine(tempStartX, baseLine + verticalGap, viewWidth, baseLine + verticalGap, axisPaint);
        canvas.drawLine(tempStartX, baseLine + verticalGap, tempStartX, contentHeight, axisPaint);
    }

    /**
     * 绘制网格线
     *
     * @param canvas canvas
     */
    private void drawGrid(Canvas canvas) {
        // Starts at index 1, leaving out a grid line at the first tick.
        for (int i = 1; i < tickX.length; i++) {
            canvas.drawLine(tickX[i], labelTextHeight + verticalGap, tickX[i], contentHeight, gridPaint);
        }
    }

    private void drawTickLabels(Canvas canvas) {
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = textHeight(labelPaint);
        for (int i = 0; i < tickX.length; i++) {
            // The last label is right-aligned at its tick so it ends at the view's right edge
            // instead of being centered past it.
            if (i == tickX.length - 1) {//最后一个
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            }
            // Ticks left of zero take riseColor, the zero tick the main text color and ticks right
            // of it fallColor, matching the bar sides drawn in drawBars.
            if (i < zeroIndex) {
                labelPaint.setColor(riseColor);
            } else if (i == zeroIndex) {
                labelPaint.setColor(textColor);
            } else {
                labelPaint.setColor(fallColor);
            }
            canvas.drawText(tickValues[i] + "", tickX[i], baseline, labelPaint);
        }
    }

    /**
     * 绘制条形图
     *
     * @param canvas canvas
     */
    private void drawBars(Canvas canvas) {
        float barHeightCopy = 0;
        // Every bar starts at the x of the zero tick; inflow bars grow right from it and outflow
        // bars grow left.
        float baseAxisX = tickX[zeroIndex];
        float baseAxisY = labelTextHeight + verticalGap + strokeWidth + smallGap;
        // Baseline for the item name, centered in the first row; it and baseAxisY advance by
        // barHeight per row across both lists.
        float baseLineCopy = baseAxisY + barHeight / 2.0f + topTextBaseline;
        LinearGradient shader;
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setColor(textColor);

        int[] fallGradientColors = new int[]{fallGradientStart, fallGradientEnd};
        int[] riseGradientColors = new int[]{riseGradientStart, riseGradientEnd};
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setColor(fallColor);
        labelPaint.setTextSize(valueTextSize);
        if (inflowItems != null) {
            for (FundFlowItemModel item : inflowItems) {
                float textSize = valueTextSize;
                // Shrinks the name by one pixel per pass until it fits the label column; the first
                // pass applies the starting size again, so the size applied trails textSize by
                // one.
                while (labelPaint.measureText(item.typeName) > labelWidth) {
                    labelPaint.setTextSize(textSize);
                    textSize--;
                }
                canvas.drawText(item.typeName, labelWidth, baseLineCopy, labelPaint);
                labelPaint.setTextSize(valueTextSize);


                float textSizeValue = smallValueTextSize;
                // Inflow values sit left of the axis, right-aligned valueGap before it, so they
                // must fit between the label column and that point and are shrunk until they do.
                while (valuePaint.measureText(item.formatValue) > baseAxisX - valueGap - valueLimit) {
                    valuePaint.setTextSize(textSizeValue);
                    textSizeValue--;
                }

                float valueBaseline = baseAxisY + barHeight / 2.0f + textBaselineOffset(valuePaint);
                canvas.drawText(item.formatValue, baseAxisX - valueGap, valueBaseline, valuePaint);
                valuePaint.setTextSize(smallValueTextSize);

                // Length in pixels is the amount divided by one step's amount times stepWidth,
                // e.g. 30000 / 50000 * 40px = 24px, raised to minBarWidth so small values still
                // show.
                barHeightCopy = (float) (NumberParseUtil.toDouble(item.typeCapital) / unitValue) * stepWidth;
                if (barHeightCopy < minBarWidth) {
                    barHeightCopy = minBarWidth;
                }

                shader = new LinearGradient(baseAxisX, 0, baseAxisX + barHeightCopy, 0,
                        fallGradientColors, null, Shader.TileMode.CLAMP);
                // The bar is cornerRadius thick and centered in its row; radii of half that on the
                // right corners only give the bar a fully rounded outer end.
                barPath.addRoundRect(baseAxisX, baseAxisY + (barHeight - cornerRadius) / 2, baseAxisX + barHeightCopy,
                        baseAxisY + (barHeight - cornerRadius) / 2 + cornerRadius
                        , new float[]{0, 0, cornerRadius / 2, cornerRadius / 2, cornerRadius / 2, cornerRadius / 2, 0, 0}, Path.Direction.CCW);
                barPaint.setShader(shader);
                canvas.drawPath(barPath, barPaint);
                // Clears the path so the next row's rectangle is not drawn over again with this
                // one.
                barPath.reset();

                baseAxisY += barHeight;
                baseLineCopy += barHeight;
            }
        }

        // Outflow values are drawn in riseColor, left-aligned just right of the axis, opposite the
        // bars that grow left.
        valuePaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setColor(riseColor);
        if (outflowItems != null) {
            for (FundFlowItemModel item : outflowItems) {
                float textSize = valueTextSize;
                while (labelPaint.measureText(item.typeName) > labelWidth) {
                    labelPaint.setTextSize(textSize);
                    textSize--;
                }
                canvas.drawText(item.typeName, labelWidth, baseLineCopy, labelPaint);
                labelPaint.setTextSize(valueTextSize);


                float textSizeValue = smallValueTextSize;
                // Outflow value text must fit between the axis and the right edge of the view.
                while (valuePaint.measureText(item.formatValue) > viewWidth - valueGap - baseAxisX) {
                    valuePaint.setTextSize(textSizeValue);
                    textSizeValue--;
                }
                float valueBaseline = baseAxisY + barHeight / 2.0f + textBaselineOffset(valuePaint);
                canvas.drawText(item.formatValue, baseAxisX + valueGap, valueBaseline, valuePaint);
                valuePaint.setTextSize(smallValueTextSize);


                // Outflow amounts are negative, so the length uses the absolute value; otherwise
                // the length is negative and is raised to minBarWidth.
                barHeightCopy = Math.abs((float) (NumberParseUtil.toDouble(item.typeCapital) / unitValue) * stepWidth);
                if (barHeightCopy < minBarWidth) {
                    barHeightCopy = minBarWidth;
                }

                shader = new LinearGradient(baseAxisX - barHeightCopy, 0, baseAxisX, 0,
                        riseGradientColors, null, Shader.TileMode.CLAMP);
                // Mirrors the inflow bar: it ends at the axis and only its left corners are
                // rounded.
                barPath.addRoundRect(baseAxisX - barHeightCopy, baseAxisY + (barHeight - cornerRadius) / 2, baseAxisX,
                        baseAxisY + (barHeight - cornerRadius) / 2 + cornerRadius
                        , new float[]{cornerRadius / 2, cornerRadius / 2, 0, 0, 0, 0, cornerRadius / 2, cornerRadius / 2}, Path.Direction.CCW);
                barPaint.setShader(shader);
                canvas.drawPath(barPath, barPaint);
                barPath.reset();

                baseAxisY += barHeight;
                baseLineCopy += barHeight;
            }
        }
    }


    /**
     * 计算字体高度
     *
     * @param paint 画笔
     * @return 字体高度
     */
    private int textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Rounds the full line height up to whole pixels.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    private float textBaselineOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Same center-to-baseline formula as in initView, worked out from the paint's current size
        // so text that was shrunk stays centered.
        return (fm.bottom - fm.top) / 2 - fm.bottom;
    }
}
