package org.ellalix.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose background is a left-to-right gradient of two colours, given as colour resources.
 */
public class GradientLayout extends FrameLayout {
    private int startColor;
    private int endColor;

    public GradientLayout(Context context) {
        this(context, null);
    }

    public GradientLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on {@link #applyGradient()}, or at once when the colours change.
     */
    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        applyGradient();
    }

    public void applyGradient() {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{getResources().getColor(startColor), getResources().getColor(endColor)}));
    }
}
