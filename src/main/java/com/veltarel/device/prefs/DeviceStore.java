/*
 * Singleton preferences store holding a device id, a location string and city info under fixed
 * keys. Each setter writes through the inherited editor and then calls commit; each getter returns
 * an empty string when its key is absent.
 */
package com.veltarel.device.prefs;

import android.content.Context;

import org.ellalix.cache.SharedPreferencesStore;

public class DeviceStore extends SharedPreferencesStore {

    private static DeviceStore instance;

    private DeviceStore(Context context) {
        super(context);
    }

    public static DeviceStore getInstance(Context context) {
        // The first caller's context builds the single instance; contexts passed on later calls
        // are ignored.
        if(instance==null) {
            instance = new DeviceStore(context);
        }
        return instance;
    }

    public void setDeviceId(String deviceId) {
        editor.putString("gdev_id", deviceId);
        commit();
    }

    public String getDeviceId() {
        return preferences.getString("gdev_id", "");
    }

    private void commit(){
        editor.apply();
    }

    public void setLocation(String location){
        editor.putString("g_loc", location);
        commit();
    }

    public String getLocation(){
        return preferences.getString("g_loc", "");
    }

    public String getCityInfo() {
        return preferences.getString("city_info", "");
    }
}
