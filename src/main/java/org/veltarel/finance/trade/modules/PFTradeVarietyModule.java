/*
 * Describes one tradable variety: agreement codes, ratio, unit, price-limit and margin
 * percentages, minimum trade unit, decimal digits and product count.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

public class PFTradeVarietyModule extends BaseModel {


  public String AgreementCode;
  public String AgreementNo;
  public String FinanceID;
  public int Ratio;
  public int Unit;
  public String RangePercent = "";//涨停范围
  public String CautionMoneyPercent = "";//保证金
  public String sgeCautionMoneyPercent = "";//上海黄金、上海金 保证金  如果 该字段为0或者空  走之前保证金字段 CautionMoneyPercent; 如果该字段不为空且不为零 用该字段

  /**
   * The JSON keys MinTrade and diff fill minUnit and productCount; when they are absent, the
   * defaults 0.01 and "10" remain.
   */
  @SerializedName("MinTrade")
  public double minUnit = 0.01;//最小交易单位

  @Expose
  public int digits = 2;//小数位数

  @SerializedName("diff")
  public String productCount = "10";//产品数量

  public int type = 0;//操盘高手分组产品编码

  /**
   * Starts the codes and percentages as empty strings rather than null.
   */
  public PFTradeVarietyModule() {
    AgreementCode = "";
    AgreementNo = "";
    FinanceID = "";

    RangePercent = "";
    CautionMoneyPercent = "";
  }

}
