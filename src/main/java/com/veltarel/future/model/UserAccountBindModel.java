/*
 * Response saying whether the user has a bound account; the flag arrives as a string in
 * DataBean.userBind, read and written through its getter and setter.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

/**
 * 用户是否绑定新教易账号
 */
public class UserAccountBindModel extends BaseRespModel {

    public DataBean data;

    public static class DataBean extends BaseModel {
        private String userBind;

        public String getUserBind() {
            return userBind;
        }

        public void setUserBind(String userBind) {
            this.userBind = userBind;
        }
    }

}
