/*
 * Drives the futures trading home screen: it places orders, loads the account summary and then
 * positions, refreshes asset net value, and loads contract details, each through a TCP request
 * carrying the cached trade token. setLoading stores the /ctp/queryUserAccount reply in
 * homeMineInfo and only then calls queryPositions. That call attaches positions to the same object
 * before updatePositionDetails computes per-position floating profit, the total, asset net and a
 * risk level. queryPositions therefore expects homeMineInfo to be set first. positionPriceMap
 * supplies prices by position qid that replace those in the reply when non-zero.
 */
package com.veltarel.future.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FuturesTradeCommitModel;
import com.veltarel.future.model.XJYFuturesOrderSuccessModuleInfo;
import com.veltarel.future.model.XJYFuturesTradeCommitModel;
import com.veltarel.future.model.XJYFuturesTradeHomeMineModule;
import com.veltarel.future.model.XJYFuturesTradeHomeMineModuleInfo;
import com.veltarel.future.model.XJYFuturesTradeHomePositionModule;
import com.veltarel.future.model.XJYFuturesTradePosition;
import com.veltarel.future.model.ZDFuturesTradeVarietyModuleInfo;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.ui.XJYFuturesDiurnalKnotFragment;
import com.veltarel.future.view.HomeMineView;
import com.veltarel.future.view.PasswordView2;
import com.veltarel.future.view.TradeView;
import org.ellalix.utils.DecimalUtils;
import org.ellalix.utils.MathUtils;
import org.ellalix.log.Logger;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

import java.util.ArrayList;

public class TradeHomePresenter extends FuturesCommonPresenter<HomeMineView> {

    /**
     * Holds the latest account reply from setLoading. queryPositions writes positions into it and
     * reads it back, while queryAssetNet works on its own reply and leaves it alone.
     */
    private XJYFuturesTradeHomeMineModuleInfo homeMineInfo;

    /**
     * Keyed by position qid. Nothing in this class adds entries; updatePositionDetails only reads
     * it.
     */
    private ArrayMap<String, Double> positionPriceMap = new ArrayMap<>();

    public TradeHomePresenter(Context ctx) {
        super(ctx);
    }

    /**
     * Returns the live map rather than a copy, so entries callers put here are used by the next
     * updatePositionDetails.
     */
    public ArrayMap<String, Double> getPositionPriceMap() {
        return positionPriceMap;
    }

    @Override
    public <T extends FuturesTradeCommitModel> void submitTrade(T futuresTradeCommitModel, final PasswordView2 passwordView2) {
        if (passwordView2 == null) {
            return;
        }
        // The cast means callers must pass an XJYFuturesTradeCommitModel; any other
        // FuturesTradeCommitModel throws ClassCastException here.
        XJYFuturesTradeCommitModel tradeCommitModel = (XJYFuturesTradeCommitModel) futuresTradeCommitModel;

        passwordView2.hideLoading();
        final String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams request = new ApiParams("/ctp/insert");
        request.put("tradeToken", tradeToken);
        request.put("instrumentId", tradeCommitModel.futuCode);
        request.put("entrustBs", tradeCommitModel.entrustBs);
        request.put("futuresDirection", tradeCommitModel.futuresDirection);
        request.put("entrustAmount", tradeCommitModel.entrustAmount);
        request.put("price", tradeCommitModel.futuEntrustPrice);
        // realEnableAmount and usableVolume are only filled when futuresDirection equals "1". For
        // any other direction both are sent as empty strings.
        request.put("realEnableAmount", TextUtils.equals(tradeCommitModel.futuresDirection, "1") ? tradeCommitModel.realEnableAmount : "");
        request.put("usableVolume", TextUtils.equals(tradeCommitModel.futuresDirection, "1") ? tradeCommitModel.usableVolume : "");

        TcpRequestManager.getInstance().sendRequest(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                request,
                XJYFuturesOrderSuccessModuleInfo.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (XJYFuturesOrderSuccessModuleInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((XJYFuturesOrderSuccessModuleInfo) model);
                    }

                    // Success and failure both go to handleOrderResult, because the outcome is
                    // decided by the reply's status code rather than by which callback fired.
                    public void handleSuccess(XJYFuturesOrderSuccessModuleInfo info) {
                        if (passwordView2 != null) {
                            handleOrderResult(info, passwordView2, tradeToken);
                        }
                    }

                    public void handleFailure(VolleyError error, XJYFuturesOrderSuccessModuleInfo info) {
                        if (passwordView2 != null) {
                            handleOrderResult(info, passwordView2, tradeToken);
                        }
                    }
                });
    }

    /**
     * Maps an order reply to the password view. 1000 shows loading, 1006 reports the account not
     * logged in, 6661 shows success and opens XJYFuturesDiurnalKnotFragment, and 1014 shows desc
     * with false as the flag. Any other status shows desc with true, and a null reply shows the
     * tr_error_sever text with true.
     */
    private void handleOrderResult(XJYFuturesOrderSuccessModuleInfo info, final PasswordView2 passwordView2, String tradeToken) {
        if (passwordView2 == null) {
            return;
        }
        if (info != null) {
            if (info.status == 1000) {
                passwordView2.showLoading();
            } else if (info.status == 1006) {//未登录
                passwordView2.showPasswordResult("委托失败，交易账号尚未登录", true);
            } else if (info.status == 6661) {//下单成功
                passwordView2.showSuccess();
                XJYFuturesDiurnalKnotFragment.startPage(this.context);
            } else if (info.status == 1014) {
                passwordView2.showPasswordResult(info.desc, false);
            } else {//下单失败
                passwordView2.showPasswordResult(info.desc, true);
            }
        } else {
            passwordView2.showPasswordResult(context.getString(R.string.tr_error_sever), true);
        }
    }

    @Override
    public void setLoading(final boolean isRefresh) {
        // The view is cast to TradeView although the presenter is typed on HomeMineView, so the
        // attached view must implement TradeView.
        final TradeView view = (TradeView) getLayoutId();
        if (view == null) {
            return;
        }

        ApiParams request = new ApiParams("/ctp/queryUserAccount");
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);

        TcpRequestManager.getInstance().sendRequestWithFlag(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                true,
                request,
                XJYFuturesTradeHomeMineModuleInfo.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (XJYFuturesTradeHomeMineModuleInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((XJYFuturesTradeHomeMineModuleInfo) model);
                    }

                    public void handleSuccess(XJYFuturesTradeHomeMineModuleInfo info) {
                        if (view == null) {
                            return;
                        }
                        // The reply is stored before data is checked, so a reply with null data
                        // still replaces the previous homeMineInfo.
                        homeMineInfo = info;
                        if (info.data != null) {
                            // isSure equal to "1" shows the empty state but does not stop the
                            // chain; positions are still queried.
                            if (TextUtils.equals(info.data.isSure, "1")) {
                                view.showEmpty();
                            }
                        }
                        // Positions are only requested after the account reply arrives, so they
                        // attach to the fresh homeMineInfo. isRefresh is passed on as dataAck for
                        // showItem.
                        queryPositions(isRefresh);
                    }

                    public void handleFailure(VolleyError error, XJYFuturesTradeHomeMineModuleInfo info) {
                        final TradeView view = (TradeView) getLayoutId();
                        if (view == null) {
                            return;
                        }
                        if (info != null) {
                            // 1010 calls setRefreshing(false), 801 calls setRefreshing(true), and
                            // any other status goes to showErrorWithCode with that status. A null
                            // reply uses code 0.
                            if (info.status == 1010) {
                                view.setRefreshing(false);
                            } else if (info.status == 801) {
                                view.setRefreshing(true);
                            } else {
                                view.showErrorWithCode(error, isRefresh, info.status);
                            }
                        } else {
                            view.showErrorWithCode(error, isRefresh, 0);
                        }
                    }
                }
        );
    }

    /**
     * dataAck is not sent to the server; it is only handed to showItem in both callbacks.
     */
    public void queryPositions(final boolean dataAck) {
        ApiParams request = new ApiParams("/ctp/queryPosition");
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);

        TcpRequestManager.getInstance().sendRequest(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                request,
                XJYFuturesTradePosition.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (XJYFuturesTradePosition) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((XJYFuturesTradePosition) model);
                    }

                    public void handleSuccess(XJYFuturesTradePosition position) {
                        TradeView view = (TradeView) getLayoutId();

                        // Positions are attached only when both the position reply and the account
                        // data are present. Otherwise the account keeps whatever positions object
                        // it already had, and updatePositionDetails still runs.
                        if (position.data != null && homeMineInfo.data != null) {
                            homeMineInfo.data.positions = position;
                        }
                        updatePositionDetails(homeMineInfo);

                        // The view calls come after updatePositionDetails, so showItem receives
                        // the recomputed profit, asset net and risk figures.
                        if (view != null) {
                            if (homeMineInfo != null && homeMineInfo.data != null) {
                                view.showError(homeMineInfo.data.totalMoney);
                            }
                            view.showItem(homeMineInfo, dataAck);
                        }
                    }

                    public void handleFailure(VolleyError error, XJYFuturesTradePosition position) {
                        final TradeView view = (TradeView) getLayoutId();
                        if (view == null) {
                            return;
                        }
                        // On failure showItem still receives the account reply from setLoading,
                        // without recomputed positions.
                        view.showItem(homeMineInfo, dataAck);
                    }
                }
        );
    }

    /**
     * 查询账户信息并刷新资产净值
     */
    public void queryAssetNet() {
        if (getLayoutId() == null) {
            return;
        }
        ApiParams request = new ApiParams("/ctp/queryUserAccount");
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);

        TcpRequestManager.getInstance().sendRequestWithFlag(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                true,
                request,
                XJYFuturesTradeHomeMineModuleInfo.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (XJYFuturesTradeHomeMineModuleInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((XJYFuturesTradeHomeMineModuleInfo) model);
                    }

                    public void handleSuccess(XJYFuturesTradeHomeMineModuleInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        if (info.data != null) {
                            // Asset net is recomputed locally from the balance fields of this
                            // reply. The result goes only to this reply object, not to
                            // homeMineInfo.
                            info.data.assetNet = calculateAssetNet(info.data);
                            Logger.debug("XJYFuturesTrade : positionProfit:" + info.data.positionProfit);
                            getLayoutId().showHomeMine(info.data);
                        }
                    }

                    public void handleFailure(VolleyError error, XJYFuturesTradeHomeMineModuleInfo info) {
                    }
                }
        );
    }

    @Override
    public void loadData(String code) {
        // Looks up one contract by code. The reply goes to showVariety, and a reply without data
        // is reported as a server error with code 0.
        final ApiParams request = new ApiParams("/ctp/queryContractByCode");
        request.put("code", code);
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);


        TcpRequestManager.getInstance().sendRequestWithFlag(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                true,
                request,
                ZDFuturesTradeVarietyModuleInfo.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (ZDFuturesTradeVarietyModuleInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((ZDFuturesTradeVarietyModuleInfo) model);
                    }

                    public void handleSuccess(ZDFuturesTradeVarietyModuleInfo model) {
                        final TradeView view = (TradeView) getLayoutId();
                        if (view == null) {
                            return;
                        }
                        if (model.data != null) {
                            view.showVariety(model.data);
                        } else {
                            view.showErrorWithCode(new VolleyError(TradeHomePresenter.this.context.getString(R.string.tr_error_sever)), false, 0);
                        }
                    }

                    public void handleFailure(VolleyError error, ZDFuturesTradeVarietyModuleInfo model) {
                        final TradeView view = (TradeView) getLayoutId();
                        if (view == null) {
                            return;
                        }
                        // Every failure reports code 0, unlike setLoading, which forwards the
                        // reply's status.
                        view.showErrorWithCode(error, false, 0);
                    }
                }
        );
    }

    /**
     * Fills display fields on each position in place, then derives totalFlat, assetNet and
     * riskLevel on the account object. Returns early when info, its data or the position list is
     * null.
     */
    private void updatePositionDetails(XJYFuturesTradeHomeMineModuleInfo info) {
        if (info == null) {
            return;
        }
        if (info.data == null) {
            return;
        }
        // Requires info.data.positions to be non-null; queryPositions assigns it when the position
        // reply has data.
        ArrayList<XJYFuturesTradeHomePositionModule> positionModules = info.data.positions.data;

        if (positionModules == null) {
            return;
        }
        int size = positionModules.size();
        double totalFlat = 0;
        // Stays true only while no position has had a non-zero latest price, which separates "no
        // prices" from "prices that sum to zero".
        boolean hasNoData = true;
        for (int i = 0; i < size; i++) {
            XJYFuturesTradeHomePositionModule module = positionModules.get(i);
            module.isbuy = isValidQuoteValue(module.direct);
            if (positionPriceMap != null) {
                Double dNewPriceVal = positionPriceMap.get(module.qid);
                // A mapped price replaces newPrice only when it is present and non-zero. A zero
                // entry leaves the price from the reply in place.
                if (dNewPriceVal != null && dNewPriceVal != 0) {
                    module.newPrice = dNewPriceVal.toString();
                }
            }

            // num is the held volume alone, while num_total adds the frozen volume. Profit below
            // is computed on num_total.
            if (module.isbuy) {
                module.num = module.getIntBuyHoldVolume();
                module.num_total = module.getIntBuyHoldVolume() + module.getIntBuyHoldFreeze();
                module.avgPrice = module.buyEvenPrice;
            } else {
                module.num = module.getIntSaleHoldVolume();
                module.num_total = module.getIntSaleHoldVolume() + module.getIntSaleHoldFreeze();
                module.avgPrice = module.saleEvenPrice;
            }

            // digits is only updated when minUnit is non-empty; otherwise it keeps its previous
            // value.
            if (!TextUtils.isEmpty(module.minUnit)) {
                module.digits = DecimalUtils.decimalDigits(CommonUtils.stripTrailingZeros(module.minUnit));
            }

            //浮动盈亏 = (最新价 − 均价) * 合约乘数 * 持仓数量
            if (module.isbuy) {
                // Long side: (newPrice − avgPrice) × num_total × amount per hand. For example, new
                // 3510, average 3500, 2 lots and 10 per hand give 10 × 2 × 10 = 200.0, stored as
                // the string "200.0". A zero new price stores "--" instead.
                if (module.getDoubleNewPrice() == 0) {
                    module.consultFlat = "--";
                } else {
                    module.consultFlat = "" + (module.getDoubleNewPrice() - DecimalUtils.toDouble(module.avgPrice))
                            * module.num_total * module.getDoubleAmountPerHand();
                    hasNoData = false;
                }
            } else {
                // Short side reverses the difference: average 3500 and new 3510 with 2 lots and 10
                // per hand give −200.0.
                if (module.getDoubleNewPrice() == 0) {
                    module.consultFlat = "--";
                } else {
                    module.consultFlat = "" + (DecimalUtils.toDouble(module.avgPrice) - module.getDoubleNewPrice())
                            * module.num_total * module.getDoubleAmountPerHand();
                    hasNoData = false;
                }
            }

            // The total is parsed back from the consultFlat string just built rather than kept as
            // a double.
            totalFlat += CommonUtils.parseDoubleSafe(module.consultFlat);
        }

        XJYFuturesTradeHomeMineModule mineModule = info.data;
        if (mineModule != null) {
            Logger.log("balanceDiff::--http--", mineModule.balanceDiff, "equityBalance:\t" + mineModule.commission);
            // assetNet is rebuilt from the balance fields each time positions are processed, and
            // calcRiskLevel below uses this formatted string.
            mineModule.assetNet = calculateAssetNet(mineModule);
            // An empty position list sets riskLevel to −1 instead of computing a ratio.
            if (positionModules.size() == 0) {
                mineModule.riskLevel = -1;
            } else {

                mineModule.riskLevel = calcRiskLevel(mineModule.currMargin, mineModule.assetNet);
            }
        }

        // totalFlat is written only when the sum is non-zero or at least one position had a price.
        // When every price was zero the account keeps its previous totalFlat.
        if (mineModule != null && (totalFlat != 0 || !hasNoData)) {
            mineModule.totalFlat = "" + totalFlat;
        }
    }


    /**
     * Formats calculateBalance to two decimals. For the worked balance 10350 below, the result is
     * the string for 10350 at two places.
     */
    public String calculateAssetNet(XJYFuturesTradeHomeMineModule homeMineInfo) {

        return CommonUtils.formatDouble(
                calculateBalance(homeMineInfo), 2, false);
    }

    //权益 = 上次结算准备金 − 出金 + 入金 +平仓盈亏 + 持仓盈亏 −手续费
    private double calculateBalance(XJYFuturesTradeHomeMineModule homeMineInfo) {


        // Example: preBalance 10000, withdraw 500, deposit 1000, closeProfit 200, positionProfit
        // −300 and commission 50 give 10000 − 500 + 1000 + 200 − 300 − 50 = 10350.
        return DecimalUtils.toDouble(homeMineInfo.preBalance)
                - DecimalUtils.toDouble(homeMineInfo.withdraw)
                + DecimalUtils.toDouble(homeMineInfo.deposit)
                + DecimalUtils.toDouble(homeMineInfo.closeProfit)
                + DecimalUtils.toDouble(homeMineInfo.positionProfit)
                - DecimalUtils.toDouble(homeMineInfo.commission);
    }


    /**
     * 计算风险率 = 当前保证金/资产净值*100%
     */
    public int calcRiskLevel(String currMargin, String assetNet) {
        // A zero margin or zero asset net returns level 1 before any ratio is taken, so the ratio
        // is never computed with a zero divisor.
        if (DecimalUtils.toDouble(currMargin) == 0 || DecimalUtils.toDouble(assetNet) == 0) {
            return 1;
        }

        double riskDouble = MathUtils.ratio(DecimalUtils.toDouble(currMargin), DecimalUtils.toDouble(assetNet));

        // Thresholds on riskDouble: 0.95 gives 3, 0.85 gives 2 and 0.5 gives 1. The bounds are
        // inclusive, so exactly 0.9 gives 3 and exactly 0.8 gives 2.
        if (riskDouble >= 0.9) {
            return 3;
        } else if (riskDouble >= 0.8) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * Returns 1, −1 or 0 from the parsed value. An empty string, a zero value or any exception
     * during parsing gives 0.
     */
    public int signOf(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        double fValue = 0;
        try {
            fValue = CommonUtils.parseDoubleSafe(value);
            if (fValue > 0) {
                return 1;
            } else if (fValue < 0) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {

        }
        return 0;
    }
}
