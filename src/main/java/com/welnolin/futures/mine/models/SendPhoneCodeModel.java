/*
 * Payload with a captcha string that starts empty and a code that starts as null.
 */
package com.welnolin.futures.mine.models;

import com.welnolin.finance.mvp.BaseModel;

public class SendPhoneCodeModel extends BaseModel {

    public String captcha = "";
    public String code;
}
