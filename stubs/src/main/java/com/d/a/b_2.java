package com.d.a;

/**
 * nineoldandroids' AnimatorListenerAdapter under another shrunk name: a start, b end, c cancel,
 * d repeat; every callback does nothing.
 */
public abstract class b_2 {
    public void a(a_2 animation) {
    }

    public void b(a_2 animation) {
    }

    public void c(a_2 animation) {
    }

    public void d(a_2 animation) {
    }
}
