/*
 * Backs the futures trade screen: it submits orders, loads contract details and time-chart
 * extension data, and refreshes the account's money and positions. setLoading fetches
 * user/queryUserMoneyAndPosition and passes the reply through updatePositionProfit before
 * showItem. updatePositionProfit rewrites each position's price, volume, average and profit fields
 * in place. It also derives riskLevel, balanceDiff, assetNet and totalFlat on the account data.
 * Local quotes come from the latestPrices map, which callers fill through getLatestPrices; prices
 * present when a reply is processed override the server's newPrice. Order results from both
 * success and failure callbacks are mapped to password-dialog messages by handleOrderResult.
 */
package com.veltarel.future.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FutureTradeDeferAndVolModuleInfo;
import com.veltarel.future.model.FuturesTradeCommitModel;
import com.veltarel.future.model.ZDFuturesOrderSuccessModuleInfo;
import com.veltarel.future.model.ZDFuturesTradeCommitModel;
import com.veltarel.future.model.ZDFuturesTradeHomeMineModule;
import com.veltarel.future.model.ZDFuturesTradeHomeMineModuleInfo;
import com.veltarel.future.model.ZDFuturesTradeHomePositionModule;
import com.veltarel.future.model.ZDFuturesTradeVarietyModuleInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.FutureDeferVolView;
import com.veltarel.future.view.PasswordView2;
import com.veltarel.future.view.TradeMarkerView;
import com.veltarel.future.view.TradeView;
import org.ellalix.log.Logger;
import org.ellalix.utils.DecimalUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

import java.util.ArrayList;

public class FutureTradePresenter extends FuturesCommonPresenter<TradeMarkerView>  {
    /**
     * Keyed by position qid. The getter returns this live map, so quotes put into it by callers
     * feed the next updatePositionProfit run.
     */
    private ArrayMap<String, Double> latestPrices = new ArrayMap<>();

    public FutureTradePresenter(Context context) {
        super(context);

    }

    public ArrayMap<String, Double> getLatestPrices() {
        return latestPrices;
    }

    /**
     * The argument is cast to ZDFuturesTradeCommitModel, so another FuturesTradeCommitModel
     * subtype throws ClassCastException here. realEnableAmount and usableVolume are sent only when
     * futuresDirection is "1"; otherwise they go as empty strings.
     */
    @Override
    public <T extends FuturesTradeCommitModel> void submitTrade(T futuresTradeCommitModel, final PasswordView2 passwordView2 ){
        if (passwordView2 == null)
            return;
        ZDFuturesTradeCommitModel model = (ZDFuturesTradeCommitModel) futuresTradeCommitModel;
        passwordView2.hideLoading();
        final String token = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams p = new ApiParams("future/futuresEntrustSure");
        p.put("tradeToken",token);
        p.put("futuCode",model.futuCode);
        p.put("entrustBs",model.entrustBs);
        p.put("futuresDirection",model.futuresDirection);
        p.put("entrustAmount",model.entrustAmount);
        p.put("futuEntrustPrice",model.futuEntrustPrice);
        p.put("realEnableAmount",TextUtils.equals(model.futuresDirection,"1")? model.realEnableAmount:"");
        p.put("usableVolume",TextUtils.equals(model.futuresDirection,"1")? model.usableVolume:"");
        RequestManager.getInstance().requestWithTimeout363(1,ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, ZDFuturesOrderSuccessModuleInfo.class, new FinanceResponseHandler<ZDFuturesOrderSuccessModuleInfo>(context) {

            @Override
            public void onSuccess(ZDFuturesOrderSuccessModuleInfo model1) {
                // Both callbacks route to handleOrderResult because a failure reply can still
                // carry a status that decides the message.
                if (passwordView2 != null) {
                    handleOrderResult(model1, passwordView2, token);
                }
            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesOrderSuccessModuleInfo model1) {
                if (passwordView2 != null) {
                    handleOrderResult(model1, passwordView2, token);
                }
            }
        });
    }

    /**
     * Status 1000 calls showLoading on the dialog. 1006 shows a fixed not-logged-in message, and
     * 1014 shows desc with false as the second argument. Other statuses show desc with true, and a
     * null body shows the tr_error_sever string with true.
     */
    private void handleOrderResult(ZDFuturesOrderSuccessModuleInfo model1, PasswordView2 passwordView2, final String token) {
        if (passwordView2 == null)
            return;
        if (model1 != null) {
            if (model1.status == 1000) {
                passwordView2.showLoading();
            } else if (model1.status == 1006) {
                passwordView2.showPasswordResult("委托失败，交易账号尚未登录", true);
            } else if (model1.status == 1014) {
                passwordView2.showPasswordResult(model1.desc, false);
            } else {
                passwordView2.showPasswordResult(model1.desc, true);
            }

        } else {
            passwordView2.showPasswordResult(context.getString(R.string.tr_error_sever), true);
        }
    }

    @Override
    public void loadTimeChartExtension(String qid, final  FutureDeferVolView  view) {
        if (view ==  null)
            return;
        ApiParams p = new ApiParams("TimeChartExtention");
        p.put("qid",qid);

        // This request goes to baseServerUrl through a plain ResultCallback. onComplete is
        // left empty.
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, FutureTradeDeferAndVolModuleInfo.class, new RequestManager.ResultCallback<FutureTradeDeferAndVolModuleInfo>() {
            @Override
            public void onSuccess(FutureTradeDeferAndVolModuleInfo model) {
                if (view ==  null)
                    return;
                // A reply without status 1000 or without data is reported as
                // showVolleyError(null). The view therefore gets null for a bad body and the real
                // VolleyError only from onError.
                if (model != null) {
                    if (model.status == 1000 && model.data != null) {
                        view.showDeferAndVol(model);
                    } else
                        view.showVolleyError(null);
                } else
                    view.showVolleyError(null);

            }

            @Override
            public void onError(VolleyError error) {
                if (view ==  null)
                    return;
                view.showVolleyError(error);
            }

            @Override
            public void onComplete(FutureTradeDeferAndVolModuleInfo model) {

            }
        });
    }

    /**
     * The view is captured once at call time, so the callbacks check and update that same instance
     * even if another view is attached by then. first is forwarded to showItem and to
     * showErrorWithCode.
     */
    @Override
    public void setLoading(final boolean first) {
        final TradeView v = getLayoutId();
        if (v ==  null)
            return;
        ApiParams p = new ApiParams("user/queryUserMoneyAndPosition");
        final String token = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        p.put("tradeToken",token);
        RequestManager.getInstance().requestWithTimeout363(1,ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, ZDFuturesTradeHomeMineModuleInfo.class, new FinanceResponseHandler<ZDFuturesTradeHomeMineModuleInfo>(context) {

            @Override
            public void onSuccess(ZDFuturesTradeHomeMineModuleInfo model1) {
                if (v ==  null)
                    return;
                // This must run before showItem, which receives the fields it fills in place,
                // such as newPrice, num_total, consultFlat, totalFlat and riskLevel.
                updatePositionProfit(model1);
                if (model1 != null && model1.data != null) {
                    // showError receives data.totalMoney here; it is only called when both model1
                    // and its data exist.
                    v.showError(model1.data.totalMoney);
                }
                // showItem is reached even when model1 or its data is null.
                v.showItem(model1, first);

            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesTradeHomeMineModuleInfo model1) {
                if (v ==  null)
                    return;
                // Status 1010 calls setRefreshing(false) and 801 calls setRefreshing(true). Other
                // statuses pass the status to showErrorWithCode, and a null body passes code 0.
                if (model1 != null) {
                    if (model1.status == 1010) {
                        v.setRefreshing(false);
                    } else if (model1.status == 801) {
                        v.setRefreshing(true);
                    } else {
                        v.showErrorWithCode(error, first,model1.status);
                    }
                }else {
                    v.showErrorWithCode(error, first,0);
                }

            }
        });
    }

    @Override
    public void loadData(String qid) {
        ApiParams p = new ApiParams("future/queryContractByCode");
        p.put("code",qid);
        p.put("code", qid);
        // The handler is built with the application context, and the view is fetched when the
        // reply arrives, so a view attached later still gets the variety.
        RequestManager.getInstance().requestWithTimeout363(1,ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, ZDFuturesTradeVarietyModuleInfo.class, new FinanceResponseHandler<ZDFuturesTradeVarietyModuleInfo>(context.getApplicationContext()) {

            @Override
            public void onSuccess(ZDFuturesTradeVarietyModuleInfo model1) {
                TradeView v = getLayoutId();
                if (v == null)
                    return;
                // A reply without data counts as a server error and uses code 0, the same code as
                // a network failure.
                if (model1 != null && model1.data != null) {
                    v.showVariety(model1.data);
                } else
                    v.showErrorWithCode(new VolleyError(context.getString(R.string.tr_error_sever)), false,0);

            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesTradeVarietyModuleInfo model1) {
                TradeView v = getLayoutId();
                if (v == null)
                    return;
                v.showErrorWithCode(error, false,0);
            }
        });
    }


    /**
     * Mutates every position in vo1.data.positions.array and then the account-level fields of
     * vo1.data. It must therefore run before the model is rendered.
     */
    private void updatePositionProfit(ZDFuturesTradeHomeMineModuleInfo vo1) {
        if (vo1 == null || vo1.data == null) {
            return;
        }
        //***总持仓盈亏 即 平仓盈亏
        double totalFlat = 0;
        // stays true until at least one position has a price to compute with
        boolean isTotalFlat = true;

        //***总持仓盈亏 即 盯式盈亏
        double staringFloating = 0;

        ArrayList<ZDFuturesTradeHomePositionModule> list = vo1.data.positions.array;
        // A null list returns before riskLevel, balanceDiff, assetNet and totalFlat are set, so
        // those keep whatever the reply carried.
        if (list == null)
            return;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ZDFuturesTradeHomePositionModule vo = list.get(i);

            // isValidQuoteValue on direct decides which side's volume, freeze and average-price
            // fields are used below.
            vo.isbuy = isValidQuoteValue(vo.direct);
            if (latestPrices != null) {
                // A local quote replaces the server's newPrice only when it exists and is
                // non-zero; a zero entry keeps the server price.
                Double price = latestPrices.get(vo.qid);
                if (price != null && price != 0) {
                    vo.newPrice = price.toString();
                }
            }
            //***第2步：数据复制
            if (vo.isbuy) {
                // num_total adds frozen volume to the held volume, e.g. 3 held plus 1 frozen gives
                // 4 lots, and the profit formulas below use num_total.
                vo.num = vo.getIntBuyHoldVolume();
                vo.num_total=vo.getIntBuyHoldVolume()+vo.getIntBuyHoldFreeze();
                vo.avgPrice = vo.BuyEvenPrice;
            } else {
                vo.num = vo.getIntSaleHoldVolume();
                vo.num_total=vo.getIntSaleHoldVolume()+vo.getIntSaleHoldFreeze();
                vo.avgPrice = vo.SaleEvenPrice;
            }

            // The decimal precision shown for this position is taken from minUnit after its
            // trailing zeros are stripped.
            String digits = CommonUtils.stripTrailingZeros(vo.minUnit);
            vo.digits = DecimalUtils.getDecimalDigits(digits);

            //***第3步：处理平仓浮益：多单的是【净头寸的单价与均价的差乘以净头寸再乘以每手金额】，空单的是【均价与净头寸的单价的差乘以净头寸再乘以每手金额】
            if (vo.isbuy) {
                // A zero price means no quote, so consultFlat becomes "--", staringFloating
                // becomes 0 and isTotalFlat is not cleared.
                if (vo.getDoubleNewPrice() == 0) {
                    vo.consultFlat = "--";
                    vo.staringFloating = 0;
                } else {
                    // Long profit is (price - avgPrice) × num_total × amount per hand. For
                    // example, a price of 105, an avgPrice of 100, 4 lots and 10 per hand give
                    // 200. staringFloating uses averageHoldPrice in place of avgPrice.
                    double buycon = (vo.getDoubleNewPrice() - DecimalUtils.parseDouble(vo.avgPrice)) * vo.num_total;
                    vo.consultFlat = "" + (buycon * vo.getDoubleAmountPerHand());
                    String avg = vo.averageHoldPrice;
                    vo.staringFloating = ((vo.getDoubleNewPrice() - DecimalUtils.parseDouble(avg)) * vo.num_total) * vo.getDoubleAmountPerHand();
                    isTotalFlat = false;
                }
            } else {
                //***第3步：处理平仓浮益：多单的是【净头寸的单价与均价的差乘以净头寸再乘以每手金额】，空单的是【均价与净头寸的单价的差乘以净头寸再乘以每手金额】
                if (vo.getDoubleNewPrice() == 0) {
                    vo.consultFlat = "--";
                    vo.staringFloating = 0;
                } else {
                    // Short profit reverses the difference. With the same numbers, an avgPrice of
                    // 100 and a price of 105 give (100 - 105) × 4 × 10 = -200.
                    double buycon = (DecimalUtils.parseDouble(vo.avgPrice) - vo.getDoubleNewPrice()) * vo.num_total;
                    vo.consultFlat = "" + (buycon * vo.getDoubleAmountPerHand());
                    String avg = vo.averageHoldPrice;
                    vo.staringFloating = ((DecimalUtils.parseDouble(avg) - vo.getDoubleNewPrice()) * vo.num_total) * vo.getDoubleAmountPerHand();
                    isTotalFlat = false;
                }
            }
            totalFlat += CommonUtils.parseDoubleSafe(vo.consultFlat);
            staringFloating += vo.staringFloating;

        } //***end for

        // The summed staringFloating is only logged; it is not written onto the account data.
        Logger.log("ZDPresenter::", "盯式总盈亏:\t" + staringFloating);
        ZDFuturesTradeHomeMineModule data = vo1.data;
        if (data != null) {
            // A riskScale of 1 or more gives riskLevel 2, for example "1.2". Anything lower, such
            // as "0.5", gives 1. An empty position list then overrides either value with -1.
            double d = CommonUtils.parseDoubleSafe(data.riskScale);
            if ( d>= 1) {
                data.riskLevel = 2;
            } else {
                data.riskLevel = 1;
            }
            if (list == null || list.size() == 0) {
                data.riskLevel = -1;
            }

            // balanceDiff is the server's equityBalance minus the equity rebuilt by formatEquity
            // from the component fields plus holdIncome. The rebuilt value is formatted to a
            // string and parsed back before subtracting.
            data.balanceDiff =
                    DecimalUtils.parseDouble(data.equityBalance) - DecimalUtils.parseDouble(formatEquity(data, DecimalUtils.parseDouble(data.holdIncome)));
            Logger.log("balanceDiff::--http--", data.balanceDiff, "equityBalance:\t" + data.equityBalance);

            data.assetNet = data.equityBalance;
        }

        // totalFlat is overwritten when the sum is non-zero or at least one position had a price.
        // For example, +200 and -200 write "0.0", while a list with no prices keeps the server
        // value.
        if (data != null && ( totalFlat != 0 || !isTotalFlat)) {

            data.totalFlat = "" + totalFlat;
        }
    }

    /**
     * Adds holdIncome to calculateEquity's result and formats the sum with formatDouble(fee, 2,
     * false); updatePositionProfit parses this string back to a number.
     */
    public String formatEquity(ZDFuturesTradeHomeMineModule mine, double holdIncome) {
        double winEquity = calculateEquity(mine);
        double fee = winEquity + holdIncome;
        return CommonUtils.formatDouble(fee, 2, false);
    }

    /**
     * Adds currentBalance, beginHoldMargin, dropIncome, futuImpawnBalance, inImpawnBalance and
     * inPremium, then subtracts entrustFare and outPremium. For example, 1000 + 200 - 5 = 1195
     * when the other fields are 0.
     */
    private double calculateEquity(ZDFuturesTradeHomeMineModule mine) {
        return DecimalUtils.parseDouble(mine.currentBalance) + DecimalUtils.parseDouble(mine.beginHoldMargin) + DecimalUtils.parseDouble(mine.dropIncome)
                - DecimalUtils.parseDouble(mine.entrustFare) + DecimalUtils.parseDouble(mine.futuImpawnBalance)
                + DecimalUtils.parseDouble(mine.inImpawnBalance) + DecimalUtils.parseDouble(mine.inPremium)
                - DecimalUtils.parseDouble(mine.outPremium);
    }

    /**
     * Returns 1, -1 or 0 by the sign of the parsed value. Empty input, zero and any exception
     * thrown while parsing all give 0.
     */
    public int signOf(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            double d = CommonUtils.parseDoubleSafe(value);
            if (d > 0) {
                return 1;
            } else if (d < 0) {
                return -1;
            }
        } catch (Exception e) {

        }
        return 0;
    }
}
