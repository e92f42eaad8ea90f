/*
 * Logout response whose nested Data holds one result string, empty by default; data itself is null
 * until assigned.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ZDFutureLogoutModuleInfo extends BaseRespModel {

    public Data data;

    public static class Data extends BaseModel {
        public String result = "";
    }
}
