/*
 * Response type for a placed order that adds no fields to BaseRespModel.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class XJYFuturesOrderSuccessModuleInfo extends BaseRespModel {

}
