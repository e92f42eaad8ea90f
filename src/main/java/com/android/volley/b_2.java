package com.android.volley;

/**
 * Key constants of the app's string codec. Stand-in: no keys are held.
 */
public class b_2 {
    public static final String a = "";
    public static final String e = "";

    private b_2() {
    }
}
