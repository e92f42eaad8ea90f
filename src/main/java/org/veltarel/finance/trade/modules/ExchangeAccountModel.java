package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

public class ExchangeAccountModel extends BaseModel {


    public String desc;  // 描述
    public String ch_desc; // 新描述
    public int status; // 1 正常 2禁止 3注销 4未申请  5申请中 6申请失败
    public int step_detail;  // 1认证流程1-8  2认证流程6-8
    public int is_kd;  // 1 可点击  2  不可点击
    /**
     * When the field is absent, the default 0 selects the old account-opening interface.
     */
    public int new_jump=0;  //0 旧接口开户  1新接口
    public String account; // 产品云账户
    public String sign_url; //电子签名url
}
