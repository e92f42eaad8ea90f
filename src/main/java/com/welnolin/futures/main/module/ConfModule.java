/*
 * Configuration block from the init response. It holds the quote and message connection settings,
 * list and refresh defaults, and risk and privacy texts, and has two checks that turn the string
 * settings into booleans.
 */
package com.welnolin.futures.main.module;

import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseModel;
import com.google.gson.annotations.SerializedName;

import org.veltarel.finance.bean.UpdateModule;

public class ConfModule extends BaseModel {

    /**
     * The default is "http"; only the exact string "tcp" makes isTcpOpen return true.
     */
    public String quote_protocol = "http";//tcp 或者 http

    public String browser_engine = "x5";//webView 或者 x5


    /**
     * webView 或者 x5
     */
    public boolean isUsedX5Service(){
        // TextUtils.equals is null-safe and case-sensitive, so null, "X5" or "webView" all return
        // false.
        return TextUtils.equals(browser_engine,"x5");
    }

    public boolean isTcpOpen(){
        return TextUtils.equals(quote_protocol,"tcp");
    }

    /**
     * When parsed through Gson, this is filled from the JSON key compressed_quote_tcp_ip rather
     * than from the field name.
     */
    @SerializedName("compressed_quote_tcp_ip")
    public String quote_tcp_ip = "";

    public String msg_tcp_ip = "";

    public int maxQuotesSize = 15;
    public int quotesRefreshInterval = 5;
    public String tags = "";

    /**
     * 搜索期货的行情类型
     */
    public String futureQuoteSearchTypeIds = "";
    //高风险提示语
    public String transactionPageFinancialRiskTips_ZDQH = "";

    /**
     * 隐私保护政策页面
     */
    public String privacyTipsPage_qh = "";
    public int launchTime;
    public UpdateModule update;

}
