package com.amap.api.location;

import android.content.Context;

/**
 * AMap's location client under the shrunk name the app's code uses: a thin class handing on to the
 * served {@link AMapLocationClient}.
 */
public class a_2 extends AMapLocationClient {

    public a_2(Context context) {
        super(context);
    }

    /** The last location the client knows. */
    public AMapLocation c() {
        return getLastKnownLocation();
    }

    /** Stops locating and frees the client. */
    public void d() {
        onDestroy();
    }
}
