/*
 * Response whose nested Data declares no fields of its own; data is null until assigned.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesUserBullIsSureModule extends BaseRespModel {

    public Data data;

    public static class Data extends BaseModel {
    }
}
