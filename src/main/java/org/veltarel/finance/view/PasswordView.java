/*
 * Six-cell password entry drawn on a canvas: a bordered box split into equal cells, with a dot for
 * each entered character. Input arrives only through append, delete and clear, and each of these
 * redraws and reports the new text to the listener. Append also calls onComplete when the sixth
 * character arrives. The height is one sixth of the width, so each cell is square.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 六位交易密码的格子, 每输入一位画一个圆点, 输满后回调 onComplete
 * 由应用内键盘调用 append/delete 输入
 */
public class PasswordView extends View {
    private static final int LENGTH = 6;

    /**
     * Holds the entered characters; append never lets it grow past LENGTH.
     */
    private final StringBuilder password = new StringBuilder();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener listener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.LTGRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void append(String text) {
        // Once six characters are held, further input is ignored and onComplete does not fire
        // again.
        if (text == null || password.length() >= LENGTH) {
            return;
        }
        // Copies only as many characters as still fit, so appending "1234567" to an empty box
        // keeps "123456".
        password.append(text, 0, Math.min(text.length(), LENGTH - password.length()));
        onPasswordChanged();
        // Runs after onPasswordChanged, so listeners get onChanged and onInput before onComplete.
        if (password.length() == LENGTH && listener != null) {
            listener.onComplete();
        }
    }

    public void delete() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            onPasswordChanged();
        }
    }

    public void clear() {
        // Notifies the listener even when nothing had been entered.
        password.setLength(0);
        onPasswordChanged();
    }

    public String getPassword() {
        return password.toString();
    }

    private void onPasswordChanged() {
        invalidate();
        if (listener != null) {
            listener.onChanged(password.toString());
            // The second argument is true only when all six characters are present.
            listener.onInput(password.toString(), password.length() == LENGTH);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Ignores the height spec: a width of 600 pixels gives a height of 100, making each cell
        // square.
        setMeasuredDimension(width, width / LENGTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getWidth() / LENGTH;
        // An inset of half the stroke keeps the outer border inside the view bounds.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), borderPaint);
        }
        for (int i = 0; i < password.length(); i++) {
            // Each dot is centred in its cell with a radius of one eighth of the cell width, so a
            // 100-pixel cell gets a 12.5-pixel dot.
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, cell / 8, dotPaint);
        }
    }

    public interface PasswordListener {
        /* 输满六位 */
        void onComplete();

        void onChanged(String password);

        void onInput(String password, boolean isFinished);
    }
}
