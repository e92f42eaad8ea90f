/*
 * Response model for a product's detail: the quote itself, display switches for the chart, order
 * book and analysis panels, exchange data and tags. Most fields are public and filled from JSON.
 * The attached-product fields are private and reached only through getAttachedQuoteInfo, which
 * packages them when present. Nested types describe the exchange, market, indicator, order-button
 * and attached-product parts.
 */
package org.veltarel.finance.trade.modules;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.netmodel.BaseModel;

/**
 * 产品详情接口
 */
public class GetQuotesDetailModule extends BaseModel {
  public QuotesBean quotes;
  /**
   * Defaults to 1 when the JSON omits it. Several string flags below default to "0" or to empty
   * text rather than null.
   */
  public int oneHandWeight = 1;
  public String isCH = "0";//是否分时图
  public String isBilateral = "";//是否是两只一码
  public String gearDisplay = "0";//买卖盘的档数
  public String tradingUnit = "";
  public int tradeStatus;//是否有交易，如果为1是有交易，可以访问点差宝数据
  public List<ButtonInfoList> buttonInfoList;//下单按钮信息, 存在表示 不展示下单按钮
  //是否特征行情，0:否，1:是,其中是的情况，需要去读forecastQuoteDetail，获取到气泡的文案和主力合约的id
  public int isForecastQuote = 0;
  public ForecastQuoteDetail forecastQuoteDetail;
  public int goldTrade;//开关，是否展示 定金交易 按钮
  public int needDKB;  // 1 需要点差宝
  public int needDYFX;// 1 需要对赢分析
  public int needZNFX;  // 1 需要智能分析
  public int needWD;   // 1 需要微点
  public MarketEntity market;
  public TypeEntity type;

  public QuotesBean dominantContract;
  public int isHaveAdvertise;  // 是否有新消息数量
  public ArrayList<GroupTagModule> tags;

  public int topicNum;  // 评论话题条数
  // 行情指标列表
  public List<QuoteIndexList> quoteIndexList;
  public String exchangeId = "";

  public String minPrice;//大豆油品（条件交易）
  /**
   * Private, and read only through getAttachedQuoteInfo.
   */
  private String isAttachedQuote = "0";//是否为附带品
  private List<String> attachedQuote;//关联的附带品列表
  public int showType;//0(默认):走原成分项,不显示组合; 1:走原成分项,显示组合; 2:走新成分项;

  public AttachedQuoteInfo getAttachedQuoteInfo() {
    // Returns a wrapper only when the flag is neither empty nor "0" and the list has entries.
    // Example: flag "1" with ["A"] gives a wrapper, while flag "1" with an empty list, or flag
    // "0", gives null.
    if (!TextUtils.isEmpty(isAttachedQuote) && !"0".equals(isAttachedQuote) && attachedQuote != null && attachedQuote.size() != 0) {
      return new AttachedQuoteInfo(isAttachedQuote, attachedQuote);
    } else {
      return null;
    }
  }

  public int isTrade;//是否交易,1是不能交易,0是可以交易

  public int isUnitConversion;//是否折算单位

  public List<Exchanges> exchanges;//交易所动态信息

  public BBRBean bbrData;

  //产品交易所相关
  public static class Exchanges extends BaseModel {
    public int qid;
    public String exchangeCode;
    public String exchangeName;
    public String buttonText;
  }

  public static class TypeEntity extends BaseModel {
    public int tradeable;  // 0不能交易，1能交易
    /**
     * The JSON keys code, android-url and name are read into exchangeCode, url and typeName.
     */
    @SerializedName("code")
    public String exchangeCode = "";  // 交易所类型
    public String exchange_name = "";//交易所名称
    public String type = "";//期货 类型
    @SerializedName("android-url")
    public String url = "";//期货地址
    @SerializedName("name")
    public String typeName = "";//期货 类型名字
    public int isLogin;// 0登陆  1未登陆
    public int isPhone; //是否手机，0否1是
    public String action = "";
    public int trade_type;// 1 期货 2期货力
    public NameShortEntity name_short;//期货力需要的简称Modle

    public static class NameShortEntity extends BaseModel {
      public String name_short;
    }
  }

  public static class MarketEntity extends BaseModel {
    public String market = "";
  }

  public static class QuoteIndexList extends BaseModel {
    public String indexId;
    public String name;
    public String code;
    public String pictureUrl;
    public int isStandRemind;
    public String reminderDefaultCycle;
    public List<Integer> kCycle;
    public String indicatorDefaultPeriod;
  }

  public static class ButtonInfoList extends BaseModel {
    public String name;//下单按钮名称
    public String url;//跳转地址
  }

  public static class AttachedQuoteInfo extends BaseModel {
    public String isAttachedQuote = "0";//是否为附带品，1-是，0-否
    public List<String> attachedQuote;//关联的附带品列表

    /**
     * Keeps the given list reference rather than a copy.
     */
    public AttachedQuoteInfo(String isAttachedQuote, List<String> attachedQuote) {
      this.isAttachedQuote = isAttachedQuote;
      this.attachedQuote = attachedQuote;
    }
  }
}
