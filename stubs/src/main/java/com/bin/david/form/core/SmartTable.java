/*
 * Draws the table from plain scroll offsets held by its c_2 helper, and touch input here only
 * drags the content or reports a sideways swipe to the page listener; there is no pinch zoom and
 * no fling, unlike SmartTable, whose MatrixHelper also scales the table and keeps it moving after
 * a fast swipe.
 */
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bin.david.form.b.b.c.d_2;

/**
 * Stand-in for the SmartTable table-drawing library (not served): a View that draws the columns
 * and rows of its table data on the Canvas, cell by cell, with the config's paddings, background
 * formats and grid lines. Fixed columns stay at the left while the rest scrolls sideways.
 */
public class SmartTable<T> extends View {

    /**
     * Told of every change of the scroll offset.
     */
    public interface a_2 {
        void a(float offsetLeftX, float offsetTopY);
    }

    private final b_2 config = new b_2();
    private final c_2 matrixHelper = new c_2(this);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private com.bin.david.form.b.d.b_2<T> tableData;
    private boolean canVerticalScroll = true;
    private a_2 scrollListener;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        config.g().setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public b_2 getConfig() {
        return config;
    }

    public c_2 getMatrixHelper() {
        return matrixHelper;
    }

    public void setTableData(com.bin.david.form.b.d.b_2<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    public void setCanVerticalScroll(boolean canVerticalScroll) {
        this.canVerticalScroll = canVerticalScroll;
    }

    public void setOnScrollListener(a_2 listener) {
        this.scrollListener = listener;
    }

    private int columnWidth(int column) {
        d_2<?> format = ((com.bin.david.form.b.a.b_2<?>) tableData.a().get(column)).drawFormat;
        return format == null ? 0 : format.c(column);
    }

    private int rowHeight() {
        int height = 0;
        for (com.bin.david.form.b.a.b_2 column : tableData.a()) {
            if (column.drawFormat != null) {
                height = Math.max(height, column.drawFormat.d());
            }
        }
        return height;
    }

    private int titleHeight() {
        Paint.FontMetricsInt fm = config.g().getFontMetricsInt();
        return fm.descent - fm.ascent + 2 * config.titlePadding;
    }

    private int rowNumberWidth() {
        if (!config.showRowNumbers || tableData == null) {
            return 0;
        }
        return (int) config.g().measureText(String.valueOf(tableData.rowCount())) + 2 * config.rowNumberPadding;
    }

    private int headerHeight() {
        int height = 0;
        if (config.showTableTitle) {
            height += titleHeight();
        }
        if (config.showColumnTitle) {
            height += rowHeight();
        }
        return height;
    }

    int contentWidth() {
        if (tableData == null) {
            return 0;
        }
        int width = 2 * config.horizontalPadding + rowNumberWidth();
        for (int i = 0; i < tableData.a().size(); i++) {
            width += columnWidth(i);
        }
        return width;
    }

    int contentHeight() {
        if (tableData == null) {
            return 0;
        }
        return headerHeight() + tableData.rowCount() * rowHeight();
    }

    int clampX(int x) {
        int max = getWidth() == 0 ? Integer.MAX_VALUE : Math.max(0, contentWidth() - getWidth());
        return Math.max(0, Math.min(x, max));
    }

    int clampY(int y) {
        if (!canVerticalScroll) {
            return 0;
        }
        int max = getHeight() == 0 ? Integer.MAX_VALUE : Math.max(0, contentHeight() - getHeight());
        return Math.max(0, Math.min(y, max));
    }

    void onOffsetChanged() {
        invalidate();
        if (scrollListener != null) {
            scrollListener.a(matrixHelper.offsetX, matrixHelper.offsetY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(contentWidth(), widthMeasureSpec),
                resolveSize(contentHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        matrixHelper.scrollTo(matrixHelper.offsetX, matrixHelper.offsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!config.swipePaging) {
                    matrixHelper.scrollTo(matrixHelper.offsetX - (int) (x - lastX),
                            matrixHelper.offsetY - (int) (y - lastY));
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && config.swipePaging && config.pageListener != null) {
                    config.pageListener.a(x < downX);
                }
                dragging = false;
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        Paint paint = config.g();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(config.lineStyle.color);
        gridPaint.setStrokeWidth(config.lineStyle.width);
        int left = config.horizontalPadding;
        int right = getWidth() - config.horizontalPadding;
        int rowHeight = rowHeight();
        int numbersWidth = rowNumberWidth();
        int offsetX = matrixHelper.offsetX;
        int offsetY = matrixHelper.offsetY;
        int top = 0;
        if (config.showTableTitle) {
            rect.set(left, top, right, top + titleHeight());
            drawText(canvas, paint, rect, tableData.name);
            top = rect.bottom;
        }
        int headerTop = top;
        int bodyTop = top + (config.showColumnTitle ? rowHeight : 0);
        int rowCount = tableData.rowCount();
        int columnCount = tableData.a().size();
        int fixedRight = left + numbersWidth;
        for (int i = 0; i < columnCount; i++) {
            if (((com.bin.david.form.b.a.b_2<?>) tableData.a().get(i)).fixed) {
                fixedRight += columnWidth(i);
            }
        }

        // rows: backgrounds and numbers
        canvas.save();
        canvas.clipRect(0, bodyTop, getWidth(), getHeight());
        for (int row = 0; row < rowCount; row++) {
            int y = bodyTop + row * rowHeight - offsetY;
            rect.set(left, y, right, y + rowHeight);
            if (config.rowBackgroundFormat != null) {
                config.rowBackgroundFormat.a(canvas, rect, backgroundPaint, row);
            }
            if (config.gridFormat != null) {
                config.gridFormat.a(canvas, row, rect, gridPaint);
            }
            if (numbersWidth > 0) {
                rect.set(left, y, left + numbersWidth, y + rowHeight);
                drawText(canvas, paint, rect, String.valueOf(row + 1));
                if (config.gridFormat != null) {
                    config.gridFormat.a(canvas, row, row + 1, rowHeight, y, gridPaint);
                }
            }
        }
        canvas.restore();

        // scrolled columns first, clipped right of the fixed ones, then the fixed ones on top
        for (int pass = 0; pass < 2; pass++) {
            canvas.save();
            if (pass == 0) {
                canvas.clipRect(fixedRight, 0, getWidth(), getHeight());
            }
            int x = left + numbersWidth;
            for (int column = 0; column < columnCount; column++) {
                com.bin.david.form.b.a.b_2<T> col = (com.bin.david.form.b.a.b_2<T>) tableData.a().get(column);
                int width = columnWidth(column);
                int colLeft = col.fixed ? x : x - offsetX;
                x += width;
                if (col.fixed != (pass == 1) || colLeft >= getWidth() || colLeft + width <= (col.fixed ? 0 : fixedRight)) {
                    continue;
                }
                drawColumn(canvas, col, column, colLeft, width, headerTop, bodyTop, rowHeight, rowCount);
            }
            canvas.restore();
        }

        int tableRight = Math.min(right, left + contentWidth() - 2 * config.horizontalPadding);
        rect.set(left, headerTop, tableRight, bodyTop + rowCount * rowHeight - offsetY);
        if (config.gridFormat != null) {
            config.gridFormat.a(canvas, rect, gridPaint);
            config.gridFormat.b(canvas, bodyTop + (rowCount - 1) * rowHeight - offsetY, rect, gridPaint);
        }
    }

    private void drawColumn(Canvas canvas, com.bin.david.form.b.a.b_2<T> col, int column, int colLeft, int width,
                            int headerTop, int bodyTop, int rowHeight, int rowCount) {
        canvas.save();
        canvas.clipRect(0, bodyTop, getWidth(), getHeight());
        for (int row = 0; row < rowCount; row++) {
            int y = bodyTop + row * rowHeight - matrixHelper.offsetY;
            if (y + rowHeight < 0 || y > getHeight()) {
                continue;
            }
            T value = col.value(tableData.row(row), row);
            int color = col.textColor != null ? col.textColor.a(value) : config.textColor;
            com.bin.david.form.b.c_2<T> cell = new com.bin.david.form.b.c_2<>(value, row, column, col, col.text(value), color);
            rect.set(colLeft, y, colLeft + width, y + rowHeight);
            if (config.cellBackgroundFormat != null) {
                config.cellBackgroundFormat.a(canvas, rect, (com.bin.david.form.b.c_2) cell, backgroundPaint);
                int textColor = config.cellBackgroundFormat.b((com.bin.david.form.b.c_2) cell);
                if (textColor != 0) {
                    cell.f = textColor;
                }
            }
            if (col.drawFormat != null) {
                Rect content = new Rect(rect.left + config.cellPaddingLeft, rect.top + config.cellPaddingTop,
                        rect.right - config.cellPaddingRight, rect.bottom - config.cellPaddingBottom);
                col.drawFormat.a(canvas, content, cell, config);
            }
            if (config.gridFormat != null) {
                config.gridFormat.a(canvas, column, row, rect, cell, gridPaint);
            }
        }
        rect.set(colLeft, bodyTop - matrixHelper.offsetY, colLeft + width, bodyTop + rowCount * rowHeight - matrixHelper.offsetY);
        if (config.gridFormat != null) {
            config.gridFormat.a(canvas, rect, col, column, gridPaint);
        }
        canvas.restore();
        if (config.showColumnTitle) {
            int y = config.fixColumnTitle ? headerTop : headerTop - matrixHelper.offsetY;
            rect.set(colLeft, y, colLeft + width, y + rowHeight);
            Paint paint = config.g();
            paint.setColor(config.textColor);
            drawText(canvas, paint, rect, col.name);
            if (config.gridFormat != null) {
                config.gridFormat.a(canvas, column, rect, col, gridPaint);
            }
        }
    }

    private void drawText(Canvas canvas, Paint paint, Rect rect, String text) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        com.bin.david.form.f.b_2.a(canvas, paint, rect, text);
    }
}
