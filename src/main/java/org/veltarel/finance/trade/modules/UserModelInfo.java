/*
 * Response wrapper whose data field holds the parsed UserBean.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.UserBean;

/**
 * 用户登录、用户信息接口返回
 */
public class UserModelInfo extends BaseRespModel {
    public UserBean data;
}
