/*
 * Static helpers that read device and system facts: build display text, screen and status bar
 * sizes, system properties through the getprop command and vendor UI checks built on them, the
 * foreground package, IP addresses, hardware identifiers and a persistent device id. Some results
 * go into shared CommonConfig fields, and getDeviceId caches its value in DeviceStore so later
 * calls return the same id. Several helpers return an empty string, null, 0 or false when a
 * service, permission or reflective lookup is unavailable.
 */
package com.veltarel.device.sysinfo;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.prefs.DeviceStore;
import org.ellalix.log.Logger;

public class SystemInfo {
	public static String getDisplayVersion() {
		String display = "";
		try {
			display = Build.DISPLAY;
		} catch (Exception e) {

		}
		// Normalised so callers get a non-null string.
		if(display==null){
			display = "";
		}
		return display;
	}

	public static void refreshScreenSize(Activity context) {
		Logger.log("screenWith", "---Util.getScreenSize()----");

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Height is recorded only when the width differs from the stored one; a height change with
		// the same width leaves changeCount unchanged.
		if (dm.widthPixels != CommonConfig.lastState) {
			CommonConfig.lastState = dm.widthPixels;
			CommonConfig.changeCount = dm.heightPixels;
		}
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// The status bar height resource id is read reflectively from the internal dimen class
			// and then resolved to pixels; any failure leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = (Integer) field.get(obj);
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static String getSystemProperty(String propname) {
	    long t0 = System.currentTimeMillis();
	    BufferedReader bufferedReader = null;
	    String line = null;
	    Process process = null;
	    try {
	        // Keeps only the first output line; the result is null on an IOException or when
	        // nothing is printed, and the finally block closes the reader again and destroys the
	        // process on every path.
	        process = Runtime.getRuntime().exec("getprop " + propname);
	        bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
	        line = bufferedReader.readLine();
	        bufferedReader.close();
	    } catch (IOException e) {
	        return null;
	    } finally {
	        if (null != bufferedReader) {
	            try {
	                bufferedReader.close();
	            } catch (IOException ex) {
	            }
	        }
	        if (null != process) {
	            process.destroy();
	        }
	    }

	    long t1 = System.currentTimeMillis();
	    // Logs how many milliseconds the lookup took.
	    Logger.debug("getSystemProperty cos: " + (t1-t0));

	    return line;
	}

    public static boolean isEmui() {
        String rom = getSystemProperty("ro.build.version.emui");
        if (!TextUtils.isEmpty(rom)) {
            // The property must split on underscores into exactly two parts, as in a value shaped
            // like X_8.0.
            boolean empiritem1 = rom.split("_").length == 2;
            // The version test runs on the fixed string 8.0, whose major part 8 is above 4, so it
            // is always true and the result rests on the split count.
            String miniVersion = "8.0";
            String[] sVersion = miniVersion.split("\\.");
            boolean empiritem2 = sVersion.length >= 2 &&
                (Integer.parseInt(sVersion[0]) > 4 || Integer.parseInt(sVersion[0]) == 4 &&
                        Integer.parseInt(sVersion[1]) >= 1);
            return empiritem1 && empiritem2;
        }
        return false;
    }

    public static boolean isFlyme() {
        String inner = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(inner)) {
            return false;
        }

        // The marker matches only in its given, upper or lower case form; the release is then
        // judged by its first character, e.g. 8.1 gives 8, which passes the >= 7 test.
        if ((inner.contains("Flyme") || inner.contains("Flyme".toUpperCase()) || inner.contains("Flyme".toLowerCase()))) {
            String release = getSystemProperty("ro.build.version.release");
            if (!TextUtils.isEmpty(release)) {
                int empirircalNumber = org.veltarel.finance.util.NumberUtils.toInt(release.substring(0, 1));
                return empirircalNumber >= 7;
            }
        }

        return false;
    }

    public static boolean isAppOnTop(final Context context, final String packageName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested; its top activity's package must equal packageName
            // exactly, and any exception yields false.
            List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
            if (info != null && info.size() > 0) {
                ActivityManager.RunningTaskInfo tf = info.get(0);
                String tfName = tf.topActivity.getPackageName();
                if (tfName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getDeviceId(final Context context) {
        String deviceId = DeviceStore.getInstance(context).getDeviceId();

	    // The id is resolved once and persisted; a stored id is returned without touching the
	    // telephony service.
	    if (TextUtils.isEmpty(deviceId)) {
	        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // The do-while(false) is a block that break can leave early, trying the telephony
                // id, then the android_id setting, then a generated value.
                do {
                    deviceId = telephonyManager.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) { break; }

                    deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    if (!TextUtils.isEmpty(deviceId)) { break; }

                    // The generated form appends 13 random decimal digits to the current value and
                    // puts the manufacturer and device name, joined by an underscore, in front.
                    Random rand = new Random();
                    for (int i = 0; i < 13; i++) {
                        deviceId += rand.nextInt(10);
                    }
                    deviceId = Build.MANUFACTURER + "_" + Build.DEVICE + deviceId;

                } while (false);

                // The chosen value is stored, so the next call reads it from DeviceStore.
                DeviceStore.getInstance(context).setDeviceId(deviceId);

            } catch (Exception e) {
                e.printStackTrace();

                // If any step throws, a non-empty value found before the failure is kept.
                // Otherwise android_id is tried, then the random form is built and stored.
                Random rand;
                do {
                    if (!TextUtils.isEmpty(deviceId)) { break; }

                    deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    if (!TextUtils.isEmpty(deviceId)) { break; }

                    rand = new Random();
                    for (int i = 0; i < 13; i++) {
                        deviceId += rand.nextInt(10);
                    }
                    deviceId = Build.MANUFACTURER + "_" + Build.DEVICE + deviceId;

                } while (false);

                DeviceStore.getInstance(context).setDeviceId(deviceId);
            }
	    }
	    return deviceId;
	}

	public static int getStateFlag() {
		return CommonConfig.errorCount;
	}

	public static void setStateFlag(boolean ok) {
		// true maps to 0 and false to 1 in the shared errorCount field that getStateFlag returns.
		CommonConfig.errorCount = ok ? 0 : 1;
	}

    public static String getActiveIpAddress(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Mobile takes the first non-loopback IPv4 address across all interfaces in
            // enumeration order; Wi-Fi formats the address from WifiInfo; any other type, a
            // disconnected network or no match gives null.
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    try {
                        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                        while (en.hasMoreElements()) {
                            NetworkInterface intf = en.nextElement();
                            Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                            while (enumIpAddr.hasMoreElements()) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    } catch (SocketException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    return formatIpAddress(wm.getConnectionInfo().getIpAddress());
            }
        }
        return null;
    }

    private static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xff) + "." +
                ((ipAddress >> 8) & 0xff) + "." +
                ((ipAddress >> 16) & 0xff) + "." +
                (ipAddress >> 24 & 0xff);
    }

    public static String getWifiMacAddress(final Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // No permission check is made here; a missing manager or connection info gives an empty
        // string.
        if (wm == null) { return ""; }
        WifiInfo wi = wm.getConnectionInfo();
        if (wi == null) { return ""; }
        return wi.getMacAddress();
    }

    public static String getSimSerialNumber(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) { return ""; }
        // Without READ_PHONE_STATE granted, an empty string is returned and the telephony manager
        // is not queried.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getSimSerialNumber();
    }

    public static String getSubscriberId(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) { return ""; }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getSubscriberId();
    }

    public static String getDeviceIdPrimary(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) { return ""; }
        // Same permission gate as getSimSerialNumber and getSubscriberId.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getDeviceId();
    }

    public static String getDeviceIdSlot1(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) { return ""; }
        try {
            // The getDeviceId(int) overload is found by reflection and called with slot index 1;
            // if it is absent or the call fails, an empty string is returned.
            Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            String s = (String) method.invoke(telephonyManager, 1);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceIdSlot2(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) { return ""; }
        try {
            Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            // Same reflective lookup as getDeviceIdSlot1, with slot index 2.
            String s = (String) method.invoke(telephonyManager, 2);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getScreenHeight(final Context context) {
        Logger.log("screenWith", "---Util.getScreenSize()----");
        // Reads the resources' display metrics, whereas refreshScreenSize measures the window's
        // default display.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
