package com.android.volley;

/**
 * Key constants of the app's string codec. Stand-in: e is this build's own key of the tips protocol
 * (AppTipsTcpContent), shared with the tips server; no other key is held.
 */
public class b_2 {
    public static final String a = "";
    public static final String e = "4ec38e4334075c4f";

    private b_2() {
    }
}
