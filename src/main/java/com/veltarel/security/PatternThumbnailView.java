/*
 * Draws a small 3 x 3 thumbnail of a gesture pattern. Cells passed to setCells appear as filled
 * circles and the rest as outlined circles. The fill and outline colors come from XML attributes,
 * with default color resources when an attribute is absent.
 */
package com.veltarel.security;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.bean.Cell;

public class PatternThumbnailView extends View {
    private Paint strokePaint, fillPaint;
    private int discCircleColor, hollowCircleColor;
    private List<Cell> cells;

    public PatternThumbnailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PatternThumbnailView);
        // Falls back to these color resources when the XML does not set the attributes.
        hollowCircleColor = ta.getColor(R.styleable.PatternThumbnailView_mHollowCircleColor, getResources().getColor(R.color.public_blue_color_70));
        discCircleColor = ta.getColor(R.styleable.PatternThumbnailView_mDiscCircleColor, getResources().getColor(R.color.public_blue_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        // Outline stroke is 0.8 dp, converted to pixels.
        strokePaint.setStrokeWidth(ToastUtils.dp2px(getContext(), 0.8f));
        strokePaint.setColor(hollowCircleColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(discCircleColor);
        cells = new ArrayList<Cell>();
        // Recycled only after every attribute has been read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When both sides are wrap_content style (AT_MOST), the size is fixed at 100 x 100 pixels.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(100, 100);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(heightMeasureSpec, heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        getPaddingRight();
        int paddingTop = getPaddingTop();
        getWidth();
        // Centre of column j is paddingLeft + r + j * (2r + padding), and rows work the same way
        // from paddingTop. With r = 4 dp and padding = 3 dp, column 2 sits at paddingLeft + 26 dp,
        // so the grid spans 30 dp on each side.
        int padding = ToastUtils.dp2px(getContext(), 3.0f);
        int circleRadius = ToastUtils.dp2px(getContext(), 4.0f);
        // 3 x 3 grid: filled circle for selected cells, hollow circle otherwise
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                boolean isdraw = false;
                // Linear search for a matching cell; a match draws the filled circle and stops the
                // search. Cells outside rows and columns 0 to 2 never match and are not drawn.
                for (int sum = 0; sum < cells.size(); sum++) {
                    if (cells.get(sum).column == j && cells.get(sum).row == i) {
                        canvas.drawCircle(paddingLeft + circleRadius + j * 2 * circleRadius + padding * j, paddingTop + circleRadius + i * 2 * circleRadius + padding * i, circleRadius, fillPaint);
                        isdraw = true;
                        break;
                    }
                }
                if (!isdraw) {
                    canvas.drawCircle(paddingLeft + circleRadius + j * 2 * circleRadius + padding * j, paddingTop + circleRadius + i * 2 * circleRadius + padding * i, circleRadius, strokePaint);
                }

            }
        }
    }

    public void setCells(List<Cell> list) {
        // Copies the list, so later changes to the caller's list do not alter the drawing;
        // invalidate schedules a redraw.
        cells = new ArrayList<Cell>(list);
        invalidate();
    }
}
