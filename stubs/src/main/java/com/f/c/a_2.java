package com.f.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * nineoldandroids' ViewHelper under its shrunk name; hands on to the served ViewHelper.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * setAlpha.
     */
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    /**
     * setTranslationY.
     */
    public static void b(View view, float translationY) {
        ViewHelper.setTranslationY(view, translationY);
    }
}
