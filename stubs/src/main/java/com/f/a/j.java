package com.f.a;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * nineoldandroids' ObjectAnimator under its shrunk name; hands on to the served ObjectAnimator.
 * a(target, property, values) is ofFloat / ofInt.
 */
public class j extends n {

    private j(ObjectAnimator animator) {
        super(animator);
    }

    public static j a(Object target, String property, float... values) {
        return new j(ObjectAnimator.ofFloat(target, property, values));
    }

    public static j a(Object target, String property, int... values) {
        return new j(ObjectAnimator.ofInt(target, property, values));
    }

    @Override
    public j b(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
