/*
 * Response to a password change; data is a plain string that starts empty.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFutureChangePassModuleInfo extends BaseRespModel {

    public String data = "";

}
