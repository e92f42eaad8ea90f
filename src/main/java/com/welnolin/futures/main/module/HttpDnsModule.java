/*
 * Pairs a domain with an ip string, as one entry of the httpDns list in InitModule.
 */
package com.welnolin.futures.main.module;

import com.welnolin.finance.mvp.BaseModel;

/**
 * httpDns模块
 */
public class HttpDnsModule extends BaseModel {

    public String domain;

    public String ip;
}
