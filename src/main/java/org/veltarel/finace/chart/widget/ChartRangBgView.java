package org.veltarel.finace.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finace.module.ChartRangItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 区间选择条的背景：整个序列的缩略走势（面积），最新的在右
 */
public class ChartRangBgView extends View {

    private final List<ChartRangItem> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartRangBgView(Context context) {
        this(context, null);
    }

    public ChartRangBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.rgb(73, 131, 245));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(33, 73, 131, 245));
    }

    /**
     * 已测量的宽度，0 表示还没有布局
     */
    public int getMWidth() {
        return getWidth();
    }

    /**
     * @param data 由新到旧
     */
    public void setData(List<ChartRangItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        if (n == 0) {
            return;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (ChartRangItem item : items) {
            min = Math.min(min, item.value);
            max = Math.max(max, item.value);
        }
        if (max == min) {
            max += 1;
            min -= 1;
        }
        float width = getWidth();
        float height = getHeight();
        Path line = new Path();
        Path area = new Path();
        for (int i = n - 1; i >= 0; i--) {
            float x = n == 1 ? width / 2 : width * (n - 1 - i) / (n - 1);
            float y = (float) (height * (max - items.get(i).value) / (max - min));
            if (i == n - 1) {
                line.moveTo(x, y);
                area.moveTo(x, height);
            } else {
                line.lineTo(x, y);
            }
            area.lineTo(x, y);
        }
        area.lineTo(n == 1 ? width / 2 : width, height);
        area.close();
        canvas.drawPath(area, fillPaint);
        canvas.drawPath(line, linePaint);
    }
}
