/*
 * Static helpers shared across the app: toast and clipboard wrappers, date and number formatting,
 * tolerant string-to-number parsing, keyboard and input-method handling, and assembly of the
 * common HTTP request headers. Several methods are thin aliases that forward to one
 * implementation, so formatNumber, formatTwoDecimals and both formatDecimalPlaces variants end in
 * formatDouble, with parseDoubleSafe feeding it when the input is a string. The class holds no
 * state of its own; header building reads user, channel, location and device data from other
 * singletons and from system services.
 */
package org.veltarel.finance.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.volley.a.ApiParams;

import org.ellalix.log.Logger;
import org.ellalix.utils.ToastUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.NetManager;
import org.veltarel.finance.network.NumberUtils;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.sysinfo.LocationHelper;
import com.veltarel.device.sysinfo.SystemInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class CommonUtils {

    /**
     * 轻量级提示，适用于异常信息
     *
     * @param context 上下文
     * @param msg     提示内容
     */
    public static void showToast(Context context, String msg) {
        // A null context or a null or empty message shows nothing, so callers may pass raw server
        // messages without checking them first.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * show and showTip are plain aliases of showToast, as copy is of copyToClipboard.
     */
    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showTip(Context context, String msg) {
        showToast(context, msg);
    }

    public static boolean copy(Context context, String content) {
        return copyToClipboard(context, content);
    }

    /**
     * Same as formatDouble.
     */
    public static String formatNumber(double value, int scale, boolean useDecimal) {
        return formatDouble(value, scale, useDecimal);
    }

    /**
     * Same as stripTrailingZeros.
     */
    public static String toPlainString(String str) {
        return stripTrailingZeros(str);
    }

    /**
     * 日期转字符串
     */
    public static String formatDate(Date date, String pattern) {
        // A fresh SimpleDateFormat per call avoids sharing one instance, which is not thread-safe,
        // across callers; the default locale and time zone apply.
        SimpleDateFormat formater = new SimpleDateFormat(pattern);
        return formater.format(date);
    }

    /**
     * 获取当前时间，并格式化
     */
    public static String formatCurrentTime(String pattern) {
        Date date = new Date();
        SimpleDateFormat formater = new SimpleDateFormat(pattern);
        return formater.format(date);
    }

    /**
     * 毫秒时间戳按指定格式转字符串
     */
    public static String formatTimestamp(long time, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date(time));
    }

    /**
     * 时间戳转换String
     */
    public static String formatDateString(String format, String timestamp) {
        // The parsed value is treated as milliseconds, not seconds, before formatting.
        long timeMillis = NumberUtils.parseLong(timestamp);
        return formatTimestamp(timeMillis, format);
    }

    /**
     * dp转像素
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi/160, so 10dp at 480 dpi gives 10 * 3.0 = 30. The cast truncates
        // rather than rounds: 1.5dp at 240 dpi is 2.25 and gives 2, and 1dp at 200 dpi is 1.25 and
        // gives 1.
        return (int) (dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @SuppressWarnings("unchecked")
    public static void removeDuplicates(List list) {
        if (list != null && list.size() > 0) {
            // Duplicates are removed in place by equals and hashCode, but the original order is
            // lost because elements come back in hash-set iteration order.
            HashSet s = new HashSet(list);
            list.clear();
            list.addAll(s);
        }
    }

    /**
     * 将JSONarray 转为List<String> 类型
     */
    public static ArrayList<String> jsonArrayToList(JSONArray jsarray) {
        // Returns null rather than an empty list both for null or empty input and when any element
        // cannot be read, so callers must null-check.
        if (jsarray != null && jsarray.length() > 0) {
            ArrayList<String> list = new ArrayList<String>(jsarray.length());
            for (int i = 0, m = jsarray.length(); i < m; i++) {
                try {
                    String json = jsarray.getString(i);
                    list.add(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // One unreadable element discards the whole partly built list.
                    return null;
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 获取常用HTTP请求Header
     */
    /**
     * Same as getCommonHttpHeaders.
     */
    public static Map<String, String> buildRequestParams(Context context, ApiParams pr) {
        return getCommonHttpHeaders(context, pr);
    }

    /**
     * Headers go into a LinkedHashMap so they keep insertion order. A null context returns null.
     * The optional rtp value is copied from the ApiParams and added only when it is non-empty.
     */
    public static Map<String, String> getCommonHttpHeaders(Context context, ApiParams pr) {
        if (context == null) {
            return null;
        }

        String rtp = "";
        if (pr != null) {
            String temp = pr.get("rtp");
            if (temp != null) {
                rtp = temp;
            }
        }

        Map<String, String> headers = new LinkedHashMap<String, String>();

        // User-Agent combines the app version, the Android release and the CommonConfig screen
        // height followed by width.
        String userAgent = "acmefin/" + ToastUtils.getAppVersion(context) + "(Anroid;" + android.os.Build.VERSION.RELEASE + ";"
                + CommonConfig.screenHeight + "*" + CommonConfig.screenWidth + ");UA198";
        String time = String.valueOf(System.currentTimeMillis());
        String appName = "futures_acmepocket";
        String platform = "Android";
        String version = ToastUtils.getAppVersion(context);
        // getUser() is dereferenced directly, so a null user here throws a NullPointerException.
        String uid = UserDataCache.getInstance(context).getUser().uid;
        String imei = SystemInfo.getDeviceId(context);
        String rom = "";
        String device = android.os.Build.MODEL + "_ANDROID_" + android.os.Build.VERSION.RELEASE;
        String channel = AppSettingsCache.getInstance(context).getAppChannel();
        String epid = "YOUR_EPID";
        String location = null;
        // Falls back to a fixed channel name when the cached channel is empty.
        if (TextUtils.isEmpty(channel)) {
            channel = "acmepocket";
        }

        // rom, device and channel are URL-encoded in that order. UTF-8 is a required charset, so
        // the catch is not expected to run, but if it did, values encoded before the failure would
        // stay encoded and the rest raw.
        try {
            rom = URLEncoder.encode(SystemInfo.getDisplayVersion(), "UTF-8");
            device = URLEncoder.encode(device, "UTF-8");
            channel = URLEncoder.encode(channel, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Location is read from saved state rather than requested fresh; a null value is still put
        // into the map, which LinkedHashMap allows.
        location = LocationHelper.getSavedLocation(context);
        Logger.log("getCommonHttpHeader----location: " + location);

        headers.put("User-Agent", userAgent);
        if (!TextUtils.isEmpty(rtp)) {
            headers.put("rtp", rtp);
        }
        headers.put("time", time);
        headers.put("app_name", appName);
        headers.put("platform", platform);
        headers.put("app_version", version);
        headers.put("uid", uid);
        headers.put("imei", imei);
        headers.put("rom", rom);
        headers.put("device", device);
        headers.put("epid", epid);
        headers.put("location", location);
        headers.put("channel", channel);
        headers.put("deviceInfo", DeviceInfoUtils.getDeviceInfo(context.getApplicationContext()));

        // City is encoded on its own so that an encoding failure leaves out only the city header.
        try {
            headers.put("city", URLEncoder.encode(LocationHelper.getSavedCityInfo(context), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.put("ip_address", SystemInfo.getActiveIpAddress(context));

        headers.put("device_name", android.os.Build.DEVICE);
        headers.put("device_type", android.os.Build.MODEL);
        headers.put("imei_one", SystemInfo.getDeviceIdPrimary(context));
        headers.put("imei_two", SystemInfo.getDeviceIdSlot1(context));
        headers.put("meid", SystemInfo.getDeviceIdSlot2(context));
        headers.put("device_mac", SystemInfo.getWifiMacAddress(context));

        // From API 26 the serial comes from Build.getSerial() and is added only when
        // READ_PHONE_STATE is granted, with a SecurityException leaving the header out; below 26
        // the Build.SERIAL field is read without a permission check.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean hasPhonePermission = (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
            if (hasPhonePermission) {
                try {
                    headers.put("device_serial_num", Build.getSerial());
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else {
            headers.put("device_serial_num", Build.SERIAL);
        }

        headers.put("imsi", SystemInfo.getSubscriberId(context));
        headers.put("iccid", SystemInfo.getSimSerialNumber(context));
        return headers;
    }

    /**
     * 格式化字符串--两位小数
     */
    public static String formatTwoDecimals(String str) {
        return formatDecimalPlaces(str, 2);
    }

    /**
     * 格式化数字--两位小数
     */
    public static String formatDecimalPlaces(double value) {
        return formatDouble(value, 2, false);
    }

    /**
     * 格式化字符串--保留n位小数
     */
    public static String formatDecimalPlaces(String str, int decimalPlace) {
        boolean useDecimal = false;
        String formattedStr = "";
        // Null formats as zero, so 2 places gives "0.00". The placeholder "--" passes through
        // unchanged. Anything else goes through parseDoubleSafe, so unparseable text also prints
        // as zero.
        if (str == null) {
            formattedStr = formatDouble(0, decimalPlace, useDecimal);
        } else if ("--".equals(str)) {
            formattedStr = str;
        } else {
            formattedStr = formatDouble(parseDoubleSafe(str), decimalPlace, useDecimal);
        }
        return formattedStr;
    }

    /**
     * 格式化字符串--两位小数，可选是否需要进行千位分符
     */
    public static String formatDecimalGrouped(String str, boolean useDecimal) {
        return formatDecimalPlacesGrouped(str, 2, useDecimal);
    }

    /**
     * 格式化字符串--保留n位小数，可选是否需要进行千位分符
     */
    public static String formatDecimalPlacesGrouped(String str, int decimalPlace, boolean useDecimal) {
        // Same rules as formatDecimalPlaces(String, int), but the caller chooses grouping: with
        // useDecimal true, "1234567.891" at 2 places gives "1,234,567.89".
        String formattedStr;
        if (str == null) {
            formattedStr = formatDouble(0, decimalPlace, useDecimal);
        } else if ("--".equals(str)) {
            formattedStr = str;
        } else {
            formattedStr = formatDouble(parseDoubleSafe(str), decimalPlace, useDecimal);
        }
        return formattedStr;
    }

    /**
     * DecimalFormat转换，保留scale位小数，可选是否需要进行千位分符
     */
    public static String formatDouble(double value, int scale, boolean useDecimal) {
        // Builds the fraction part of the pattern: scale 3 yields ".000", and scale 0 or less
        // yields nothing, which gives an integer result.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < scale; i++) {
            if (i == 0)
                sb.append(".");
            sb.append("0");
        }
        String format = "##0";
        if (useDecimal) {
            format = "###,###,###,##0";
        }
        // DecimalFormat rounds HALF_EVEN and uses the default locale's symbols, so 0.125 at scale
        // 2 gives "0.12", and the separator characters can differ by locale.
        DecimalFormat df = new DecimalFormat(format + sb.toString());
        return df.format(value);
    }

    /**
     * 格式化double--保留n位小数
     */
    public static String formatDoublePlaces(double value, int scale) {
        return formatDouble(value, scale, true);
    }

    /**
     * 不采用科学计数法表示double
     */
    public static String doubleToPlainString(double value) {
        // Double.toString switches to E notation below 1e-3 and at 1e7 or above. Only then is the
        // value reformatted with 15 fixed places plus grouping and its trailing zeros stripped, so
        // 1.0E7 becomes "10,000,000" and 1.0E-4 becomes "0.0001". Other values such as 12.5 are
        // returned as "12.5" with no grouping.
        String valueStr = value + "";
        String formatted = formatDoublePlaces(value, 15);
        if (valueStr.contains("E")) {
            return stripTrailingZeros(formatted);
        }
        return valueStr;
    }

    /**
     * 去掉小数末尾多余的0
     */
    public static String stripTrailingZeros(String str) {
        // Acts only when a dot appears after the first character; strings without a dot, such as
        // "100", or starting with one are returned unchanged. The lazy pattern still removes the
        // whole trailing run because it is anchored to the end: "2.500" becomes "2.5" and "3.000"
        // becomes "3". A null str throws.
        if (str.indexOf(".") > 0) {
            // 去掉多余的0
            str = str.replaceAll("0+?$", "");
            // 如果最后一位是. 就去掉
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

    /**
     * 安全转换String为double型
     *
     * @param str 要转换的字符串
     * @return double型结果
     */
    public static double parseDoubleSafe(String str) {
        double value = 0;
        // "--", null and empty all map to 0. Spaces, plus signs and percent signs are removed
        // before parsing, so "+12.5 %" gives 12.5. Any other parse failure also yields 0, which
        // callers cannot tell apart from a real zero.
        if ("--".equals(str) || TextUtils.isEmpty(str))
            return value;
        try {
            str = str.replace(" ", "").replace("+", "").replace("%", "");
            value = Double.parseDouble(str);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * 安全转换String为long型
     *
     * @param str 要转换的字符串
     * @return long型结果
     */
    public static long parseLongSafe(String str) {
        long value;
        try {
            // Unlike parseDoubleSafe there is no upfront check. A null str throws inside the try
            // and yields 0, as do "--", decimals such as "1.5", and values outside the long range.
            str = str.replace(" ", "").replace("+", "").replace("%", "");
            value = Long.parseLong(str);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * 安全地从Intent中获取字符串参数，为空时返回默认值
     *
     * @param key 键
     */
    public static String getStringExtra(Intent i, String key, String defaultStr) {
        String value = defaultStr;

        // Returns defaultStr when the intent is null, lacks the key, the extra cannot be read as a
        // string, or its value is empty.
        if (i != null && i.hasExtra(key)) {
            String str = "";
            try {
                str = i.getStringExtra(key);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(str))
                value = str;
        }
        return value;
    }

    /**
     * Best way to force a software keyboard to appear
     */
    public static void showKeyboard(Context context, View view) {
        // Focus is requested both normally and as if from touch before the input method is asked
        // to show; view and context must be non-null.
        view.requestFocus();
        view.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 检查service是否正在运行
     */
    public static boolean isServiceRunning(Context cxt, String serviceName) {
        if (cxt == null) {
            return false;
        }
        try {
            // Only the first 200 running services are scanned, matching on the fully qualified
            // class name; from API 26 the platform reports only the caller's own services. Any
            // exception is printed and treated as not running.
            final ActivityManager activityManager = (ActivityManager) cxt
                    .getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningServiceInfo> services = activityManager
                    .getRunningServices(200);
            if (services == null) {
                return false;
            } else {
                for (int i = 0, s = services.size(); i < s; i++) {
                    if (services.get(i).service.getClassName().equals(
                            serviceName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 检测字符串是否为空或者只包含空白字符
     */
    public static boolean isBlank(String req) {
        // Whitespace-only strings count as blank, because trim removes every character up to
        // U+0020.
        return req == null || req.trim().length() <= 0;
    }


    /**
     * 通过ClassName获取Class<?>对象
     *
     * @param fullClassName 包含参数,获取className和参数
     */
    public static Class loadClassWithParams(String fullClassName, HashMap<String, String> params) throws Exception {
        Class clazz = null;
        String strUrl = fullClassName;
        // Everything before the first '?' is the class name; only the segment after the first '?'
        // is parsed, so text after a second '?' is ignored.
        String[] spStrUrl = strUrl.split("[?]");
        if (spStrUrl.length > 1) {
            String className = spStrUrl[0];
            clazz = Class.forName(spStrUrl[0]);

            String strParams = spStrUrl[1];
            String pairs[] = TextUtils.split(strParams, "&");
            String key;
            String val;
            String pairItem[];
            // Each key=value pair is URL-decoded into params, which must be non-null when a query
            // is present. A pair without '=' makes pairItem[1] throw, and an unknown class throws
            // ClassNotFoundException; both reach the caller.
            for (String pair : pairs) {
                pairItem = TextUtils.split(pair, "=");
                key = ConvertUtils.urlDecode(pairItem[0], "UTF-8");
                val = ConvertUtils.urlDecode(pairItem[1], "UTF-8");
                params.put(key, val);
            }

        } else {
            clazz = Class.forName(spStrUrl[0]);
        }
        return clazz;
    }

    /**
     * 返回默认的错误消息
     *
     * @return 返回默认错误消息
     */
    public static String getDefaultErrorMessage() {
        return getOrDefaultError("");
    }

    public static String getOrDefaultError(String errorMessage) {
        // A null or empty message falls back to the fixed default failure text.
        if (!TextUtils.isEmpty(errorMessage)) {
            return errorMessage;
        }

        return "请求失败";
    }

    /**
     * 判断当前是否可以使用网络
     *
     * @param context 上下文
     * @return true-可以使用网络，false-不能使用网络
     */
    public static boolean canUseNetwork(Context context) {
        // A null context allows network use, as does the setting being off; only when only-Wi-Fi
        // refresh is on does the answer depend on a Wi-Fi connection.
        if (null == context) {
            return true;
        }
        AppSettings settings = AppSettings.getInstance(context);
        if (settings.isOnlyWifiRefresh()) {
            NetManager nm = NetManager.getInstance(context);
            return nm.isWifiConnected();
        }

        return true;
    }

    /**
     * 判断是否为特殊的type
     */
    public static boolean isSpecialType(String type) {
        // Exact string match against five fixed type codes; null never matches.
        if (TextUtils.equals(type, "6") || TextUtils.equals(type, "144") || TextUtils.equals(type, "5")
                || TextUtils.equals(type, "294") || TextUtils.equals(type, "295")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检验用户名
     */
    public static boolean isValidUsername(String userName) {
        // Accepts 6 to 18 ASCII letters, digits or underscores; a null userName throws in matcher.
        Pattern p = Pattern.compile("^[0-9a-zA-Z_]{6,18}$");
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    /**
     * 校验手机号
     */
    public static boolean isValidPhone(String str) {
        // Accepts exactly 11 digits with a leading 1, allowing no spaces, separators or country
        // prefix; null throws.
        Pattern pattern = Pattern.compile("^(1)\\d{10}$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Uses reflection to null out the InputMethodManager's current root view, served view and next
     * served view fields when they hold a View from this context, so the manager no longer keeps
     * that context reachable. The fields are checked in that order, and the loop stops at the
     * first View from another context; missing fields or access failures are printed and skipped.
     */
    public static void clearInputMethodReferences(Context context) {
        if (context == null) {
            return;
        }
        String[] arr = {"mCurRootView", "mServedView",
                "mNextServedView"};
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : arr) {
            try {
                Field f = imm.getClass().getDeclaredField(name);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v = (View) obj_get;
                    if (v.getContext() == context) {
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyToClipboard(Context context, String content) {
        // Empty content returns false without touching the clipboard. true means only that no
        // exception occurred, even when the clipboard service was null and nothing was copied.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        try {
            // HONEYCOMB is API 11; older devices fall back to the text-package clipboard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", content);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    //noinspection deprecation
                    clipboard.setText(content);
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view in the activity has focus, since there is then no window token
        // to hide the keyboard from.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取全局公共参数
     */
    @SuppressLint("MissingPermission")
    public static Map<String, String> getSettingsMap(Context context) {
        // Delegates to the CommonParams singleton built on the application context; context must
        // be non-null.
        return CommonParams.getInstance(context.getApplicationContext()).getParams();
    }
}
