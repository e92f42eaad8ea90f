package com.f.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * nineoldandroids' ValueAnimator under its shrunk name; hands on to the served ValueAnimator.
 * b(values) ofFloat, c(long) setDuration, l() getAnimatedValue.
 */
public class n extends a_2 {

    /**
     * ValueAnimator.AnimatorUpdateListener.
     */
    public interface b_2 {
        void a(n animation);
    }

    protected final ValueAnimator animator;

    protected n(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    protected Animator target() {
        return animator;
    }

    public static n b(float... values) {
        return new n(ValueAnimator.ofFloat(values));
    }

    public n c(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public Object l() {
        return animator.getAnimatedValue();
    }

    public void a(final b_2 listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(n.this);
            }
        });
    }
}
