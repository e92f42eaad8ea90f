/*
 * Two structures track the same input: pattern keeps the cells in the order they were crossed, and
 * drawn marks which grid slots are taken, so a cell joins at most once and a pattern holds at most
 * nine cells. onTouchEvent feeds hit cells through addCell, which notifies the listener, and
 * onDraw paints circles, dots and the connecting line from that state. resetPattern clears both
 * structures and the Wrong colour, clearPattern adds the cancel callback, and reset also turns
 * input back on.
 */
package com.veltarel.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.Cell;

/**
 * 3x3 手势密码输入控件。手指划过的点按顺序记入 pattern，抬起时交给 OnPatternListener。
 */
public class PatternView extends View {

    /**
     * Correct: 正常颜色；Wrong: 错误颜色，直到下一次 clearPattern
     */
    public enum DisplayMode {
        /**
         * Only selected circles, their dots and the line change colour; resetPattern sets the mode
         * back to Correct.
         */
        Correct, Wrong
    }

    /**
     * 各页面只覆写自己用到的回调。开始画时依次调用 onPatternStart、onPatternMatched、
     * onPatternCorrect；每加入一个点调用 onPatternCellAdded、onPatternProgress；抬起时调用
     * onPatternComplete；清除时调用 onPatternCancelled。
     */
    public interface OnPatternListener {
        default void onPatternStart() {
        }

        default void onPatternMatched() {
        }

        default void onPatternCorrect() {
        }

        default void onPatternCellAdded(List<Cell> pattern) {
        }

        default void onPatternProgress(List<Cell> pattern) {
        }

        default void onPatternComplete(List<Cell> pattern) {
        }

        default void onPatternCancelled() {
        }
    }

    private static final int SIZE = 3;

    /**
     * Ordered cells of the current gesture; outside callers only ever receive copies.
     */
    private final List<Cell> pattern = new ArrayList<>(SIZE * SIZE);
    /**
     * Indexed [row][column] and kept in step with pattern by addCell and resetPattern.
     */
    private final boolean[][] drawn = new boolean[SIZE][SIZE];
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * When false, onTouchEvent ignores every touch.
     */
    private boolean inputEnabled = true;
    private boolean inStealthMode = false;
    /**
     * True from the first hit cell until the finger lifts or the gesture is cancelled; while true
     * the line is also drawn out to the finger.
     */
    private boolean inProgress = false;
    /**
     * Last touch position, used as the loose end of the line while a gesture is in progress.
     */
    private float touchX = -1;
    private float touchY = -1;

    private int regularColor;
    private int correctColor;
    private int wrongColor;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        regularColor = getResources().getColor(R.color.public_blue_color_70);
        correctColor = getResources().getColor(R.color.public_blue_color);
        // Fixed ARGB colour for the Wrong mode, not read from resources.
        wrongColor = 0xFFF24957;
        circlePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are given in dp and converted to pixels: 2 dp for circle outlines, 3 dp
        // for the line.
        circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        // A Wrong mode set here lasts until resetPattern, which the next touch down also calls.
        this.displayMode = displayMode;
        invalidate();
    }

    public void setInputEnabled(boolean inputEnabled) {
        // Takes effect from the next touch event; a pattern already on screen stays.
        this.inputEnabled = inputEnabled;
    }

    /**
     * 隐身模式下不画连线和选中的点
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void clearPattern() {
        // The cancel callback fires even when nothing was drawn.
        resetPattern();
        if (listener != null) {
            listener.onPatternCancelled();
        }
    }

    /**
     * 清除已画的点并恢复可输入和正常颜色
     */
    public void reset() {
        inputEnabled = true;
        clearPattern();
    }

    public List<Cell> getPattern() {
        // A copy, so callers can keep it while the user draws again.
        return new ArrayList<>(pattern);
    }

    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                drawn[i][j] = false;
            }
        }
        // Every reset returns to Correct colours.
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形：wrap_content 的高度取宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 600 with height AT_MOST 1000 gives 600 by 600, and an EXACTLY height of
        // 400 gives 400 by 400.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && MeasureSpec.getSize(heightMeasureSpec) > width
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // Each cell is a third of the smaller inner side; example: a 300 px view with no padding
        // gives 100 px cells, circles of radius about 33 and dots of about 11.
        return (float) Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    /**
     * 点中某个圆（半径为格子的三分之一）时返回它，否则 null
     */
    private Cell hitCell(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        // Truncation toward zero maps touches slightly left of or above the grid to column or row
        // 0; the distance check below rejects them because they lie far from that centre.
        int column = (int) ((x - getPaddingLeft()) / size);
        int row = (int) ((y - getPaddingTop()) / size);
        if (column < 0 || column >= SIZE || row < 0 || row >= SIZE) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        // Squared distances are compared, so no square root is needed; touches in the gaps between
        // circles add nothing.
        if (dx * dx + dy * dy > (size / 3) * (size / 3)) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        // Null and already used cells are ignored, so crossing a cell twice records it once.
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        // The new pattern length is announced for accessibility after each cell.
        AccessibilityHelper.announce(this, String.valueOf(pattern.size()));
        if (listener != null) {
            // Both callbacks receive the same copy, not the live list.
            List<Cell> copy = new ArrayList<>(pattern);
            listener.onPatternCellAdded(copy);
            listener.onPatternProgress(copy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also means the later events of that gesture are not delivered to
        // this view.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch discards the previous pattern and any Wrong colour, without a
                // cancel callback.
                resetPattern();
                Cell first = hitCell(touchX, touchY);
                if (first != null) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                        listener.onPatternMatched();
                        listener.onPatternCorrect();
                    }
                    addCell(first);
                }
                // A down outside every circle is still consumed, so the following moves arrive and
                // the pattern can begin once the finger reaches a circle.
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell cell = hitCell(touchX, touchY);
                // The start callbacks fire once per gesture, at the first hit cell, whether that
                // came with the down or with a later move.
                if (cell != null && !inProgress) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                        listener.onPatternMatched();
                        listener.onPatternCorrect();
                    }
                }
                // cell may be null here; addCell ignores it, but the redraw still moves the line's
                // loose end.
                addCell(cell);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting without any hit cell fires no callback; a finished pattern stays on
                // screen until the next down or clearPattern.
                if (inProgress) {
                    inProgress = false;
                    invalidate();
                    if (listener != null) {
                        listener.onPatternComplete(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pattern and reports onPatternCancelled instead of
                // onPatternComplete.
                if (inProgress) {
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternCancelled();
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, are not handled.
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = displayMode == DisplayMode.Wrong ? wrongColor : correctColor;
        float radius = cellSize() / 3;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                // In stealth mode the selected circles also use the regular colour.
                boolean selected = drawn[row][column] && !inStealthMode;
                circlePaint.setColor(selected ? activeColor : regularColor);
                canvas.drawCircle(centerX(column), centerY(row), radius, circlePaint);
                if (selected) {
                    dotPaint.setColor(activeColor);
                    canvas.drawCircle(centerX(column), centerY(row), radius / 3, dotPaint);
                }
            }
        }
        if (inStealthMode || pattern.isEmpty()) {
            return;
        }
        path.rewind();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        // While drawing, the line runs on from the last cell to the finger.
        if (inProgress) {
            path.lineTo(touchX, touchY);
        }
        pathPaint.setColor(activeColor);
        canvas.drawPath(path, pathPaint);
    }
}
