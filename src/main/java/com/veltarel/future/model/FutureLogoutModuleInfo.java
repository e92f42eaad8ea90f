/*
 * Response wrapper whose only added field is a single data string.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class FutureLogoutModuleInfo extends BaseRespModel {
    public String data ;
}
