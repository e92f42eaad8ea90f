package com.d.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * nineoldandroids' AnimatorSet under another shrunk name; hands on to the served AnimatorSet.
 * a(items) plays them together, b(long) sets the duration.
 */
public class c_2 extends a_2 {
    private final AnimatorSet set = new AnimatorSet();

    @Override
    protected Animator target() {
        return set;
    }

    public void a(a_2... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = items[i].target();
        }
        set.playTogether(animators);
    }

    public c_2 b(long duration) {
        set.setDuration(duration);
        return this;
    }
}
