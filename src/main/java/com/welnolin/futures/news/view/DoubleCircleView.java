/*
 * Draws two filled concentric circles centred in the padded area. The constructor reads the two
 * colors and the inner radius from XML attributes. onMeasure picks a fixed or square size when a
 * side is AT_MOST, and onDraw works out the outer radius from the current size on each pass. One
 * anti-aliased Paint is shared, and its color is switched before each circle.
 */
package com.welnolin.futures.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welnolin.futures.R;

import org.veltarel.finance.network.NumberUtils;

/**
 * 包含2个圆的view
 */

public class DoubleCircleView extends View {
    private Paint paint;

    private int outerColor;
    private int innerColor;
    private float innerRadius ;

    public DoubleCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Values are then read by raw index 0, 1 and 2, so they depend on the order of the
        // generated R.styleable.DoubleCircleView array.
        TypedArray ta = context.obtainStyledAttributes(attrs
                , R.styleable.DoubleCircleView);

        outerColor = ta.getColor(0,
                getResources().getColor(R.color.news_time_bg_color));
        innerColor = ta.getColor(1,
                getResources().getColor(R.color.news_date_color));
        // Zero means no radius was given; onDraw then uses half the outer radius.
        innerRadius = ta.getDimension(2,0);

        // Returns the TypedArray once its values are copied into fields; it must not be read after
        // this.
        ta.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mWidthModel = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightModel = MeasureSpec.getMode(heightMeasureSpec);

        // With both sides AT_MOST the view is a fixed 100 by 100 pixels, whatever space is
        // offered.
        if (mWidthModel == MeasureSpec.AT_MOST && mHeightModel == MeasureSpec.AT_MOST ){
            setMeasuredDimension(100,100);
        }else if (mWidthModel == MeasureSpec.AT_MOST){
            // Only the width is AT_MOST, so the view becomes a square of the height size, e.g.
            // height 60 gives 60 by 60; the next branch mirrors this with the width. Any other
            // mode pair keeps the size chosen by super.
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
        }else if (mHeightModel == MeasureSpec.AT_MOST){
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(widthMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int totalWidth = getWidth() - paddingLeft - paddingRight;
        int totalHeight = getHeight() - paddingTop - paddingBottom;
        int miniCircle = Math.min(totalWidth, totalHeight); //取最小的
        // Half the smaller padded side, e.g. 80 by 60 with no padding gives 30.
        float radius = (float)NumberUtils.divideWithDefaultScale(miniCircle, 2.0);

        paint.setColor(outerColor);

        // totalWidth/2 is integer division before widening to float, e.g. 61 gives 30.
        float centerX = paddingLeft + totalWidth/2;
        float centerY = paddingTop + totalHeight/2;
        // The outer circle is drawn first so the inner one paints over its centre.
        canvas.drawCircle(centerX, centerY, radius, paint);

        // A zero radius, or one larger than the outer circle, becomes half of it, e.g. 30 gives
        // 15. The result is stored back in the field, so later draws reuse it unless it exceeds a
        // newly smaller outer radius.
        if (innerRadius == 0 || innerRadius > radius){
            innerRadius = radius/2f;
        }
        //描绘内层圆
        paint.setColor(innerColor);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
    }
}
