/*
 * Response to a long or short input, whose data type adds no fields beyond its base model.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：用户输入 多 or 空 后接口返回实体
 */

public class UserBullIsSureModule extends BaseRespModel {

    public Data data;

    public static class Data extends BaseModel {
    }

}
