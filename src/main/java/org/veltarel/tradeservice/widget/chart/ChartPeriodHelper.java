/*
 * Static helpers for the chart widgets. One maps a period label to an integer period code. The
 * other checks a qid against the favourites list in ChartConfig.favorQids. Neither keeps state of
 * its own.
 */
package org.veltarel.tradeservice.widget.chart;

import android.text.TextUtils;

import com.alnobex.corechart.utils.ChartConfig;

import org.veltarel.finance.util.NumberUtils;

public class ChartPeriodHelper {

    /**
     * Compares the label with each known text using equals, so a null or unknown label falls
     * through to 101, the same code as 分时. For example "5分钟" yields 2 and "5min" yields 101.
     */
    public static int getPeriodType(String period) {
        int typeCode;
        if ("分时".equals(period)) {
            typeCode = 101;
        } else if ("两日".equals(period)) {
            typeCode = 102;
        } else if ("三日".equals(period)) {
            typeCode = 103;
        } else if ("2小时".equals(period)) {
            typeCode = 12;
        } else if ("4小时".equals(period)) {
            typeCode = 9;
        } else if ("日线".equals(period)) {
            typeCode = 6;
        } else if ("1分钟".equals(period)) {
            typeCode = 1;
        } else if ("3分钟".equals(period)) {
            typeCode = 10;
        } else if ("5分钟".equals(period)) {
            typeCode = 2;
        } else if ("8分钟".equals(period)) {
            typeCode = 11;
        } else if ("15分钟".equals(period)) {
            typeCode = 3;
        } else if ("30分钟".equals(period)) {
            typeCode = 4;
        } else if ("1小时".equals(period)) {
            typeCode = 5;
        } else if ("周线".equals(period)) {
            typeCode = 7;
        } else if ("月线".equals(period)) {
            typeCode = 8;
        } else {
            // 默认分时
            typeCode = 101;
        }

        return typeCode;
    }

    /**
     * 是否在收藏夹的品种列表
     *
     * qid 为空时返回 false
     */
    public static boolean isInFavorList(String qid) {
        if (!TextUtils.isEmpty(qid) && ChartConfig.favorQids != null && ChartConfig.favorQids.size() > 0) {
            // The qid is parsed to an int, and contains receives it boxed as an Integer, so only
            // Integer elements of favorQids can match.
            int ret = NumberUtils.toInt(qid);
            return ChartConfig.favorQids.contains(ret);
        }
        return false;
    }
}
