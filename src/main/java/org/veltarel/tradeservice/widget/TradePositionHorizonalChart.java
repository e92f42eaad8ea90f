/*
 * Draws an 80 by 20 dp position bar with a small downward arrow, filled with one of four gradients
 * and labeled with a percentage. setValues clamps the ratio and picks a color level and an arrow
 * position. It then reselects the gradient, moves the view by rewriting its ConstraintLayout
 * margins so the arrow lands at that ratio across the screen width, and requests a redraw. onDraw
 * clips to the rounded bar plus the triangle, fills the clip with the current gradient and centers
 * the text on the bar. The gradients are built once in the constructor, and later calls only
 * choose among them.
 */
package org.veltarel.tradeservice.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnolin.middleware.R;

import org.ellalix.utils.DecimalUtils;
import org.veltarel.finance.util.CommonUtils;

public class TradePositionHorizonalChart extends View {
    /**
     * Bar area at the view's top-left, chartWidth wide and chartHeight tall.
     */
    private RectF barRect;
    private RectF fillRect;
    private Paint fillPaint;
    /**
     * Rebuilt on each draw as the bar outline plus the arrow triangle, and used as the clip.
     */
    private Path arrowPath;
    private Paint textPaint;

    private float cornerRadius;
    private float chartHeight;
    private float chartWidth;
    private float arrowHeight;
    private float arrowWidth;
    private float marginLeft;

    int[] blueColors = new int[2];
    int[] greenColors = new int[2];
    int[] yellowColors = new int[2];
    int[] redColors = new int[2];

    /**
     * Arrow placement: 0 near the left edge, 1 centered, 2 near the right edge. onDraw treats any
     * value other than 0 or 1 like 2.
     */
    private float position;
    private float value;
    private String valueText;
    private LinearGradient blueGradient;
    private LinearGradient greenGradient;
    private LinearGradient yellowGradient;
    private LinearGradient redGradient;
    private LinearGradient currentGradient;
    /**
     * Color band from 0 to 3, chosen in setValues; updateGradient maps it to blue, green, yellow
     * and red.
     */
    private int level;
    private Context context;
    private int textColor;

    public TradePositionHorizonalChart(Context context, @Nullable AttributeSet attrs) {
        // Order matters: initSizes fills fillRect and the color arrays that initGradients reads.
        // updateGradient then picks blue, because level starts at 0.
        super(context, attrs);
        this.context = context;
        initSizes();
        initPaint();
        initGradients();
        updateGradient();
    }

    private void initSizes() {
        barRect = new RectF();
        chartHeight = CommonUtils.dpToPx(context, 20);
        chartWidth = CommonUtils.dpToPx(context, 80);
        arrowHeight = CommonUtils.dpToPx(context, 4);
        marginLeft = CommonUtils.dpToPx(context, 6);
        arrowWidth = CommonUtils.dpToPx(context, 6);


        barRect.left = 0;
        barRect.right = barRect.left + chartWidth;

        barRect.top = 0;
        barRect.bottom = barRect.top + chartHeight;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillRect = new RectF();
        arrowPath = new Path();

        fillRect.left = barRect.left;
        fillRect.right = barRect.right;
        fillRect.top = barRect.top;
        cornerRadius = CommonUtils.dpToPx(context, 1);
        // The fill reaches arrowHeight below the bar so the gradient also covers the arrow tip.
        fillRect.bottom = barRect.bottom + arrowHeight;

        // Index 0 holds the gradient_end color and index 1 the gradient_start color. Each gradient
        // therefore runs from the end color at fillRect's top-left to the start color at its
        // bottom-right.
        blueColors[0] = getResources().getColor(R.color.bra_blue_gradient_end);
        blueColors[1] = getResources().getColor(R.color.bra_blue_gradient_start);

        greenColors[0] = getResources().getColor(R.color.bra_green_gradient_end);
        greenColors[1] = getResources().getColor(R.color.bra_green_gradient_start);

        yellowColors[0] = getResources().getColor(R.color.bra_yellow_gradient_end);
        yellowColors[1] = getResources().getColor(R.color.bra_yellow_gradient_start);

        redColors[0] = getResources().getColor(R.color.bra_red_gradient_end);
        redColors[1] = getResources().getColor(R.color.bra_red_gradient_start);
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(12));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void initGradients() {
        // The gradient line is fillRect's diagonal, so every point of the fill falls within one
        // color ramp and the MIRROR tiling does not show inside it.
        blueGradient = new LinearGradient(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom, blueColors, null, Shader.TileMode.MIRROR);
        greenGradient = new LinearGradient(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom, greenColors, null, Shader.TileMode.MIRROR);
        yellowGradient = new LinearGradient(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom, yellowColors, null, Shader.TileMode.MIRROR);
        redGradient = new LinearGradient(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom, redColors, null, Shader.TileMode.MIRROR);

        redGradient = new LinearGradient(fillRect.left, fillRect.top, fillRect.right, fillRect.bottom, redColors, null, Shader.TileMode.MIRROR);
    }

    /**
     * @param value value的值是0-1之间的数
     */
    public void setValues(float value) {
        // Out-of-range input is clamped: -0.2 becomes 0 and 1.3 becomes 1, so value * 100 stays
        // between 0 and 100.
        if (value < 0) {
            value = 0;
        } else if (value > 1) {
            value = 1;
        }
        this.value = value;
        this.valueText = DecimalUtils.format(this.value * 100, 0) + "%";

        // Worked cases: 0.10 gives level 0, position 0; 0.20 gives level 0, position 1; 0.60 gives
        // level 2, position 1; 0.90 gives level 3, position 2. The band edges sit at 0.255, 0.505
        // and 0.755, while the arrow moves off center only at or below 0.125 and at or above
        // 0.875.
        position = 1;
        if (this.value < 0.255) {
            if (this.value <= 0.125) {
                position = 0;
            }
            level = 0;
        } else if (this.value < 0.505) {

            level = 1;
        } else if (this.value < 0.755) {

            level = 2;
        } else {
            if (this.value >= 0.875) {
                position = 2;
            }
            level = 3;
        }

        // Both the gradient and the layout are updated before invalidate, so the next draw uses
        // the new level at the new place.
        updateGradient();

        updateLayoutParams();

        invalidate();
    }

    private void updateLayoutParams() {
        // width is the screen width less 16 dp and the 12 dp chart margin on each side, that is
        // the screen width minus 40 dp. The ratio is mapped across this span.
        float shadowMarginStart = CommonUtils.dpToPx(context, 3);
        float shadowMarginEnd = CommonUtils.dpToPx(context, 3);
        float chartMarginStart = CommonUtils.dpToPx(context, 28 - 16);
        float chartMarginEnd = CommonUtils.dpToPx(context, 28 - 16);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        float width;
        width = wm.getDefaultDisplay().getWidth();
        width -= CommonUtils.dpToPx(context, 16);
        width -= chartMarginStart;
        width -= chartMarginEnd;

        // The cast requires the view to carry ConstraintLayout.LayoutParams, as a child of a
        // ConstraintLayout, whenever setValues runs.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        // Near the left end the view is pinned to the parent's left and shifted by 3 dp plus value
        // * width, which matches the left-placed arrow.
        if (value <= 0.125) {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.leftMargin = (int) (shadowMarginStart + value * width);
        } else if (value >= 0.875) {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = (int) (shadowMarginEnd + (1 - value) * width);
        } else {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            // The middle case centers the chart width over the point. With width 320 px, value
            // 0.5, chartWidth 80 px and a 12 px start margin, leftMargin = 12 + 160 - 40 = 132.
            layoutParams.leftMargin = (int) (chartMarginStart + ((width * value) - chartWidth / 2));
        }

        setLayoutParams(layoutParams);
    }

    /**
     * Public so that skin changes can reselect the gradient. It only chooses among the gradients
     * built in the constructor, so the resource colors are not read again. textColor is reset to
     * white on every call.
     */
    public void updateGradient() {
        textColor = Color.parseColor("#ffffff");
        // A level outside 0 to 3 leaves the previous gradient in place.
        switch (level) {
            case 0:

                currentGradient = blueGradient;
                break;
            case 1:

                currentGradient = greenGradient;

                break;
            case 2:

                currentGradient = yellowGradient;

                break;
            case 3:

                currentGradient = redGradient;


                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when the width is zero or no gradient has been chosen.
        if (chartWidth == 0) {
            return;
        }

        if (currentGradient == null) {
            return;
        }

        fillPaint.setShader(currentGradient);

        arrowPath.reset();

        // The clip is the rounded bar plus a triangle below it, so drawing fillRect through it
        // paints both in one gradient.
        arrowPath.addRoundRect(barRect, cornerRadius, cornerRadius, Path.Direction.CW);
        //箭头的中心点
        float arrowCenter;
        // Arrow center from the left, in density-scaled sizes: position 0 gives 6 + 3 = 9 dp,
        // position 1 gives 40 - 2 = 38 dp, position 2 gives 80 - 6 - 3 - 2 = 69 dp.
        if (position == 0) {
            arrowCenter = marginLeft + arrowWidth / 2;
        } else if (position == 1) {
            arrowCenter = (barRect.right + barRect.left) / 2 - CommonUtils.dpToPx(context, 2);
        } else {
            arrowCenter = barRect.right - marginLeft - arrowWidth / 2 - CommonUtils.dpToPx(context, 2);
        }
        // The triangle's base spans arrowWidth along the bar's bottom edge, and its tip sits
        // arrowHeight below it.
        arrowPath.moveTo(arrowCenter - arrowWidth / 2, barRect.bottom);
        arrowPath.lineTo(arrowCenter, barRect.bottom + arrowHeight);
        arrowPath.lineTo(arrowCenter + arrowWidth / 2, barRect.bottom);
        arrowPath.close();

        canvas.clipPath(arrowPath);
        canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);

        textPaint.setColor(textColor);
        float fontHeight_top = textPaint.getFontMetrics().top;
        float fontHeight_bottom = textPaint.getFontMetrics().bottom;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is placed so that the midpoint between the font's top and bottom lies on
        // the bar's center line; top is negative, so this pushes the baseline below the center.
        int offsetY = (int) (barRect.centerY() - fontHeight_top / 2 - fontHeight_bottom / 2);
        canvas.drawText("仓位：" + valueText, barRect.centerX(), offsetY, textPaint);

    }

    /**
     * Uses the system display density rather than the view's context and adds 0.5 without
     * truncating, so the result is not a whole pixel count: 12 dp at density 2 gives 24.5.
     */
    protected float dpToPx(float dp) {
        return (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
