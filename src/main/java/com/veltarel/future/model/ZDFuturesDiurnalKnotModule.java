/*
 * Response whose nested Data carries an int isSure flag, starting at zero, and a checkTabData
 * string that starts empty.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesDiurnalKnotModule extends BaseRespModel {

    public Data data;

    public static class Data extends BaseModel {

        public int isSure;

        public String checkTabData = "";
    }
}
