/*
 * Builds a two-color linear GradientDrawable running in the given orientation, with one corner
 * radius in pixels for all four corners.
 */
package org.ellalix.widget.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables built in code.
 */
public class DrawableFactory {
    private DrawableFactory() {
    }

    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation, int startColor, int endColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
