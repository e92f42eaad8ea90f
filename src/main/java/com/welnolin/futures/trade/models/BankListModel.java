/*
 * One bank entry: status flags, image and action strings, and two description lists, built on the
 * config-list base.
 */
package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

import org.veltarel.finance.trade.modules.ConfigListModule;

public class BankListModel extends ConfigListModule{
    /**
     * The int flags start at -1, outside every listed code, so a flag that was never set stays
     * distinct from any listed state.
     */
    public int recommend = -1; //0推荐使用；1不推荐使用
    public int bindFlag = -1; //0未绑卡；1 绑定平安卡；2绑定其他银行卡；3已同步到关联平安卡；4绑定平安卡并同步到关联平安卡
    public int openAccountFlag = -1; //0未开户；1已开户
    public String backGroundImgUrl = ""; //图片地址	String
    public String url_790 = ""; //跳转图片地址	String
    public String action_790 = ""; //图片点击动作	String
    public ArrayList<BankDescription> description_790;
    public ArrayList<BankDescription> descriptions;//添加银行列表描述

    /**
     * Non-static, so each instance needs an enclosing BankListModel.
     */
    public class BankDescription extends BaseModel {

        public String smallDesc = ""; //银行描述
        public String desc = ""; //银行描述
    }
}
