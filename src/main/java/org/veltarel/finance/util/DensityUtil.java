package org.veltarel.finance.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 尺寸换算(dp2px、dip2px 同 ToastUtils)、两位数字、时间格式化
 */
public class DensityUtil extends org.ellalix.utils.ToastUtils {

    /**
     * 不足两位前面补0, 如 3 -> "03"
     */
    public static String twoDigits(int value) {
        // Negative values are left unpadded: -3 gives "-3", and 12 gives "12".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /**
     * 毫秒时间戳字符串按 pattern 格式化, 不是数字时抛出 NumberFormatException
     */
    public static String formatDate(String pattern, String date) {
        // This overload takes the pattern first and then the digit string, unlike the long
        // overload.
        return formatTime(Long.parseLong(date), pattern);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 空串或不是数字时为0
     */
    public static double toDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trimming first lets " 1.5 " parse as 1.5.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        return toDouble(value);
    }
}
