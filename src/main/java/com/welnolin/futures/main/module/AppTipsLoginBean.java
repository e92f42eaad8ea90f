/*
 * Request model that keeps the access token at the top level and groups the device imei and app
 * version in a nested ParamBean under param.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseModel;

public class AppTipsLoginBean extends BaseModel {

    public String accessToken;

    public ParamBean param;

    public AppTipsLoginBean(String accessToken,String imei,String version){
        this.accessToken = accessToken;
        this.param = new ParamBean(imei,version);
    }

    public static class ParamBean extends BaseModel {

        public String imei;

        public String version;

        public ParamBean(String imei, String _version){
            this.imei = imei;
            this.version = _version;
        }
    }
}
