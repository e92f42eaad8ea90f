/*
 * Fills a triangle with its base along the bottom edge and its apex at the top center, sized to
 * the view's measured width and height. onMeasure stores the measured size in the two fields that
 * drawTriangle reads, and the fill color comes from a color resource.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.welnolin.futures.R;

public class TriangleView extends View {
    //triangle的宽和高
    private int triangleWidth;
    private int triangleHeight;
    //填充画笔
    private Paint fillPaint = new Paint();
    //三角形路径
    private Path path;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化笔类
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getContext().getResources().getColor(R.color.public_dialog_center_bg_color));
        fillPaint.setStyle(Paint.Style.FILL);
        //构造路径
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        triangleWidth = measureDimension(widthMeasureSpec, triangleWidth);
        triangleHeight = measureDimension(heightMeasureSpec, triangleHeight);
        setMeasuredDimension(triangleWidth, triangleHeight);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the previous value at the spec size, and
     * UNSPECIFIED returns the previous value, so a wrap_content size is 0 until an exact size has
     * been measured.
     */
    private int measureDimension(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas);
    }

    private void drawTriangle(Canvas canvas) {
        // The path is reused across draws, so it is cleared first to keep triangles from stacking.
        path.reset();
        //起点：左下角
        path.moveTo(0, triangleHeight);
        //连到右下角
        path.lineTo(triangleWidth, triangleHeight);
        //连到顶部中点
        path.lineTo((float) triangleWidth / 2, 0);
        //本身闭合
        path.close();

        //依据笔填充路径
        canvas.drawPath(path, fillPaint);
    }
}
