package com.f.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

/**
 * nineoldandroids' Animator under its shrunk name; hands on to the served
 * com.nineoldandroids.animation.Animator it wraps. a() start, b() end, c() isRunning.
 */
public abstract class a_2 {

    /**
     * Animator.AnimatorListener: a start, b end, c cancel, d repeat.
     */
    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);

        void d(a_2 animation);
    }

    protected abstract Animator target();

    public void a() {
        target().start();
    }

    public void b() {
        target().end();
    }

    public boolean c() {
        return target().isRunning();
    }

    public a_2 b(long duration) {
        target().setDuration(duration);
        return this;
    }

    public void a(Interpolator interpolator) {
        target().setInterpolator(interpolator);
    }

    public void a(final a_3 listener) {
        target().addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(a_2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(a_2.this);
            }
        });
    }
}
