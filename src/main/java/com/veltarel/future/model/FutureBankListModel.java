package com.veltarel.future.model;

import java.util.ArrayList;

import org.veltarel.finance.trade.modules.ConfigListModule;
import org.veltarel.netmodel.BaseModel;

/**
 * @目标: 期货银行列表model <p/><p/>
 */
public class FutureBankListModel extends ConfigListModule {
    /**
     * Bank descriptions come in two lists, the plain one and the one suffixed _790.
     */
    public ArrayList<BankDescription> description_790;
    public ArrayList<BankDescription> descriptions;  //银行描述

    /**
     * A non-static inner class, so each instance is tied to an enclosing FutureBankListModel.
     */
    public class BankDescription extends BaseModel {
        public String smallDesc = "";
        public String desc = "";
    }

    /**
     * The -1 defaults lie outside every listed flag code.
     */
    public int recommend = -1;  //自动转入主力银行
    public int bindFlag = -1;  //银行绑定状态 0未绑定 1绑定 2显示签约去银行 3已签约
    /**
     * Codes run 0 to 4 per the inline note; 1 is the "opened but not bound" state.
     */
    public int openAccountFlag = -1;  //0显示去开户 1开户成功未绑定await_bound 2开户成功已绑定显示我知道了 3开户审核中 4开户审核失败
    public String backGroundImgUrl = "";  //底部blaner图

    public String url_790 = "";  //引导转入
    public String action_790 = "";  //引导转入

}
