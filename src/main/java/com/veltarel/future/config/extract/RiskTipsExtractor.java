/*
 * Returns the trading page risk tip for a matching future code, and substitutes a built-in default
 * disclaimer when the configured tip is null or empty; a non-matching code gives an empty string.
 */
package com.veltarel.future.config.extract;

import android.text.TextUtils;

import com.veltarel.future.model.CTPFutureConfigModel;

/**
 * 风险提示的获取
 */
public class RiskTipsExtractor implements ConfigExtractor<String> {
    @Override
    public String resolve(CTPFutureConfigModel module, String futureCode) {
        return findRiskTips(module, futureCode);
    }

    public String findRiskTips(CTPFutureConfigModel module, String futureCode) {
        if (futureCode.equals(module.getFuture())) {
            String tip = module.getConfig().getTransactionPageFinancialRiskTips();
            return TextUtils.isEmpty(tip) ? "客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担" : tip;
        }

        return "";
    }
}
