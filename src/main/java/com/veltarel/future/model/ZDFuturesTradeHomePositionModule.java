/*
 * Holds one open position for the trading screen, with most price and volume values kept as the
 * strings they arrive as. Most JSON keys here are capitalized and map to lower-case field names
 * through SerializedName. The accessor methods turn those strings into numbers with DecimalUtils
 * when asked, so callers get volumes and prices without parsing them.
 */
package com.veltarel.future.model;

import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.DecimalUtils;
import org.veltarel.netmodel.BaseModel;

/**
 * 持仓
 *
 */

public class ZDFuturesTradeHomePositionModule extends BaseModel {
    public int itemType;

    /**
     * 委托方向
     * 1 买单
     * 2 卖单
     */
    @SerializedName(value = "Direction")
    public String direct = "";// 买卖方向
    @SerializedName(value = "FloatingPrice")
    public String consultFlat = "";// 参考浮亏
    @SerializedName("financeID")
    public String qid = "";// 品种ID
    /**
     * agreementCode and agreementName are read from the capitalized keys AgreementCode and
     * AgreementName.
     */
    @SerializedName("AgreementCode")
    public String agreementCode = "";// 品种ID
    @SerializedName("AgreementName")
    public String agreementName = "";// 品种名称
    public String realEnableAmount = "";// 可用用金
    public String AgreementNo = "";// 合约号
    /**
     * 即第多少手
     */
    public int num;
    public int num_total;//总共多少手单
    /**
     * 最小止损单位
     * */
    @SerializedName(value = "MinTrade")
    public String minUnit = "0.01";
    public String ratio = "1";// 除数
    public String amountPerHand = "";// 每手金额
    public double staringFloating;// 浮盈
    public String avgPrice;//持仓均价
    public String averageHoldPrice = "";
    public int isFloat;
    public String percent = "";
    public String rangePercent = "";
    @SerializedName(value = "lastPrice")
    public String newPrice;//现价
    public String BuyEvenPrice;
    public String SaleEvenPrice;
    public String BuyHoldVolume;
    public String SaleHoldVolume;
    public String BuyHoldFreeze;
    public String SaleHoldFreeze;
    public int volume;
    public boolean isbuy;
    public int digits = 2;
    public int productCount = 10;

    public String ruleId = "";
    public int isRuleSetted;

    public String isAlwaysValid = "";
    public String profit = "";
    public String loss = "";

    /**
     * 判断平买的用这个来判断
     */
    public int getIntBuyHoldVolume() {
        // The parsed double is cast to int, which truncates toward zero: 3.9 becomes 3. The three
        // getters below cast the same way.
        return (int) DecimalUtils.parseDouble(BuyHoldVolume);
    }

    /**
     * 判断平卖的用这个来判断
     */
    public int getIntSaleHoldVolume() {
        return (int) DecimalUtils.parseDouble(SaleHoldVolume);
    }

    /**
     * 判断平买用这个判断
     */
    public int getIntBuyHoldFreeze() {
        return (int) DecimalUtils.parseDouble(BuyHoldFreeze);
    }

    /**
     * 判断平卖用这个判断
     */
    public int getIntSaleHoldFreeze() {
        return (int) DecimalUtils.parseDouble(SaleHoldFreeze);
    }

    public double getDoubleNewPrice() {
        return DecimalUtils.parseDouble(newPrice);
    }

    public double getDoubleMinUnit() {
        return DecimalUtils.parseDouble(minUnit);
    }

    public int getIntDouble() {
        // Parses ratio as an int, so the default "1" returns 1.
        return DecimalUtils.parseInt(ratio);
    }

    public double getDoubleAmountPerHand() {
        return DecimalUtils.parseDouble(amountPerHand);
    }
}
