/*
 * Looks up the device's hardware address as colon-separated hex text, first from the Wi-Fi
 * connection info and then by scanning for a network interface named wlan0 or eth0. getMacAddress
 * drives both lookups, and each lookup checks its permission through hasPermission and returns an
 * empty string when it cannot read a value.
 */
package com.alvoto.ctp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 用于获取手机的Mac地址 包含wifi的 也有 网口的
 */
class MacAddressUtil {

    public static String getMacAddress(Context context) {
        String wifiMac = getWifiMacAddress(context);
        // The fixed value 02:00:00:00:00:00 is treated like a missing address, so the interface
        // scan is tried next.
        if (wifiMac != null && !wifiMac.isEmpty() && !"02:00:00:00:00:00".equals(wifiMac)) {
            return wifiMac;
        }
        
        String interfaceMac = getInterfaceMacAddress(context);
        if (interfaceMac != null && !interfaceMac.isEmpty() && !"02:00:00:00:00:00".equals(interfaceMac)) {
            return interfaceMac;
        }
        
        // Neither lookup gave a usable address; the Wi-Fi result wins whenever it is non-null, so
        // this may be an empty string or the fixed placeholder.
        return wifiMac != null ? wifiMac : interfaceMac;
    }

    private static String getWifiMacAddress(Context context) {
        if (!hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
            LogUtil.Companion.error("MacUtil", "getMacAddressByInterface->NO ACCESS_WIFI_STATE permission.");
            return "";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                return wi.getMacAddress();
            }
        }
        return "";
    }

    private static String getInterfaceMacAddress(Context context) {
        if (!hasPermission(context, android.Manifest.permission.INTERNET)) {
            return "";
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the first interface matching either name is used; if it has no hardware
                // address the method returns empty without looking at later interfaces.
                if ("wlan0".equalsIgnoreCase(nif.getName()) || "eth0".equalsIgnoreCase(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (int i = 0; i < macBytes.length; i++) {
                        // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0A 1B
                        // give 0A:1B: before the trailing colon is deleted.
                        res1.append(String.format("%02X:", macBytes[i]));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.Companion.error("MacUtil", "Error lecture property MAC Address.");
        }
        return "";
    }

    private static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
