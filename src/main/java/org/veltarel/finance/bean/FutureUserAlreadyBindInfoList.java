/*
 * Response model whose data field carries a list of FutureUserInfoData entries.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * exchange/queryUserFuturesList 的返回: 用户已绑定的期货账户, 按期货公司分组
 */
public class FutureUserAlreadyBindInfoList extends BaseRespModel {

    public ArrayList<FutureUserInfoData> data;
}
