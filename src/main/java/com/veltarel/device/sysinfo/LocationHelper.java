/*
 * Wraps a location client to read its last known fix and saves a successful fix as a
 * "longitude,latitude" string in DeviceStore, where the static getters read it back. getLocation
 * creates the client lazily when the constructor got no context or stop has released it.
 */
package com.veltarel.device.sysinfo;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.veltarel.device.prefs.DeviceStore;

public class LocationHelper {
	private AMapLocationClient locationClient;
	private AMapLocationClientOption clientOption;
	private Context context;

	public LocationHelper(Context context) {
		if (context != null) {
			this.context = context;
			locationClient = new AMapLocationClient(context.getApplicationContext());
			clientOption = new AMapLocationClientOption();
		}
	}

	public AMapLocation getLocation(Context context) {
		if (locationClient == null) {
			locationClient = new AMapLocationClient(context.getApplicationContext());
		}
		return locationClient.getLastKnownLocation();
	}

	public void saveLocation(Context context, AMapLocation loc) {
    	if (loc != null) {
			// Only error code 0 is stored; longitude 116.4 and latitude 39.9 become "116.4,39.9",
			// replacing the earlier value.
			if(loc.getErrorCode()==0){
				DeviceStore.getInstance(context.getApplicationContext()).setLocation(loc.getLongitude() + "," + loc.getLatitude());
			}
		}
	}

	public static String getSavedLocation(Context context) {
		return DeviceStore.getInstance(context.getApplicationContext()).getLocation();
	}

	public static String getSavedCityInfo(Context context) {
		return DeviceStore.getInstance(context.getApplicationContext()).getCityInfo();
	}

	public void stop() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Nulling the client lets a later getLocation call build a fresh one.
            locationClient = null;
        }
        if(clientOption != null) {
            clientOption = null;
        }
    }
}
