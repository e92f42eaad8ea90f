/*
 * Response type for a placed order that adds no fields of its own.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesOrderSuccessModuleInfo extends BaseRespModel {

}
