/*
 * Read-only: the company code and its config are exposed through getters only, with no setters.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

import java.util.List;

/**
 * futures.json 中一家期货公司的配置：future 为渠道代码
 */
public class CTPFutureConfigModel extends BaseModel {

    private String future;

    private ConfigBean config;

    public String getFuture() {
        return future;
    }

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * Display name, logo, icon, risk-tip text, trading server list and agreement list; both lists
     * are null unless filled.
     */
    public static class ConfigBean extends BaseModel {
        private String name;
        private String logo;
        private String icon;
        private String transactionPageFinancialRiskTips;
        /**
         * 交易服务器地址，ServerSelector 依次轮换
         */
        private List<CTPFutureConfigNetBean> net;
        private List<FutureAgreementModel> agreement;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getIcon() {
            return icon;
        }

        public String getTransactionPageFinancialRiskTips() {
            return transactionPageFinancialRiskTips;
        }

        public List<CTPFutureConfigNetBean> getNet() {
            return net;
        }

        public List<FutureAgreementModel> getAgreement() {
            return agreement;
        }
    }
}
