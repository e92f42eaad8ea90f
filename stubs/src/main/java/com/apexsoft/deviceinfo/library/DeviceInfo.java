package com.apexsoft.deviceinfo.library;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the Apex device-info library, which can't be had. It answers from Android's own
 * APIs, unencrypted: code 0 when the location is known, 1 until startLocation finds one.
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    private final Context context;
    private Location location;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public DeviceResult getInfo(int type, int flag) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String info = "Android;" + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + ";" + Build.MODEL
                + ";" + (androidId == null ? "" : androidId);
        if (location == null) {
            return new DeviceResult(1, info, "0");
        }
        return new DeviceResult(0, info + ";" + location.getLongitude() + "," + location.getLatitude(), "0");
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    location = last;
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission: the info stays without location
        }
    }
}
