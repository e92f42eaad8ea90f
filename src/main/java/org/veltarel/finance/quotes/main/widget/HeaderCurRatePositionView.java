/*
 * Draws a small rounded bar filled with one of four colour gradients, with a value centred in it
 * and a downward triangle marker beneath it. setValue clamps the input to 0–100, picks the
 * gradient by quarter, stores the text, works out the marker's x offset and calls invalidate.
 * onDraw then paints the bar, the text and the marker from that shared state. The marker uses
 * shapePaint, so it takes the same gradient shader as the bar. The view's size comes from fixed dp
 * constants, whatever the parent's measure specs say.
 */
package org.veltarel.finance.quotes.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.utils.AppContext;
import org.veltarel.finance.util.DensityUtil;
import org.veltarel.finance.quotes.R;

public class HeaderCurRatePositionView extends View {
    private final Path thumbPath = new Path();

    /**
     * Each size is converted from dp to pixels once, at construction, through the application
     * context; barWidth and barHeight also set the span of the gradients.
     */
    private final int barWidth = DensityUtil.dip2px(AppContext.getContext(), 28f);
    private final int barHeight = DensityUtil.dip2px(AppContext.getContext(), 19f);
    private final int thumbWidth = DensityUtil.dip2px(AppContext.getContext(), 6f);
    private final int triangleHeight = DensityUtil.dip2px(AppContext.getContext(), 4f);

    private final int cornerRadius = DensityUtil.dip2px(AppContext.getContext(), 2f);

    private LinearGradient redGradient;
    private LinearGradient yellowGradient;
    private LinearGradient greenGradient;
    private LinearGradient blueGradient;
    /**
     * Shader for both the bar and the marker; setValue picks it, and it is red until then.
     */
    private LinearGradient currentGradient;

    private Paint shapePaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;

    private String valueText = "0";

    /**
     * Raw pixels, not dp, added to the measured width beyond the bar.
     */
    int extraWidth = 20;

    public HeaderCurRatePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        redGradient = new LinearGradient(0, barHeight, barWidth, 0, Color.parseColor("#FFF44336"), Color.parseColor("#FF03A9F4"), Shader.TileMode.REPEAT);
        initPaints();
        initGradients();
    }


    private void initGradients() {
        // Each gradient runs from the bar's bottom-left corner to its top-right corner; CLAMP
        // extends the end colours past that span.
        redGradient = new LinearGradient(0, barHeight, barWidth, 0, getResources().getColor(R.color.bra_red_gradient_end), getResources().getColor(R.color.bra_red_gradient_start), Shader.TileMode.CLAMP);
        yellowGradient = new LinearGradient(0, barHeight, barWidth, 0, getResources().getColor(R.color.bra_yellow_gradient_end), getResources().getColor(R.color.bra_yellow_gradient_start), Shader.TileMode.CLAMP);
        greenGradient = new LinearGradient(0, barHeight, barWidth, 0, Color.parseColor("#84C328"), Color.parseColor("#1DA834"), Shader.TileMode.CLAMP);
        blueGradient = new LinearGradient(0, barHeight, barWidth, 0, getResources().getColor(R.color.bra_blue_gradient_start), getResources().getColor(R.color.bra_blue_gradient_end), Shader.TileMode.CLAMP);
        currentGradient = redGradient;
    }

    private void initPaints() {
        shapePaint = new Paint();
        shapePaint.setColor(Color.BLUE);
        shapePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.public_white_text_color));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.public_sub_text));
        fontMetrics = new Paint.FontMetrics();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored; the height is the bar plus the triangle below it.
        setMeasuredDimension(barWidth + extraWidth, barHeight + triangleHeight);
    }

    /**
     * Left edge of the marker in pixels; onDraw clamps this field in place.
     */
    private int thumbX = 500;

    /**
     * 设置持仓突破占比，范围0-100
     */
    public void setValue(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        // Values of 3 or below and 97 or above store integer extremes, which onDraw pins to the
        // left or right limit so the triangle stays clear of the rounded corners.
        if (value <= 3) {
            thumbX = Integer.MIN_VALUE;
        } else if (value >= 97) {
            thumbX = Integer.MAX_VALUE;
        } else {
            // Centres the marker on the value's position: for a 56 px bar and a 12 px thumb, value
            // 50 gives 56*50/100 - 6 = 22.
            thumbX = barWidth * value / 100 - (thumbWidth >> 1);
        }
        // Quarters: 0–25 red, 26–50 yellow, 51–75 green, 76–100 blue.
        if (value <= 25) {
            currentGradient = redGradient;
        } else if (value <= 50) {
            currentGradient = yellowGradient;
        } else if (value <= 75) {
            currentGradient = greenGradient;
        } else {
            currentGradient = blueGradient;
        }
        // Shows the clamped value, so an input of 150 displays as 100.
        valueText = String.valueOf(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while any size is zero or the text is empty.
        if (barWidth == 0 || thumbWidth == 0 || barHeight == 0 || TextUtils.isEmpty(valueText)) {
            return;
        }
        shapePaint.setShader(currentGradient);
        canvas.drawRoundRect(0, 0, barWidth, barHeight, cornerRadius, cornerRadius, shapePaint);
        //计算绘制文本的x,y坐标
        float textLength = textPaint.measureText(valueText);
        textPaint.getFontMetrics(fontMetrics);
        // x centres the measured text width; y sets the baseline so that the glyph box between
        // ascent and descent is centred on the bar's mid-height.
        float x = (barWidth - textLength) / 2;
        float y = (barHeight >> 1) + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2f;
        canvas.drawText(valueText, x, y, textPaint);

        // Keeps the marker between cornerRadius and barWidth - cornerRadius - thumbWidth; this
        // also turns the extremes from setValue into those two limits.
        if (thumbX <= cornerRadius) thumbX = cornerRadius;
        if (thumbX >= barWidth - cornerRadius - thumbWidth) {
            thumbX = barWidth - cornerRadius - thumbWidth;
        }

        thumbPath.reset();
        // The triangle's top edge lies along the bar's bottom edge, and its apex sits
        // triangleHeight below, under the marker's centre.
        thumbPath.moveTo(thumbX, barHeight);
        thumbPath.lineTo(thumbX + thumbWidth, barHeight);
        thumbPath.lineTo(thumbX + (thumbWidth >> 1), barHeight + triangleHeight);
        thumbPath.close();

        canvas.drawPath(thumbPath, shapePaint);
    }
}
