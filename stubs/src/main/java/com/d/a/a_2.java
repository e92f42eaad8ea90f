package com.d.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

/**
 * nineoldandroids' Animator under another shrunk name; hands on to the served Animator it wraps.
 * a() start.
 */
public abstract class a_2 {
    protected abstract Animator target();

    public void a() {
        target().start();
    }

    public void a(Interpolator interpolator) {
        target().setInterpolator(interpolator);
    }

    public void a(final b_2 listener) {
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
