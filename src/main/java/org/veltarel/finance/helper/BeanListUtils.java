/*
 * Checks whether a quote id is on the cached list of quotes that stay shown at zero price.
 */
package org.veltarel.finance.helper;

import android.content.Context;

import org.veltarel.finance.common.config.AppSettingsCache;

/**
 * 行情列表数据的判断
 */
public class BeanListUtils {

    /**
     * 价格为 0 时仍显示原价的品种（启动时 getAllowLessThanOrEqualToZero 下发的 id 列表）
     */
    public static boolean isSuspended(String id, Context context) {
        // An id that is not a whole number, such as an empty string, returns false instead of
        // throwing.
        try {
            return AppSettingsCache.getInstance(context).getNotIgnoreZeroQuotes().contains(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
