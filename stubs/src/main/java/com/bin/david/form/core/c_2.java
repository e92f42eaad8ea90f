package com.bin.david.form.core;

import android.animation.ValueAnimator;

/**
 * Stand-in for the SmartTable table-drawing library (not served): the table's scroll offset.
 */
public class c_2 {
    private final SmartTable<?> table;
    int offsetX;
    int offsetY;
    private ValueAnimator animator;

    c_2(SmartTable<?> table) {
        this.table = table;
    }

    /** Scrolls sideways to x px. */
    public void c(int x) {
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(x, offsetY);
    }

    /** Scrolls distance px further right over duration ms. */
    public void a(int distance, int duration) {
        animateTo(offsetX + distance, duration);
    }

    /** Scrolls distance px back left over duration ms. */
    public void b(int distance, int duration) {
        animateTo(offsetX - distance, duration);
    }

    private void animateTo(int x, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offsetX, table.clampX(x));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), offsetY);
            }
        });
        animator.start();
    }

    void scrollTo(int x, int y) {
        offsetX = table.clampX(x);
        offsetY = table.clampY(y);
        table.onOffsetChanged();
    }
}
