/*
 * Response whose data is a single string that states whether a check was correct.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class XJYFuturesUserBullIsSureModule extends BaseRespModel {

    public String data;//是否正确：正确和错误
}
