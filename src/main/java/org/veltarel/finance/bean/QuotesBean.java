package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

import org.ellalix.log.Logger;

import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.NumberUtils;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class QuotesBean extends BaseModel implements Cloneable {
    /**
     * Compared with TextUtils.equals by cloneTcpBean and cloneBean, which reject a source with a
     * different id; cloneFloatBean and clonePKBean overwrite it instead.
     */
    public String id = "";
    public String name = "";
    public boolean needToastTips;
    public int showType;
    public boolean isTop;
    public int isDominantContract;
    public int itemType;
    public int sellOrBuy;

    // 分享信息相关字段--------------
    public String action = ""; // 控制分享HTML5,还是拦截分享交易详情页面
    public String url = "";
    public int isLogin;// 交易的时候,是否需要登录的标识 0：不需要 1：需要
    public int isPhone;// 交易的时候,是否需要手机绑定标识 0：不需要 1：需要

    /**
     * 涨跌值
     */
    public double floatOffset;


    public int trade_type;
    public int tradeable; // 是否可交易 0不可交易 1，可交易

    /**
     * The core price fields default to "0.0" so the getDouble getters have a number to parse
     * before any data arrives; the range and statistics strings below default to empty instead.
     */
    private String nowPrice = "0.0";// 当前价格---现价，和最新价是一个概念
    private String buy = "0.0"; // 买入价
    private String sell = "0.0";// 卖出价
    public String time;// 时间戳
    private String settlementPrice = "0.0";// 结算价
    private String top = "0.0"; // 最高价
    private String low = "0.0"; // 最低价
    private String average = "0.0"; // 均价
    private String open = "0.0"; // 开盘价
    private String closePrice = "0.0"; // 今收价,收盘价
    private String last_close = "0.0";// 昨收价、、昨结算价
    private String max52Price = "";// 52周最高
    private String min52Price = "";// 52周最低
    private String maxYearPrice = "";// 当年最高
    private String minYearPrice = "";// 当年最低
    private String maxHistoryPrice = "";// 历史最高
    private String minHistoryPrice = "";// 历史史低
    private String incRange = "";// 涨跌幅＝（当前价－前收盘价）/前收盘价
    private String spread = "";// 涨跌点＝（当前价－前收盘价）
    private String upPrice = "";// 涨停价
    private String downPrice = "";// 跌停价
    private String dealVol = "";// 成交量
    private String trueHoldNum = "";// 持仓量
    private String dealMoney = "";// 成交额,金额
    private String dayIncrHoldNum = "";// 日增仓
    private String isCH = "";
    /**
     * Copied by cloneBean and cloneOtherBean only, not by cloneTcpBean or cloneFloatBean, and it
     * is not parceled.
     */
    public int tradeNumber;// 当前正在交易的人数
    // ---------------------------------

    public int pktype;

    public int digits = -1; // 小数精度, 默认-1

    public int priceFlag;

    /**
     * marginString is filled as text by setMarginString(double) and parsed back by
     * getMarginDouble; mp is carried as text only.
     */
    public String marginString = "0", mp = "0"; // 涨跌额, 涨跌百分比

    /**
     * Freshness stamp checked by cloneTcpBean, cloneBean and cloneFloatBean: a source is merged
     * only if its value is greater than or equal to this one, and the merge then adopts the
     * source's value.
     */
    public long updatetime;

    public String dealVolume = ""; // 成交量

    public double point = 0; // 涨跌点

    public int compare = 0;
    public String color = "#000000"; // 颜色标识

    public String priceBuyOne = "0", priceSellOne = "0";

    /**
     * Starts null rather than empty; cloneTcpBean keeps the current value when the source's is
     * empty, while cloneBean and cloneOtherBean always overwrite it.
     */
    public String minPrice;// 最小变动价

    public String code = "";

    public String holdNum = "";// 持仓量字段

    public String exchangeCode = "";// 交易所code

    public String market = ""; // 市场

    public String name_short = ""; // name简写

    public String exchange_name = ""; // 交易所名称

    public String limitUp = "0"; // 涨停

    public String limitDown = "0"; // 跌停

    public String typeName = ""; // 市场标签

    public String remark = "";

    public String type = "";
    /**
     * Kept as text and parsed only on read by getBullNum; bearNum works the same way through
     * getBearNum.
     */
    public String bullNum = ""; // 牛方数量
    public String closeToDelivery = ""; // 临近交割 "1"
    public String noActive = ""; // 非活跃合约 "1"
    public String bearNum = ""; // 熊方数量
    /**
     * Copied by cloneBean and cloneOtherBean; cloneTcpBean and cloneFloatBean leave it untouched.
     */
    public String contractQid = ""; // 对应一对多qid

    public int flag; // 涨跌标记, 区分是红色还是绿色

    public boolean checked; // 是否被选中

    public boolean islost;

    public int hasTradeLayout;// 是否含有交易布局

    public double getFloatOffset() {
        return this.floatOffset;
    }

    public void setFloatOffset(double floatOffset) {
        this.floatOffset = floatOffset;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public int getPriceFlag() {
        return priceFlag;
    }

    public void setPriceFlag(int priceFlag) {
        this.priceFlag = priceFlag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(String settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public double getDoubleSettlementPrice() {
        return NumberUtils.toDouble(settlementPrice);
    }

    public String getBuy() {
        return buy;
    }

    public double getDoubleBuy() {
        return NumberUtils.toDouble(buy);
    }

    public double getDoubleOpen() {
        return NumberUtils.toDouble(open);
    }

    public double getDoubleLow() {
        return NumberUtils.toDouble(low);
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getSell() {
        return sell;
    }

    public double getDoubleSell() {
        return NumberUtils.toDouble(sell);
    }

    public double getDoubleNowPrice() {
        return NumberUtils.toDouble(nowPrice);
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getTop() {
        return top;
    }

    public double getDoubleTop() {
        return NumberUtils.toDouble(top);
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }


    public void setMarginPercent(String mp) {
        this.mp = mp;
    }

    public String getMarginPercent() {
        return mp;
    }

    public String getLastClose() {
        return last_close;
    }

    public float getBullNum() {
        return org.veltarel.finance.network.NumberUtils.parseFloat(this.bullNum);
    }

    public float getBearNum() {
        return org.veltarel.finance.network.NumberUtils.parseFloat(this.bearNum);
    }

    /**
     * 获取最新昨收或结算价
     */
    public String getLastCloseOrSettlementPrice() {
        // Returns settlementPrice when CommonUtils.isSpecialType accepts this id, otherwise
        // last_close; either way the stored string is returned unchanged.
        return CommonUtils.isSpecialType(id) ? getSettlementPrice() : getLastClose();
    }

    /**
     * 获取最新昨收或结算价
     */
    public double getDoubleLastCloseOrSettlementPrice() {
        // Makes the same id-based choice as the string version, but returns the chosen field
        // parsed to a double.
        return CommonUtils.isSpecialType(id) ? getDoubleSettlementPrice() : getDoubleLastClose();
    }

    public void setLastClose(String last_close) {
        this.last_close = last_close;
    }

    public double getDoubleLastClose() {
        return NumberUtils.toDouble(last_close);
    }

    /**
     * Sets the public time field, which is separate from updatetime; the clone guards never look
     * at it.
     */
    public void setTimestamp(String time) {
        this.time = time;
    }

    public String getTimestamp() {
        return time;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDayIncrHoldNum(String dayIncrHoldNum) {
        this.dayIncrHoldNum = dayIncrHoldNum;
    }

    public String getDayIncrHoldNum() {
        return dayIncrHoldNum;
    }

    public double getDoubleDealMoney() {
        return NumberUtils.toDouble(dealMoney);
    }

    public void setDealVolume(String dealVolume) {
        this.dealVolume = dealVolume;
    }

    public String getDealVolume() {
        return dealVolume;
    }

    /**
     * Converts dealVol, the field that the clone methods and the parcel carry; setDealVolume and
     * getDealVolume work on the separate dealVolume field.
     */
    public double getDoubleDealVolume() {
        return NumberUtils.toDouble(dealVol);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getIsCH() {
        return isCH;
    }

    public void setIsCH(String isCH) {
        this.isCH = isCH;
    }

    /**
     * Parses marginString with the network NumberUtils. setMarginString stores String.valueOf of a
     * double, so 1.5 is stored as "1.5" and 2 as "2.0".
     */
    public double getMarginDouble() {
        return org.veltarel.finance.network.NumberUtils.parseDouble(marginString);
    }

    public void setMarginString(double margin) {
        this.marginString = String.valueOf(margin);
    }

    public String getMarginString() {
        return marginString;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public void setCompare(int compare) {
        this.compare = compare;
    }

    public int getCompare() {
        return compare;
    }

    public void setSellOrBuy(int sellOrBuy) {
        this.sellOrBuy = sellOrBuy;
    }

    public int getSellOrBuy() {
        return sellOrBuy;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String tname = ""; // 自选股用于排序的标识tname 加入到自选股列表的时间戳
    //一对多对应竞赛string
    public String qid = "";

    /**
     * 卖五档数据
     */
    public ArrayList<TradeTransactionModel.CurFloatPrice> sellPair;

    /**
     * 买五档数据
     */
    public ArrayList<TradeTransactionModel.CurFloatPrice> buyPair;

    /**
     * Starts as an empty list, whereas sellPair and buyPair stay null until assigned; no clone
     * method and neither parcel path touches boa or zdboa.
     */
    public ArrayList<TradeTransactionModel.CurFloatPrice> boa = new ArrayList<TradeTransactionModel.CurFloatPrice>(); // 买卖五档
    public ArrayList<TradeTransactionModel.CurFloatPrice> zdboa = new ArrayList<TradeTransactionModel.CurFloatPrice>();

    public static final int TYPE_DEALERSHIP = 1; // 自营
    public static final int TYPE_MATCHMAKING = 2; // 撮合

    // 获取可交易状态
    public boolean needLogin() {
        // True only when isLogin is exactly 1; the default 0 and any other value give false.
        return isLogin == 1 ? true : false;
    }

    public boolean needPhone() {
        // Same rule as needLogin, applied to isPhone: only the value 1 gives true.
        return isPhone == 1 ? true : false;
    }

    // 是否跳转H5
    public boolean isJump2H5() {
        // Exact, case-sensitive match on "HTML5". Calling equals on the constant means a null
        // action gives false instead of throwing.
        return "HTML5".equals(action);
    }

    public void cloneTcpBean(QuotesBean quotesBean) {
        // Accepts the update only when the ids match (TextUtils.equals, so two null ids also
        // match) and the incoming stamp is not older. With this bean at 1000, an update stamped
        // 1000 or 1001 is merged; one stamped 999 falls through to the log below and changes
        // nothing.
        if (quotesBean.updatetime >= this.updatetime && TextUtils.equals(this.id, quotesBean.id)) {
            // 详情用的字段--------------------------------------
            this.code = quotesBean.code;
            this.name = quotesBean.name;
            this.buy = quotesBean.buy;// 买入价
            this.sell = quotesBean.sell;// 卖出价
            this.nowPrice = quotesBean.nowPrice;// 当前价格---现价，和最新价是一个概念
            this.top = quotesBean.top; // 最高价
            this.low = quotesBean.low; // 最低价
            this.open = quotesBean.open; // 开盘价
            // 涨跌额
            this.marginString = quotesBean.marginString;
            // 涨跌幅
            this.mp = quotesBean.mp;
            this.color = quotesBean.color;
            // Adopting the source's stamp means any later update with an older stamp is rejected
            // by this guard.
            this.updatetime = quotesBean.updatetime;
            this.flag = quotesBean.flag;
            this.last_close = quotesBean.last_close;
            // The depth lists are assigned by reference, so afterwards both beans share the same
            // list objects, and changes made through one show in the other.
            this.sellPair = quotesBean.sellPair;
            this.buyPair = quotesBean.buyPair;
            this.digits = quotesBean.digits;
            this.settlementPrice = quotesBean.settlementPrice;
            this.holdNum = quotesBean.holdNum;// 持仓量
            this.code = quotesBean.code;

            // 期权细节
            this.bearNum = quotesBean.bearNum;
            this.bullNum = quotesBean.bullNum;

            // 行情
            this.max52Price = quotesBean.max52Price;// 52周最高
            this.min52Price = quotesBean.min52Price;// 52周最低
            this.maxYearPrice = quotesBean.maxYearPrice;// 当年最高
            this.minYearPrice = quotesBean.minYearPrice;// 当年最低
            this.maxHistoryPrice = quotesBean.maxHistoryPrice;// 历史最高
            this.minHistoryPrice = quotesBean.minHistoryPrice;// 历史史低
            this.incRange = quotesBean.incRange;// 涨跌幅＝（当前价－前收盘价）/前收盘价
            this.spread = quotesBean.spread;// 涨跌点＝（当前价－前收盘价）
            this.upPrice = quotesBean.upPrice;// 涨停价
            this.downPrice = quotesBean.downPrice;// 跌停价
            this.dealVol = quotesBean.dealVol;// 成交量
            this.trueHoldNum = quotesBean.trueHoldNum;// 持仓量
            this.dealMoney = quotesBean.dealMoney;// 成交额,金额
            this.dayIncrHoldNum = quotesBean.dayIncrHoldNum;// 日增仓
            this.nowPrice = quotesBean.nowPrice;

            // 最小变动价为空时不覆盖
            if (!TextUtils.isEmpty(quotesBean.minPrice)) {
                this.minPrice = quotesBean.minPrice;
            }
            // This return is what keeps the stale-data log below from running after a successful
            // merge.
            return;
        }
        // 过期的TCP数据,丢弃
        Logger.log("Tcp quotesBean updateTime error........" + quotesBean.updatetime);
    }

    public void cloneBean(QuotesBean quotesBean) {
        // Uses the same guard as cloneTcpBean. Beyond the price fields it also copies the layout
        // and feature flags (hasTradeLayout, showType, hasAnalysis, hasBBR, hasDefer), contractQid
        // and tradeNumber.
        if (quotesBean.updatetime >= this.updatetime && TextUtils.equals(this.id, quotesBean.id)) {
            // 详情用的字段--------------------------------------
            this.code = quotesBean.code;
            this.name = quotesBean.name;
            this.buy = quotesBean.buy; // 买入价
            this.sell = quotesBean.sell; // 卖出价
            this.nowPrice = quotesBean.nowPrice; // 当前价格
            this.top = quotesBean.top; // 最高价
            this.low = quotesBean.low; // 最低价
            this.open = quotesBean.open; // 开盘价
            // 涨跌额
            this.marginString = quotesBean.marginString;
            // 涨跌幅
            this.mp = quotesBean.mp;
            this.color = quotesBean.color;
            this.updatetime = quotesBean.updatetime;
            this.flag = quotesBean.flag;
            this.last_close = quotesBean.last_close;
            this.sellPair = quotesBean.sellPair;
            this.buyPair = quotesBean.buyPair;
            this.digits = quotesBean.digits;
            this.settlementPrice = quotesBean.settlementPrice;
            this.holdNum = quotesBean.holdNum;// 持仓量
            this.hasTradeLayout = quotesBean.hasTradeLayout;
            this.showType = quotesBean.showType;
            this.hasAnalysis = quotesBean.hasAnalysis;
            this.hasBBR = quotesBean.hasBBR;
            this.hasDefer = quotesBean.hasDefer;
            this.code = quotesBean.code;
            this.bearNum = quotesBean.bearNum;
            this.bullNum = quotesBean.bullNum;
            this.contractQid = quotesBean.contractQid;

            // 行情
            this.max52Price = quotesBean.max52Price;// 52周最高
            this.min52Price = quotesBean.min52Price;// 52周最低
            this.maxYearPrice = quotesBean.maxYearPrice;// 当年最高
            this.minYearPrice = quotesBean.minYearPrice;// 当年最低
            this.maxHistoryPrice = quotesBean.maxHistoryPrice;// 历史最高
            this.minHistoryPrice = quotesBean.minHistoryPrice;// 历史史低
            this.incRange = quotesBean.incRange;// 涨跌幅＝（当前价－前收盘价）/前收盘价
            this.spread = quotesBean.spread;// 涨跌点＝（当前价－前收盘价）
            this.upPrice = quotesBean.upPrice;// 涨停价
            this.downPrice = quotesBean.downPrice;// 跌停价
            this.dealVol = quotesBean.dealVol;// 成交量
            this.trueHoldNum = quotesBean.trueHoldNum;// 持仓量
            this.dealMoney = quotesBean.dealMoney;// 成交额,金额
            this.dayIncrHoldNum = quotesBean.dayIncrHoldNum;// 日增仓
            this.nowPrice = quotesBean.nowPrice;
            // 当前交易人数
            this.tradeNumber = quotesBean.tradeNumber;
            // Copied unconditionally here, so a source with an empty or null minPrice clears this
            // bean's value, in contrast to cloneTcpBean.
            this.minPrice = quotesBean.minPrice;
            return;
        }
        // 过期的TCP数据,丢弃
        Logger.log("Tcp quotesBean updateTime error........" + quotesBean.updatetime);

    }


    /**
     * 克隆列表中有，但是详情中没有的字段
     */

    public void cloneOtherBean(QuotesBean quotesBean) {
        // No updatetime or id check, so every listed field is overwritten. updatetime itself is
        // left unchanged, so this does not move the freshness test used by the guarded clone
        // methods.
        this.market = quotesBean.market;// 市场
        this.limitDown = quotesBean.limitDown;// 跌停
        this.limitUp = quotesBean.limitUp;// 涨停
        this.name_short = quotesBean.name_short; // name简写
        this.tradeable = quotesBean.tradeable; // 是否可交易
        this.trade_type = quotesBean.trade_type;
        this.exchangeCode = quotesBean.exchangeCode;// 交易所code
        this.exchange_name = quotesBean.exchange_name;// 交易所名称
        this.typeName = quotesBean.typeName;// 市场标签
        this.type = quotesBean.type;
        this.isLogin = quotesBean.isLogin;// 交易的时候,是否需要登录的标识 0：不需要 1：需要
        this.isPhone = quotesBean.isPhone;// 交易的时候,是否需要手机绑定标识 0：不需要 1：需要
        this.action = quotesBean.action; // 控制分享HTML5,还是拦截分享交易详情页面
        this.url = quotesBean.url;

        // Also copies the depth lists by reference, along with holdNum and the feature flags that
        // cloneBean copies too; isCH is copied here but not by cloneBean.
        this.sellPair = quotesBean.sellPair;
        this.buyPair = quotesBean.buyPair;
        this.holdNum = quotesBean.holdNum;// 持仓量
        this.hasTradeLayout = quotesBean.hasTradeLayout;
        this.showType = quotesBean.showType;
        this.hasAnalysis = quotesBean.hasAnalysis;
        this.hasBBR = quotesBean.hasBBR;
        this.hasDefer = quotesBean.hasDefer;
        this.code = quotesBean.code;
        this.isCH = quotesBean.isCH;
        this.bearNum = quotesBean.bearNum;
        this.bullNum = quotesBean.bullNum;
        this.contractQid = quotesBean.contractQid;

        this.tradeNumber = quotesBean.tradeNumber;
        this.minPrice = quotesBean.minPrice;
    }

    /**
     * 克隆行情中快订悬浮条的字段
     */

    public void cloneFloatBean(QuotesBean quotesBean) {
        // Checks only updatetime, not id, and then takes the source's id as well, so this bean can
        // switch to another instrument as long as the new quote is not older.
        if (quotesBean.updatetime >= this.updatetime) {
            this.id = quotesBean.id;
            this.code = quotesBean.code;
            this.name = quotesBean.name;
            this.buy = quotesBean.buy; // 买入价
            this.sell = quotesBean.sell; // 卖出价
            this.nowPrice = quotesBean.nowPrice; // 当前价格
            this.top = quotesBean.top; // 最高价
            this.low = quotesBean.low; // 最低价
            this.open = quotesBean.open; // 开盘价
            // 涨跌额
            this.marginString = quotesBean.marginString;
            // 涨跌幅
            this.mp = quotesBean.mp;
            this.color = quotesBean.color;
            this.updatetime = quotesBean.updatetime;
            this.flag = quotesBean.flag;
            this.last_close = quotesBean.last_close;
            this.sellPair = quotesBean.sellPair;
            this.buyPair = quotesBean.buyPair;
            this.digits = quotesBean.digits;
            this.settlementPrice = quotesBean.settlementPrice;
            this.holdNum = quotesBean.holdNum;// 持仓量
            this.code = quotesBean.code;

            // 行情
            this.max52Price = quotesBean.max52Price;// 52周最高
            this.min52Price = quotesBean.min52Price;// 52周最低
            this.maxYearPrice = quotesBean.maxYearPrice;// 当年最高
            this.minYearPrice = quotesBean.minYearPrice;// 当年最低
            this.maxHistoryPrice = quotesBean.maxHistoryPrice;// 历史最高
            this.minHistoryPrice = quotesBean.minHistoryPrice;// 历史史低
            this.incRange = quotesBean.incRange;// 涨跌幅＝（当前价－前收盘价）/前收盘价
            this.spread = quotesBean.spread;// 涨跌点＝（当前价－前收盘价）
            this.upPrice = quotesBean.upPrice;// 涨停价
            this.downPrice = quotesBean.downPrice;// 跌停价
            this.dealVol = quotesBean.dealVol;// 成交量
            this.trueHoldNum = quotesBean.trueHoldNum;// 持仓量
            this.dealMoney = quotesBean.dealMoney;// 成交额,金额
            this.dayIncrHoldNum = quotesBean.dayIncrHoldNum;// 日增仓
            // isCH is carried here, unlike in cloneTcpBean and cloneBean; minPrice is not copied
            // by this method.
            this.isCH = quotesBean.isCH;
            this.nowPrice = quotesBean.nowPrice;
        } else {
            // 过期的TCP数据,丢弃
            Logger.log("Tcp quotesBean updateTime error........" + quotesBean.updatetime);
        }
    }

    public void clonePKBean(QuotesBean quotesBean) {
        // Copies with no time or id check and includes qid; nowPrice, digits, the depth lists and
        // the statistics fields keep their current values.
        this.id = quotesBean.id;
        this.qid = quotesBean.qid;
        this.name = quotesBean.name;
        this.buy = quotesBean.buy;// 买入价
        this.sell = quotesBean.sell;// 卖出价
        this.top = quotesBean.top; // 最高价
        this.low = quotesBean.low; // 最低价
        this.open = quotesBean.open; // 开盘价
        // 涨跌额
        this.marginString = quotesBean.marginString;
        // 涨跌幅
        this.mp = quotesBean.mp;
        this.color = quotesBean.color;
        this.updatetime = quotesBean.updatetime;
        this.flag = quotesBean.flag;
        this.last_close = quotesBean.last_close;
    }

    /**
     * Rebuilds a bean through the Parcel constructor, which reads the fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<QuotesBean> CREATOR = new Parcelable.Creator<QuotesBean>() {
        @Override
        public QuotesBean createFromParcel(Parcel in) {
            return new QuotesBean(in);
        }

        @Override
        public QuotesBean[] newArray(int size) {
            return new QuotesBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in QuotesBean(Parcel) exactly; adding,
        // removing or moving a field on one side only shifts every later value into the wrong
        // field. Fields not written here, such as code, minPrice, tradeNumber and the depth lists,
        // are lost in parceling.
        dest.writeLong(this.updatetime);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.buy);
        dest.writeString(this.sell);
        dest.writeString(this.top);
        dest.writeString(this.low);
        dest.writeString(this.open);
        dest.writeString(this.marginString);
        dest.writeString(this.mp);
        dest.writeString(this.color);
        dest.writeInt(this.flag);
        // checked travels as a single byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.last_close);
        dest.writeInt(this.digits);
        dest.writeString(this.settlementPrice);
        dest.writeString(this.holdNum);
        dest.writeString(this.max52Price);
        dest.writeString(this.min52Price);
        dest.writeString(this.maxYearPrice);
        dest.writeString(this.minYearPrice);
        dest.writeString(this.maxHistoryPrice);
        dest.writeString(this.minHistoryPrice);
        dest.writeString(this.incRange);
        dest.writeString(this.spread);
        dest.writeString(this.upPrice);
        dest.writeString(this.downPrice);
        dest.writeString(this.dealVol);
        dest.writeString(this.trueHoldNum);
        dest.writeString(this.dealMoney);
        dest.writeString(this.dayIncrHoldNum);
        dest.writeString(this.isCH);
        dest.writeString(this.nowPrice);
    }

    /**
     * Leaves every field at its initializer default, for example prices at "0.0", digits at -1 and
     * color at "#000000".
     */
    public QuotesBean() {
    }

    protected QuotesBean(Parcel in) {
        // Field initializers run before this body, so fields that are not read back keep their
        // defaults: code and market stay empty, minPrice stays null, sellPair and buyPair stay
        // null, and boa and zdboa are fresh empty lists.
        this.updatetime = in.readLong();
        this.id = in.readString();
        this.name = in.readString();
        this.buy = in.readString();
        this.sell = in.readString();
        this.top = in.readString();
        this.low = in.readString();
        this.open = in.readString();
        this.marginString = in.readString();
        this.mp = in.readString();
        this.color = in.readString();
        this.flag = in.readInt();
        this.checked = in.readByte() != 0;
        this.last_close = in.readString();
        this.digits = in.readInt();
        this.settlementPrice = in.readString();
        this.holdNum = in.readString();
        this.max52Price = in.readString();
        this.min52Price = in.readString();
        this.maxYearPrice = in.readString();
        this.minYearPrice = in.readString();
        this.maxHistoryPrice = in.readString();
        this.minHistoryPrice = in.readString();
        this.incRange = in.readString();
        this.spread = in.readString();
        this.upPrice = in.readString();
        this.downPrice = in.readString();
        this.dealVol = in.readString();
        this.trueHoldNum = in.readString();
        this.dealMoney = in.readString();
        this.dayIncrHoldNum = in.readString();
        this.isCH = in.readString();
        this.nowPrice = in.readString();
    }

    public String getMax52Price() {
        return max52Price;
    }

    public void setMax52Price(String max52Price) {
        this.max52Price = max52Price;
    }

    public String getMin52Price() {
        return min52Price;
    }

    public void setMin52Price(String min52Price) {
        this.min52Price = min52Price;
    }

    public String getMaxYearPrice() {
        return maxYearPrice;
    }

    public void setMaxYearPrice(String maxYearPrice) {
        this.maxYearPrice = maxYearPrice;
    }

    public String getMinYearPrice() {
        return minYearPrice;
    }

    public void setMinYearPrice(String minYearPrice) {
        this.minYearPrice = minYearPrice;
    }

    public String getMaxHistoryPrice() {
        return maxHistoryPrice;
    }

    public void setMaxHistoryPrice(String maxHistoryPrice) {
        this.maxHistoryPrice = maxHistoryPrice;
    }

    public String getMinHistoryPrice() {
        return minHistoryPrice;
    }

    public void setMinHistoryPrice(String minHistoryPrice) {
        this.minHistoryPrice = minHistoryPrice;
    }

    public String getIncRange() {
        return incRange;
    }

    public void setIncRange(String incRange) {
        this.incRange = incRange;
    }

    public String getSpread() {
        return spread;
    }

    public void setSpread(String spread) {
        this.spread = spread;
    }

    public String getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(String upPrice) {
        this.upPrice = upPrice;
    }

    public String getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(String downPrice) {
        this.downPrice = downPrice;
    }

    public void setDealVol(String dealVol) {
        this.dealVol = dealVol;
    }

    public String getDealVol() {
        return dealVol;
    }

    public String getTrueHoldNum() {
        return trueHoldNum;
    }

    public void setTrueHoldNum(String trueHoldNum) {
        this.trueHoldNum = trueHoldNum;
    }

    /**
     * Declared last but copied by cloneBean and cloneOtherBean together with hasTradeLayout; none
     * of these three are parceled.
     */
    public int hasAnalysis;// 是否含有分析
    public int hasBBR;// 是否含有牛熊报告
    public int hasDefer;// 是否含有延期费

}
