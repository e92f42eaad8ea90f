package org.veltarel.finance.common;

/**
 * 常量: 行情页里嵌的 H5 页面和接口地址
 * H5 页面的地址是占位地址, 与其它页面一样在 act.finance-app.example 下
 */
public class AppConstants {

    /** 交易规则说明页 */
    public static final String QUOTE_RULE_URL = "https://act.finance-app.example/futures/trading-rules/";

    /** 相关品种页, 后面拼接品种路径 */
    public static final String RELEVANCE_VARIETY_URL = "https://act.finance-app.example/futures/relevance-variety/";

    /** 异动页, 后面拼接品种路径 */
    public static final String MARKET_CHANGE_URL = "https://act.finance-app.example/futures/market-change/";

    /** 提醒说明页 */
    public static final String REMIND_URL = "https://act.finance-app.example/futures/remind/";

    /** 行情接口, 与 ServerUrls.baseServerUrl 相同 */
    public static String QUOTE_URL = ServerUrls.baseServerUrl;

    /** 财经日历接口, 与 ServerUrls.baseServerUrl 相同 */
    public static String CALENDAR_QUERY_URL = ServerUrls.baseServerUrl;
}
