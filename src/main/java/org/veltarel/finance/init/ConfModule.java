/*
 * Holds app configuration values with defaults and derives two flags from string fields: whether
 * quotes are pushed over TCP and whether the x5 browser engine is used.
 */
package org.veltarel.finance.init;

import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseModel;
import com.google.gson.annotations.SerializedName;

import org.veltarel.finance.bean.UpdateModule;

public class ConfModule extends BaseModel {

    public String quote_protocol = "http";  // 行情推送方式 http/tcp
    public String browser_engine = "x5";  // 浏览器引擎 x5/blink

    /**
     * Gson fills this field from the JSON key compressed_quote_tcp_ip rather than from the field
     * name.
     */
    @SerializedName("compressed_quote_tcp_ip")
    public String quote_tcp_ip = "";         // TCP行情推送地址

    public String msg_tcp_ip = "";

    public int maxQuotesSize = 15;

    public int launchTime;      // 启动图片时长

    public int quotesRefreshInterval = 5;// 刷新行情的间隔频率 s  默认：5s

    public UpdateModule update;//升级模块

    public String tags = "";  //用户行为（兴趣标签）配置

    public int futuresTradeSwitch;//期货大赛模块开关，默认0：关闭  1：开启
    public String futureQuoteSearchTypeIds = ""; //期货行情 - 搜索建议 显示板块ID  ex:101,102,103
    public String transactionPageFinancialRiskTips_ZDQH = ""; //期货交易页金融风险提示
    public String privacyTipsPage_qh = "";

    /**
     * 是否开启TCP
     */
    public boolean isTcpOpen() {
        // Exact, case-sensitive match, so "TCP" or a null protocol gives false.
        return TextUtils.equals(quote_protocol, "tcp");
    }

    /**
     * 是否使用x5引擎
     */
    public boolean isUsedX5Service() {
        return TextUtils.equals(browser_engine, "x5");
    }

}
