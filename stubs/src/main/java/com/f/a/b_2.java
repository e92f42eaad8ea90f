package com.f.a;

/**
 * nineoldandroids' AnimatorListenerAdapter under its shrunk name: every callback does nothing.
 */
public abstract class b_2 implements a_2.a_3 {
    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void b(a_2 animation) {
    }

    @Override
    public void c(a_2 animation) {
    }

    @Override
    public void d(a_2 animation) {
    }
}
