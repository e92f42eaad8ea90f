/*
 * Wraps inherited preference storage as a process-wide singleton that reads and writes three
 * string values under fixed keys; each setter puts its value on the shared editor and then calls
 * apply() through commit().
 */
package com.veltarel.device.welnolin;

import android.content.Context;

import org.veltarel.finance.common.BasePreferences;

public class Preference extends BasePreferences {
    private static Preference instance;

    private Preference(Context context) {
        super(context);
    }

    /**
     * The context of the first call builds the instance; later calls return that same instance and
     * ignore the context they pass.
     */
    public static Preference getInstance(Context context) {
        Preference p;

        if (instance == null) {
            p = new Preference(context);

            instance = p;
        } else {
            p = instance;
        }

        return p;
    }

    public void setGdevId(String gdevId) {
        editor.putString("gdev_id", gdevId);
        commit();
    }

    public String getGdevId() {
        return prefs.getString("gdev_id", "");
    }

    /**
     * All three setters route through here, so each write is applied right away rather than
     * batched with later ones.
     */
    private void commit() {
        editor.apply();
    }

    public void setLocation(String locationInfo) {
        editor.putString("g_loc", locationInfo);

        commit();
    }

    public String getLocation() {
        return prefs.getString("g_loc", "");
    }

    public void setCityInfo(String cityInfo){
        editor.putString("city_info", cityInfo);
        commit();
    }

    public String getCityInfo(){
        return  prefs.getString("city_info","");
    }
}
