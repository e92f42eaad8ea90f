/*
 * A button whose background is a GradientDrawable with 4 dp corners; the drawable is applied only
 * when setNormalColor sets its fill.
 */
package org.ellalix.widget.button.round;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with a rounded, filled background.
 */
public class RoundButton extends AppCompatButton {
    private final GradientDrawable background = new GradientDrawable();

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4 dp to pixels: at density 2.0 the radius is 8 px.
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setNormalColor(int color) {
        background.setColor(color);
        setBackground(background);
    }
}
