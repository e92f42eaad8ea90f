/*
 * Response whose data carries an explainResult string. FuturesTransferData is a non-static inner
 * class, so each instance is tied to an enclosing FuturesTransferInfo.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class FuturesTransferInfo extends BaseRespModel {
    public FuturesTransferData data;

    public class FuturesTransferData extends BaseModel {

        public String explainResult = "";
    }
}
