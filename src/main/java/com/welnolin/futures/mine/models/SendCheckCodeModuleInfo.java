/*
 * Response carrying a top-level code string, which starts as an empty string.
 */
package com.welnolin.futures.mine.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class SendCheckCodeModuleInfo extends BaseRespModel {
    public String code = "";
}
