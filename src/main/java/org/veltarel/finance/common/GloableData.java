/*
 * Holds process-wide settings in public static fields that any class can read or assign. The
 * values last only as long as the process, and nothing guards concurrent writes.
 */
package org.veltarel.finance.common;

import java.util.HashMap;

public class GloableData {

    public static String channel = "";
    public static String deviceId = "";

    public static boolean debugMode;

    public static boolean logEnabled;

    public static String wsHost = "";

    /**
     * Default scheme text. Image requests have their own imageProtocol, so the two can be set
     * separately.
     */
    public static String protocol = "https";

    public static String proxyHost = "";
    public static String proxyPort = "";


    public static String imageProtocol = "https";

    public static String baseUrl;

    public static String apiHost;

    public static String quoteHost;

    public static String imageHost;

    public static String imageHostPath = "";

    public static String uploadUrl;

    public static String shareUrl;

    public static String helpUrl;

    public static String noticeUrl;

    public static int screenWidth;

    /**
     * Milliseconds between AbstractActivity.onCreate and onResume after which a slow-launch error
     * is reported once per screen.
     */
    public static int launchTimeout = 300;

    public static boolean nightMode;

    public static HashMap<String, Integer> headerMap = new HashMap<>();

    /* 云端下发的签名参数 */
    public static String signType = "";
    public static String signKey = "";
    public static String secondSignType = "";
    public static String secondSignKey = "";

    /* KeyData 未保存时的默认类型 */
    public static String defaultType = "";
    public static String defaultType1 = "";

    /* 行情详情页状态 */
    public static boolean isForeground;
    public static boolean isLandscape;
    public static boolean isKChartShowing;

    /* 持仓列表紧凑显示 */
    public static boolean compactMode;


}
