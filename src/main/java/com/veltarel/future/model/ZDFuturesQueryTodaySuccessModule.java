package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesQueryTodaySuccessModule extends BaseModel {

    /**
     * None of these has a SerializedName, so renaming any field breaks its mapping from the
     * payload.
     */
    public String BargainAmount = "";//货量
    public String EntrustNo = "";//委托号
    public String BargainNo = "";//成交号
    public String BargainPrice = "";//成交价
    public String BargainDate = "";//成交时间
    public String Charge = "";//手续费
    public String BusinessWay = "";//买卖方向
    public String BargainTime = "";//成交时间
    public String AgreementCode = "";//合约代码商品代号
    public String BargainMoney = "";//成交金额
    public String NaturalDte = "";//委托指令
    public String KaratEvenFlag = "";//开平仓标志
    public String StrongEvenFlag = "";//投机套保
    /**
     * 买卖
     */
    public String EntrustDirection = "";
    public String AgreementName = "";
    public int itemType;//首页分区标记属性
    public boolean showTopLine = true;//是否显示顶部线
}
