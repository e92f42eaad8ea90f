/*
 * Trading parameters for one variety: ratio, unit, agreement and finance ids, limit and margin
 * percentages, and precision settings.
 */
package org.veltarel.finance.quotes.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

public class PFTradeVarietyModule extends BaseModel {
    public int Ratio;//保证金率
    public int Unit;//交易单位
    public String AgreementCode = "";//约定编号
    public String AgreementNo = "";//合同编号
    public String FinanceID = "";//品种ID
    public String RangePercent = "";//涨跌限制
    public String CautionMoneyPercent = "";//初始保证金
    @SerializedName("MinTrade")
    public double minUnit = 0.01;//最小变动
    @Expose
    public int digits = 2;
    @SerializedName("diff")
    public String productCount = "10";

    //Arith 处理三种平
    public int type = 0;
}
