/*
 * Response envelope for a login; its nested payload returns a confirmation flag and a trade token,
 * both as strings.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesLoginResponse extends BaseRespModel {


    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseModel {

        private String isSure;
        private String tradeToken;

        public String getIsSure() {
            return isSure;
        }

        public void setIsSure(String isSure) {
            this.isSure = isSure;
        }

        public String getTradeToken() {
            return tradeToken;
        }

        public void setTradeToken(String tradeToken) {
            this.tradeToken = tradeToken;
        }

        /**
         * String concatenation prints a null field as null inside the quotes, for example
         * isSure='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "isSure='" + isSure + '\'' +
                    ", tradeToken='" + tradeToken + '\'' +
                    '}';
        }
    }
}
