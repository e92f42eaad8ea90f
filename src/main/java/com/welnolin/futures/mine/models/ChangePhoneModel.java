/*
 * Data object holding two integer flags, phoneRegistered and needRegisterYWP, for a phone change.
 */
package com.welnolin.futures.mine.models;

import com.welnolin.finance.mvp.BaseModel;

public class ChangePhoneModel extends BaseModel {

    public int phoneRegistered;
    public int needRegisterYWP;

}
