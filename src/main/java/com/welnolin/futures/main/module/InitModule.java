/*
 * Data payload of the init response, grouping the httpDns entries, the overlap_apps list and the
 * ConfModule configuration.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

/**
 * init接口代理类，解析对应的json字段
 */
public class InitModule extends BaseModel {

    public ArrayList<HttpDnsModule> httpDns;
    public ArrayList<OverlapAppBean> overlap_apps;
    public ConfModule conf;

}
