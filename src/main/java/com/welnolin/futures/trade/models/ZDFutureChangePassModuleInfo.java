/*
 * Reply to a fund password change, carrying its payload as one plain string.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：期货修改资金密码
 */

public class ZDFutureChangePassModuleInfo extends BaseRespModel {
    public String data = "";

}
