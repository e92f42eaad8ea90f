package com.wellebex.a;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the HS terminal-info SDK (com.wellebex.a.a_2), which can't be had. It answers from
 * Android's own APIs: b() the system info, c() its integrity (how many of the fields were found),
 * d() the error code ("0" once initialised, "-1" before).
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private String info = "";
    private int found = 0;
    private boolean ready = false;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String[] fields = {"Android", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, androidId};
        StringBuilder sb = new StringBuilder();
        found = 0;
        for (String field : fields) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            if (field != null && field.length() > 0) {
                sb.append(field);
                found++;
            }
        }
        info = sb.toString();
        ready = true;
    }

    public String b() {
        return info;
    }

    public String c() {
        return String.valueOf(found);
    }

    public String d() {
        return ready ? "0" : "-1";
    }
}
