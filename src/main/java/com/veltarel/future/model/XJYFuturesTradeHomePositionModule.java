/*
 * Holds one open position for the trading screen, with most price and volume values kept as the
 * strings they arrive as. Several JSON keys map to differently named fields through
 * SerializedName. The accessor methods convert those strings to numbers on demand with
 * DecimalUtils, so callers compare volumes and prices without parsing them themselves.
 */
package com.veltarel.future.model;

import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.DecimalUtils;
import org.veltarel.netmodel.BaseModel;

/**
 * 持仓
 *
 */

public class XJYFuturesTradeHomePositionModule extends BaseModel {
    public int itemType;

    /**
     * 委托方向
     * 1 买单
     * 2 卖单
     */
    @SerializedName("direction")
    public String direct = "";// 买卖方向
    /**
     * Filled from the key floatingPrice.
     */
    @SerializedName("floatingPrice")
    public String consultFlat = "";// 参考浮亏
    /**
     * qid comes from the key financeID, while agreementCode below is read from its own key.
     */
    @SerializedName("financeID")
    public String qid = "";// 品种ID
    public String agreementCode = "";// 品种ID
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
    @SerializedName("minTrade")
    public String minUnit = "0.01";
    public String ratio = "1";// 除数
    public String amountPerHand = "";// 每手金额
    public double positionProfit;// 浮盈

    public String averageHoldPrice = "";//持仓均价
    public int isFloat;
    public String percent = "";
    public String rangePercent = "";
    /**
     * Filled from the key lastPrice; it has no default, so it is null when the key is absent.
     */
    @SerializedName(value = "lastPrice")
    public String newPrice;//现价
    public String buyEvenPrice;
    public String saleEvenPrice;
    public String buyHoldVolume;
    public String saleHoldVolume;
    public String buyHoldFreeze;
    public String saleHoldFreeze;
    public String todayPosition;
    public String yesterdayPosition;
    public int volume;
    public boolean isbuy;
    public int digits = 2;
    public int productCount = 10;

    public String ruleId = "";
    public int isRuleSetted;
    public String isAlwaysValid = "";
    public String positionMargin = "";
    public String preSettlementPrice = "";
    public String openPrice = "";
    public String profit = "";
    public String loss = "";
    public String avgPrice;


    /**
     * 判断平买的用这个来判断
     */
    public int getIntBuyHoldVolume() {
        // The parsed double is cast to int, which drops the fraction toward zero: 3.9 becomes 3
        // and -2.5 becomes -2. The three getters below cast the same way.
        return (int) DecimalUtils.parseDouble(buyHoldVolume);
    }

    /**
     * 判断平卖的用这个来判断
     */
    public int getIntSaleHoldVolume() {
        return (int) DecimalUtils.parseDouble(saleHoldVolume);
    }

    /**
     * 判断平买用这个判断
     */
    public int getIntBuyHoldFreeze() {
        return (int) DecimalUtils.parseDouble(buyHoldFreeze);
    }

    /**
     * 判断平卖用这个判断
     */
    public int getIntSaleHoldFreeze() {
        return (int) DecimalUtils.parseDouble(saleHoldFreeze);
    }

    public double getDoubleNewPrice() {
        return DecimalUtils.parseDouble(newPrice);
    }

    public double getDoubleMinUnit() {
        return DecimalUtils.parseDouble(minUnit);
    }

    public int getIntDouble() {
        // Parses ratio with parseInt rather than parseDouble, so the default ratio "1" yields 1.
        return DecimalUtils.parseInt(ratio);
    }

    public double getDoubleAmountPerHand() {
        return DecimalUtils.parseDouble(amountPerHand);
    }
}
