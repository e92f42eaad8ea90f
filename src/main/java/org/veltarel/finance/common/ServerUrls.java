/*
 * Holds the app's service hosts and the endpoint URLs built from them as public static fields.
 * Derived fields are concatenated once, in declaration order, when the class initializes.
 * Assigning a new value to a base host later therefore does not change any URL already built from
 * it, and the same holds for alias fields that copy another field's value.
 */
package org.veltarel.finance.common;

/**
 * Server URLs configuration
 * 网络地址配置
 */
public class ServerUrls {

    public static boolean enabled = true;

    /**
     * Base hosts; every field below that starts from one of them copies its value at class
     * initialization.
     */
    public static String jinBaseUrl = "https://jin.quote.example";
    public static String apiGwBaseUrl = "https://apigw.quote.example";
    public static String ajinBaseUrl = "https://ajin.quote.example";
    public static String advBaseUrl = "https://adv.quote.example";
    public static String cmsgBaseUrl = "https://cmsg.quote.example";
    public static String searchBaseUrl = "https://search.quote.example";
    public static String kBaseUrl = "https://k.quote.example";
    public static String futureBaseUrl = "https://future.quote.example/FutureManage";

    /**
     * Plain host:port strings with no scheme or path, unlike the URL fields.
     */
    public static String quoteIpAddress = "203.0.113.10:1235";
    public static String backupIpAddress = "203.0.113.11:9000";
    public static String tradeBaseUrl = "https://ttrade.quote.example";

    /**
     * Endpoints ending in '?' expect the caller to append the query string.
     */
    public static String quoteClientUrl = jinBaseUrl + "/FinanceQuoteServer/client.action?";
    /** 提醒接口, 与 quoteClientUrl 相同 */
    public static String SERVER_URL = quoteClientUrl;
    public static String quoteClientV2Url = jinBaseUrl + "/FinanceQuoteServer/clientV2.action?";
    /**
     * A trailing '/' lets callers append a path segment directly.
     */
    public static String userServerUrl = ajinBaseUrl +  "/UserWebServer/";
    public static String baseServerUrl = apiGwBaseUrl + "/BaseServer/FinanceBaseApi/";
    /** K线接口, 行情接口同一地址 */
    public static String candleUrl = baseServerUrl;
    /** kLineApi 接口 */
    public static String klineApiUrl = kBaseUrl + "/KLineAPI/api/";
    public static String klineConfigUrl = kBaseUrl + "/KLineAPI/api/config/";
    /** K线交易时段配置, 与 klineConfigUrl 相同 */
    public static String intervalUrl = klineConfigUrl;
    /** 广告接口 */
    public static String adApiUrl = advBaseUrl + "/Advertising/api/";
    /** 消息接口 */
    public static String msgUrl = cmsgBaseUrl + "/MsgServer/msg?";
    public static String msgDetailListUrl = cmsgBaseUrl + "/MsgServer/msg/getDetailList?";
    public static String searchApiUrl = searchBaseUrl + "/ClusteringSearch/search/";
    public static String futureManageUrl = futureBaseUrl + "/";
    public static String tradeApiUrl = tradeBaseUrl + "/Trade/api/";

    public static String adLoadPageUrl = advBaseUrl + "/Advertising/loadpage?";

    /**
     * Ends with the parameter name, so the caller appends the account value itself; the next field
     * takes an access token the same way.
     */
    public static String captchaImageUrl = userServerUrl + "captcha/getImage?account=";

    public static String captchaImageByTokenUrl = userServerUrl + "captcha/getImageByAccessToken?accessToken=";

    /**
     * A full URL on its own host, not built from any base above.
     */
    public static String futuresJsonUrl = "https://c.content.example/broker/futures.json";

}
