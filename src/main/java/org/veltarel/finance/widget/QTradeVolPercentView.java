/*
 * Draws a horizontal bar split at a ratio into a red long side and a green short side, with
 * labels, percentages and optional volumes above it. Until setRatio or setRatioWithVol is called
 * with refresh true, barMode draws a grey placeholder with "--" text. onMeasure caches the size,
 * and onDraw draws nothing while either dimension is zero. drawBars places a pivot according to
 * the ratio, draws an end cap on each side, and draws two slanted segments that meet near the
 * pivot. setVolType chooses the labels and the volume mode, so it should be called before the
 * ratio setters.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.d.b_2;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.quotes.R;

/**
 * 多空力量比例的条形控件
 */
public class QTradeVolPercentView extends View {
    private Context context;

    private Paint leftTextPaint;
    private Paint rightTextPaint;

    private Paint redPaint;
    private Paint greenPaint;
    private Paint neutralPaint;
    /**
     * A single Path reused by drawTriangle, which resets it before each shape so that nothing is
     * allocated while drawing.
     */
    private Path arrowPath;

    /* 左上角多方，右上角空方的标识，红色涨绿色跌*/
    private String defaultLongLabel = "多头力量"; //默认文字买入或者涨
    private String defaultShortLabel = "空头力量";//卖出或者跌
    private String longLabel = "多头力量";  //买入或者涨
    private String shortLabel = "空头力量";  //卖出或者跌

    /**
     * Filled by setRatio or setRatioWithVol before barMode can become false, so the data branch of
     * onDraw always has percent text to draw.
     */
    private String longPercentText;
    private String shortPercentText;
    private String longSuffix = "%";
    private String shortSuffix = "%";

    /**
     * Set only when volType is "1" and cleared to null otherwise; a null or empty value is skipped
     * when drawing.
     */
    private String longVolText;
    private String shortVolText;

    /**
     * A pixel inset at both ends of the bar and text. It starts at 0, and setPadding stores its
     * argument as pixels without conversion.
     */
    private float horizontalPadding;
    private float barHeight;
    /**
     * Converted into barHeight once, in initPaints; changing it afterwards has no effect.
     */
    private float volHeight = 5f;   //条形高度，单位是dp
    private float bottomMargin;    //文字距离底部距离

    private float arrowSize; //尖角两条边的长度
    private float arrowGap; //尖角两边离中线的距离
    /**
     * The long side's share, from 0 to 1. Only the exact values 0 and 1 select the single-colour
     * full-width bar; for example, 0.999 still draws the split bar.
     */
    private float ratio = 0.5f;

    private float triangleWidth;

    private float textSize; // 图中间的数字
    private float smallTextSize;// 图两侧的文字

    /**
     * Copied from the measure specs in onMeasure and zero until the first measure.
     */
    private int viewHeight;
    private int viewWidth;

    private int redColor;
    private int greenColor;

    private Rect rect;
    private RectF rectF;
    /**
     * Set to false only by the ratio setters with refresh true, and never set back to true.
     */
    private boolean barMode = true; // 无数据时的灰色占位样式，设置比例后为false

    private boolean drawText = true;
    /**
     * When false, drawRect pushes square rectangles outward by horizontalPadding, so full-width
     * bars reach the view edges.
     */
    private boolean roundRect = false;

    /**
     * "1" switches to the alternative labels and enables volume text in parentheses.
     */
    private String volType = "";

    public QTradeVolPercentView(Context context) {
        this(context, null);
    }

    public QTradeVolPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QTradeVolPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.VolPercentView);
        // Read before initPaints, because barHeight is derived from it there.
        volHeight = t.getFloat(R.styleable.VolPercentView_volHeight, 5);
        t.recycle();
        initPaints(context);
    }

    public void setRoundRect(boolean roundRect) {
        this.roundRect = roundRect;
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }

    /**
     * 设置条形图的水平padding
     */
    public void setPadding(float padding) {
        horizontalPadding = padding;
    }

    private void initPaints(Context context) {

        // getDimension returns pixels, which suits the pixel-based setTextSize on Paint.
        smallTextSize = context.getResources().getDimension(R.dimen.public_sub_inferior_text);
        textSize = context.getResources().getDimension(R.dimen.public_sub_text);
        horizontalPadding = DensityUtil.dp2px(context, 0f);
        barHeight = DensityUtil.dp2px(context, volHeight);
        arrowSize = DensityUtil.dp2px(context, 2f);
        arrowGap = DensityUtil.dp2px(context, 1f);
        triangleWidth = DensityUtil.dp2px(context, 2f);
        bottomMargin = DensityUtil.dp2px(context, 13.5f);
        rect = new Rect();
        rectF = new RectF();
        arrowPath = new Path();
        // The red and green colours are looked up once at construction and are not refreshed
        // afterwards.
        redColor = b_2.b().a(R.color.quote_red_text_color);
        greenColor = b_2.b().a(R.color.quote_green_text_color);

        leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftTextPaint.setTextSize(smallTextSize);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        leftTextPaint.setColor(redColor);
        leftTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightTextPaint.setTextSize(smallTextSize);
        rightTextPaint.setTextAlign(Paint.Align.LEFT);
        rightTextPaint.setColor(greenColor);
        rightTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        neutralPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (b_2.b().a()) {
            neutralPaint.setColor(Color.parseColor("#7C838A"));
        } else {
            neutralPaint.setColor(Color.parseColor("#ACB4BC"));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the first measure, because every coordinate depends on these sizes.
        if (viewHeight == 0 || viewWidth == 0) {
            return;
        }
        if (barMode) {
            //无数据时绘制灰色条
            Paint paint = neutralPaint;
            drawBars(canvas, paint, paint);
            if (drawText) {
                // The text row sits bottomMargin above the bar's top edge, and textOffset moves
                // the baseline down by about half the text height.
                float startY = viewHeight - barHeight - bottomMargin;
                float textOffset = getTextOffset(leftTextPaint);
                // Alignments are set on every draw; the right paint uses RIGHT alignment, so its x
                // is the right edge of the text.
                leftTextPaint.setTextAlign(Paint.Align.LEFT);
                rightTextPaint.setTextAlign(Paint.Align.RIGHT);
                // In volume mode, the placeholder shows a zero volume in parentheses after the
                // dashes.
                if(TextUtils.equals(volType,"1")){
                    canvas.drawText(defaultLongLabel + " -- (0)", horizontalPadding, (startY) + textOffset, leftTextPaint);
                    canvas.drawText(defaultShortLabel + " -- (0)", viewWidth - horizontalPadding, startY + textOffset, rightTextPaint);
                }else {
                    canvas.drawText(defaultLongLabel + " --", horizontalPadding, (startY) + textOffset, leftTextPaint);
                    canvas.drawText(defaultShortLabel + " --", viewWidth - horizontalPadding, startY + textOffset, rightTextPaint);
                }
            }
        } else {
            // Exact 0 means only the short side, drawn as one green bar across the full width.
            if (ratio == 0) {
                //只显示空方
                setGradientColor(false);
                drawRect(canvas, rect, rectF, greenPaint, barHeight / 2f, horizontalPadding, viewHeight - barHeight, viewWidth - horizontalPadding, viewHeight);

            } else if (ratio == 1) {
                //只显示多方
                setGradientColor(true);
                drawRect(canvas, rect, rectF, redPaint, barHeight / 2f, horizontalPadding, viewHeight - barHeight, viewWidth - horizontalPadding, viewHeight);
            } else {
                // 同时绘制多方和空方
                setGradientColor(true);
                setGradientColor(false);
                drawBars(canvas, redPaint, greenPaint);
            }

            if (drawText) {
                float startY = viewHeight - barHeight - bottomMargin;
                float textOffset = getTextOffset(leftTextPaint);

                // The size is reset each time because the same paint is switched to textSize for
                // the percent and must return for the later pieces.
                leftTextPaint.setTextSize(smallTextSize);
                leftTextPaint.setTextAlign(Paint.Align.LEFT);
                // The left text is built left to right: label, percent at the larger size, suffix,
                // then volume, with each x advanced by the measured widths drawn so far.
                canvas.drawText(longLabel, horizontalPadding, startY + textOffset, leftTextPaint);
                float tempWidth = leftTextPaint.measureText(longLabel);

                leftTextPaint.setTextSize(textSize);
                canvas.drawText(longPercentText, horizontalPadding + tempWidth, startY + textOffset, leftTextPaint);
                tempWidth += leftTextPaint.measureText(longPercentText);

                leftTextPaint.setTextSize(smallTextSize);
                if (!TextUtils.isEmpty(longSuffix)) {
                    canvas.drawText(longSuffix, horizontalPadding + tempWidth, startY + textOffset, leftTextPaint);
                    tempWidth += leftTextPaint.measureText(longSuffix);
                }

                if(!TextUtils.isEmpty(longVolText)){
                    canvas.drawText(longVolText, horizontalPadding + tempWidth, startY + textOffset, leftTextPaint);
                }

                // The right text is built right to left: with RIGHT alignment, the volume goes at
                // the right edge, then the suffix, percent and label, each shifted left by the
                // accumulated width.
                rightTextPaint.setTextSize(smallTextSize);
                rightTextPaint.setTextAlign(Paint.Align.RIGHT);
                tempWidth = 0;
                if(!TextUtils.isEmpty(shortVolText)){
                    canvas.drawText(shortVolText, viewWidth - horizontalPadding, startY + textOffset, rightTextPaint);
                    tempWidth += rightTextPaint.measureText(shortVolText);
                }

                if(!TextUtils.isEmpty(shortSuffix)){
                    canvas.drawText(shortSuffix, viewWidth - horizontalPadding - tempWidth, startY + textOffset, rightTextPaint);
                    tempWidth += rightTextPaint.measureText(shortSuffix);
                }

                rightTextPaint.setTextSize(textSize);
                canvas.drawText(shortPercentText, viewWidth - horizontalPadding - tempWidth, startY + textOffset, rightTextPaint);
                tempWidth += rightTextPaint.measureText(shortPercentText);

                rightTextPaint.setTextSize(smallTextSize);
                canvas.drawText(shortLabel, viewWidth - horizontalPadding - tempWidth, startY + textOffset, rightTextPaint);
            }
        }


    }

    private void drawBars(Canvas canvas, Paint redPatint, Paint greenPaint) {
        //条形中心点X坐标
        float pivotX = (viewWidth - horizontalPadding * 2 - barHeight) * ratio + horizontalPadding + barHeight / 2f;
        // The clamp keeps both segments at least arrowGap plus arrowSize clear of the end caps;
        // ratio 0 would give 5, which is raised to barHeight + arrowGap + arrowSize.
        if (pivotX < horizontalPadding + barHeight + arrowGap + arrowSize) {
            pivotX = horizontalPadding + barHeight + arrowGap + arrowSize;
        } else if (pivotX > viewWidth - horizontalPadding - barHeight - arrowGap - arrowSize) {
            pivotX = viewWidth - horizontalPadding - barHeight - arrowGap - arrowSize;
        }
        //绘制左侧图标
        drawRect(canvas, rect, rectF, redPatint, barHeight / 2f, horizontalPadding, viewHeight - barHeight, horizontalPadding + barHeight, viewHeight);

        //绘制右侧图标
        drawRect(canvas, rect, rectF, greenPaint, barHeight / 2f, viewWidth - barHeight - horizontalPadding, viewHeight - barHeight, viewWidth - horizontalPadding, viewHeight);

        //绘制左侧箭头
        drawTriangle(canvas, arrowPath, redPatint,
                horizontalPadding + barHeight / 2f,
                horizontalPadding + barHeight / 2f,
                pivotX - arrowGap + arrowSize,
                pivotX - arrowGap - arrowSize,
                viewHeight - barHeight,
                viewHeight,
                viewHeight - barHeight,
                viewHeight);

        //绘制右侧箭头
        drawTriangle(canvas, arrowPath, greenPaint,
                pivotX + arrowGap + arrowSize,
                pivotX + arrowGap - arrowSize,
                viewWidth - horizontalPadding - barHeight / 2f,
                viewWidth - horizontalPadding - barHeight / 2f,
                viewHeight - barHeight,
                viewHeight,
                viewHeight - barHeight,
                viewHeight);


    }


    /**
     * 绘制四边形，依次连接 (x1, y1)、(x2, y2)、(x4, y4)、(x3, y3)
     */
    private void drawTriangle(Canvas canvas, Path path, Paint paint, float x1, float x2, float x3, float x4, float y1, float y2, float y3, float y4){
        // Clears the previous shape; without it, each call would add its outline to the shapes
        // before it.
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x4, y4);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, paint);

    }

    /**
     * 绘制矩形
     * @param left left的横坐标
     * @param top top的纵坐标
     * @param right right的横坐标
     * @param bottom bottom的纵坐标
     */
    private void drawRect(Canvas canvas, Rect rect, RectF rectF, Paint paint, float radius, float left, float top, float right, float bottom) {
        // Rounded mode uses the exact bounds. Square mode widens both sides by horizontalPadding,
        // so a full bar from padding to width - padding covers 0 to width. The bounds are
        // truncated to int.
        if (roundRect) {
            rect.set((int) left, (int) top, (int) right, (int) bottom);
            rectF.set(rect);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } else {
            rect.set((int) (left - horizontalPadding), (int) top, (int) (right + horizontalPadding), (int) bottom);
            rectF.set(rect);
            canvas.drawRect(rectF, paint);
        }

    }

    private float getTextOffset(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        // Half of the rounded-up distance from top to descent, plus 2. For example, top -20 and
        // descent 5 give (25 + 2) / 2 = 13.5.
        return (float) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes as they are, whatever the mode, so wrap_content receives the
        // largest size the parent allows.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 设置条形图比例
     */
    public void setRatio(float ratio, boolean refresh) {
        // Percents are rounded to two decimals, with a leading space; for example, ratio 0.6234
        // gives 62.34 and 37.66.
        this.ratio = ratio;
        double longV = NumberParseUtil.round(ratio * 100f, 2);
        double shortV = NumberParseUtil.round(100f - ratio * 100f, 2);
        longPercentText = " " + NumberParseUtil.format("" + longV, 2);
        shortPercentText = " " + NumberParseUtil.format("" + shortV, 2);
        longSuffix = "%";
        shortSuffix = "%";
        // The labels are copied from the current defaults here, so a change from setVolType
        // appears in the data view only after the next ratio call.
        longLabel = defaultLongLabel;
        shortLabel = defaultShortLabel;
        // With refresh false, the data is stored, but the view stays in placeholder mode and is
        // not redrawn.
        if (refresh) {
            barMode = false;
            invalidate();
        }
    }

    /**
     * 设置条形图比例，volType == 1时同时显示两侧的量
     */
    public void setRatioWithVol(float ratio, boolean refresh, String longV, String shortV) {
        // Volume mode repeats setRatio's formatting and wraps each volume in parentheses; for
        // example, "120" becomes " (120)".
        if(TextUtils.equals(volType,"1")){
            this.ratio = ratio;
            double longVRatio = NumberParseUtil.round(ratio * 100f, 2);
            double shortVRatio = NumberParseUtil.round(100f - ratio * 100f, 2);
            longPercentText = " " + NumberParseUtil.format("" + longVRatio, 2);
            shortPercentText = " " + NumberParseUtil.format("" + shortVRatio, 2);
            longSuffix = "%";
            shortSuffix = "%";
            longLabel = defaultLongLabel;
            shortLabel = defaultShortLabel;
            longVolText = " (" +longV+ ")";
            shortVolText = " (" +shortV+")";

            if (refresh) {
                barMode = false;
                invalidate();
            }

        }else {
            // Outside volume mode, the volumes are cleared so that the right and left text omit
            // them.
            longVolText = null;
            shortVolText = null;
            setRatio(ratio,refresh);
        }
    }

    //设置条形渐变色
    public void setGradientColor(boolean lonMode){
        // The gradient spans the whole bar along its middle row, so each segment shows the part of
        // the gradient that matches its position. Green uses its end colour first, so the two runs
        // are mirrored.
        if(lonMode){
            LinearGradient linearGradient = new LinearGradient(horizontalPadding, viewHeight - (barHeight / 2f), viewWidth - horizontalPadding, viewHeight - (barHeight / 2f), b_2.b().a(R.color.red_gradient_start),
                    b_2.b().a(R.color.red_gradient_end), Shader.TileMode.CLAMP);

            redPaint.setShader(linearGradient);
        }else {
            LinearGradient linearGradient = new LinearGradient(horizontalPadding, viewHeight - (barHeight / 2f), viewWidth - horizontalPadding, viewHeight - (barHeight / 2f), b_2.b().a(R.color.green_gradient_end),
                    b_2.b().a(R.color.green_gradient_start), Shader.TileMode.CLAMP);
            greenPaint.setShader(linearGradient);
        }
    }

    /**
     * Changes only the defaults and does not redraw. The placeholder picks them up on its next
     * draw, and the data view picks them up on the next ratio call.
     */
    public void setVolType(String volType) {
        this.volType = volType;
        if(TextUtils.equals(volType,"1")){
            defaultLongLabel = "内盘";
            defaultShortLabel = "外盘";
        }else {
            defaultLongLabel = "多头力量";
            defaultShortLabel = "空头力量";
        }
    }
}
