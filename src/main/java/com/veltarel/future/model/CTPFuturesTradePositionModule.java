package com.veltarel.future.model;

import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.DecimalUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.tradeservice.base.BaseTradePositionModule;

/**
 * @目标:持仓品种列表实体 <p/><p/>
 */
public class CTPFuturesTradePositionModule extends BaseTradePositionModule {

    /**
     * Gson fills this from the JSON key "direction", not "direct", and getDirect returns it
     * unchanged.
     */
    @SerializedName("direction")
    public String direct = "";//BASE_BULL = "0";BASE_BEAR = "1";
    private String buyEvenPrice;
    private String saleEvenPrice;
    private String buyHoldVolume;
    private String saleHoldVolume;
    private String buyHoldFreeze;
    private String saleHoldFreeze;
    private String amountPerHand = "";
    /**
     * Filled from the JSON key "lastPrice"; getDoubleNewPrice parses it into a double on every
     * call.
     */
    @SerializedName("lastPrice")
    public String newPrice; //最新价
    /**
     * Filled from the JSON key "floatingPrice" and returned as is by getConsultFlat.
     */
    @SerializedName("floatingPrice")
    public String consultFlat = ""; //参考浮盈
    public String qid = "";
    public int ratio;
    public String agreementName = "";
    public String showCode = "";
    public String realEnableAmount = "";
    public String percent = "";
    public String rangePercent = "";
    public String minUnit = "0.01";

    @Override
    public int getIntBuyHoldVolume() {
        // The int cast truncates toward zero, so a parsed 3.9 becomes 3 and -1.5 becomes -1; the
        // three other volume getters below behave the same.
        return (int) DecimalUtils.toDouble(buyHoldVolume);
    }

    @Override
    public int getIntSaleHoldVolume() {
        return (int) DecimalUtils.toDouble(saleHoldVolume);
    }

    @Override
    public int getIntBuyHoldFreeze() {
        return (int) DecimalUtils.toDouble(buyHoldFreeze);
    }

    @Override
    public int getIntSaleHoldFreeze() {
        return (int) DecimalUtils.toDouble(saleHoldFreeze);
    }

    @Override
    public double getDoubleNewPrice() {
        return DecimalUtils.toDouble(newPrice);
    }

    @Override
    public double getDoubleAmountPerHand() {
        return DecimalUtils.toDouble(amountPerHand);
    }

    @Override
    public String getBuyEvenPrice() {
        return buyEvenPrice;
    }

    @Override
    public String getSaleEvenPrice() {
        return saleEvenPrice;
    }

    @Override
    public double getDoubleBuyEvenPrice() {
        return NumberUtils.parseDouble(buyEvenPrice);
    }

    @Override
    public double getDoubleSaleEvenPrice() {
        return NumberUtils.parseDouble(saleEvenPrice);
    }

    @Override
    public String getAgreementCode() {
        // Returns showCode, so the base-class agreement code of this row is the showCode field;
        // this class declares no agreementCode field.
        return showCode;
    }

    @Override
    public String getAgreementName() {
        return agreementName;
    }

    @Override
    public String getConsultFlat() {
        return consultFlat;
    }

    @Override
    public String getDirect() {
        return direct;
    }

}
