package com.d.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * nineoldandroids' ObjectAnimator under another shrunk name; hands on to the served
 * ObjectAnimator. a(target, property, values) is ofFloat.
 */
public class j_2 extends a_2 {
    private final ObjectAnimator animator;

    private j_2(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    protected Animator target() {
        return animator;
    }

    public static j_2 a(Object target, String property, float... values) {
        return new j_2(ObjectAnimator.ofFloat(target, property, values));
    }
}
