/*
 * Loads the futures account's funds and open positions, derives net assets, floating profit and a
 * risk level, and shows them on a CtpTradeFundsView. loadData fetches the account, stores it in
 * tradeFundsInfo and then calls loadPositions. loadPositions attaches the positions, runs
 * processFundsModel and hands the combined model to the view. refreshFunds recomputes and shows
 * only the funds part. loadFuturesConfig fills futuresConfigMap, which gives positions their qid
 * and contract data, and also caches that map as JSON; latest prices come from the inherited
 * priceMap, keyed by qid.
 */
package com.veltarel.future.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.model.CTPFutureTradeFundsModel;
import com.veltarel.future.model.CTPFutureTradeFundsModuleInfo;
import com.veltarel.future.model.CTPFuturesTradePosition;
import com.veltarel.future.model.CTPFuturesTradePositionModule;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.view.CtpTradeFundsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellalix.utils.AppContext;
import org.ellalix.utils.DecimalUtils;
import org.ellalix.utils.JsonUtils;
import org.ellalix.utils.MathUtils;
import org.veltarel.finance.bean.FuturesConfigModel;
import org.veltarel.finance.bean.FuturesConfigModuleInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.FuturesConfigCache;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.base.BaseQuotesPresenter;

public class TradeFundsPresenter extends BaseQuotesPresenter<CtpTradeFundsView> {

    /**
     * Holds the account reply between the account request and the positions request. loadPositions
     * reads and completes it, so it must be set before that call.
     */
    private CTPFutureTradeFundsModuleInfo tradeFundsInfo;

    /**
     * Counts failed config loads over the presenter's lifetime; the field is private and nothing
     * here resets it.
     */
    private int loadRetryCount;
    /**
     * Keyed by config code and replaced wholesale by saveFuturesConfig. It stays empty until a
     * config load succeeds, and until then positions receive no config data.
     */
    public HashMap<String, FuturesConfigModel> futuresConfigMap = new HashMap<>();

    public TradeFundsPresenter(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        FutureTradeApi.queryUserAccount(context, new AbstractResponseHandler(context) {
            @Override
            public void onSuccess(BaseRespModel respModel) {
                dispatchResponse((CTPFutureTradeFundsModuleInfo) respModel);
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel respModel) {
                onFailure(error, (CTPFutureTradeFundsModuleInfo) respModel);
            }

            public void dispatchResponse(CTPFutureTradeFundsModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // A reply without data is reported as a server error with code -1, and processing
                // stops before positions are requested.
                if (info.data == null) {
                    getLayoutId().onErrorMsg(context.getString(R.string.tr_error_sever), -1);
                    return;
                }
                // assetNet is computed before tradeFundsInfo is stored, because calculateRiskLevel
                // later reads it.
                info.data.assetNet = calculateAssetNet(info.data);
                tradeFundsInfo = info;
                // isSure "1" additionally calls showFundsEmpty, but positions are still loaded
                // afterwards.
                if (TextUtils.equals(info.data.isSure, "1")) {
                    getLayoutId().showFundsEmpty();
                }
                loadPositions();
            }

            public void onFailure(VolleyError error, CTPFutureTradeFundsModuleInfo info) {
                CtpTradeFundsView mvpView = getLayoutId();
                if (mvpView == null) {
                    return;
                }
                // Status 1010 turns loading off and 801 turns it on. Other statuses pass the error
                // message with their status, and a missing body passes 0 as the code.
                if (info != null) {
                    switch (info.status) {
                        case 1010:
                            mvpView.onLoading(false);
                            break;
                        case 801:
                            mvpView.onLoading(true);
                            break;
                        default:
                            mvpView.onErrorMsg(error.getMessage(), info.status);
                            break;
                    }
                } else {
                    mvpView.onErrorMsg(error.getMessage(), 0);
                }
            }
        });
    }

    public void refreshFunds() {
        if (getLayoutId() == null) {
            return;
        }
        // Uses queryUserAccount2 and only updates the displayed funds. tradeFundsInfo and the
        // positions are left untouched, a reply without data is ignored, and failures do nothing.
        FutureTradeApi.queryUserAccount2(context, new AbstractResponseHandler(context)  {
            @Override
            public void onSuccess(BaseRespModel respModel) {
                dispatchResponse((CTPFutureTradeFundsModuleInfo) respModel);
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel respModel) {
                onFailure(error, (CTPFutureTradeFundsModuleInfo) respModel);
            }

            public void dispatchResponse(CTPFutureTradeFundsModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info.data != null) {
                    info.data.assetNet = calculateAssetNet(info.data);
                    getLayoutId().showFunds(info.data);
                }
            }

            public void onFailure(VolleyError error, CTPFutureTradeFundsModuleInfo info) {}
        });
    }

    /**
     * Precondition: tradeFundsInfo and its data must already be set, as loadData's success path
     * does before calling this.
     */
    public void loadPositions() {
        FutureTradeApi.queryPosition(context, new AbstractResponseHandler(context) {
            @Override
            public void onSuccess(BaseRespModel respModel) {
                dispatchResponse((CTPFuturesTradePosition) respModel);
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel respModel) {
                onFailure(error, (CTPFuturesTradePosition) respModel);
            }

            public void dispatchResponse(CTPFuturesTradePosition positions) {
                if (getLayoutId() == null) {
                    return;
                }
                // Positions replace the stored ones only when the reply has data. Either way, the
                // stored funds are processed and sent to the view.
                if (positions.data != null) {
                    tradeFundsInfo.data.positions = positions;
                }
                processFundsModel(tradeFundsInfo.data);
                getLayoutId().onRespData(tradeFundsInfo);
            }

            public void onFailure(VolleyError error, CTPFuturesTradePosition info) {
                if (getLayoutId() == null) {
                    return;
                }
                // On failure the funds are shown without reprocessing, so the profit and risk
                // fields keep whatever they held before.
                getLayoutId().onRespData(tradeFundsInfo);
            }
        });
    }

    private void processFundsModel(CTPFutureTradeFundsModel fundsModel) {
        // Order matters: fillPositionConfig sets qid, which calculateTotalFlat uses to look up the
        // latest price.
        fillPositionConfig(fundsModel);
        calculateTotalFlat(fundsModel);
        fundsModel.riskLevel = calculateRiskLevel(fundsModel);
    }

    private void fillPositionConfig(CTPFutureTradeFundsModel fundsModel) {
        ArrayList<CTPFuturesTradePositionModule> data = fundsModel.positions.data;
        // Nothing is filled when there are no positions or no config has loaded yet. Positions
        // without a matching showCode are left as they are.
        if (data == null ||data.size() == 0 || futuresConfigMap.size() == 0) {
            return;
        }

        for (CTPFuturesTradePositionModule model: data) {
            FuturesConfigModel config = futuresConfigMap.get(model.showCode);
            if (config != null) {
                model.qid = config.qid;
                model.agreementName = config.baseName;
                model.digits = config.digits;
                model.minUnit = config.getMiniUnit();
                model.ratio = config.oneHandWeight;
            }
        }
    }

    public void calculateTotalFlat(CTPFutureTradeFundsModel fundsModel) {
        ArrayList<CTPFuturesTradePositionModule> data = fundsModel.positions.data;
        if (data == null || data.size() <= 0) {
            return;
        }

        int size = data.size();
        double totalFlat = 0;
        // stays true while no position has a price to compute its profit from
        boolean totalEmpty = true;
        for (int i = 0; i < size; i ++) {
            CTPFuturesTradePositionModule model = data.get(i);
            // isbuy comes from isPriceValid applied to the position's direction, and it picks
            // which side's volume and average price are used.
            model.isbuy = isPriceValid(model.getDirect());

            if (priceMap != null) {
                Double price = priceMap.get(model.qid);
                // A quoted price replaces newPrice only when it is present and non-zero. Otherwise
                // the position keeps the price from the server reply.
                if (price != null && price != 0) {
                    model.newPrice = price.toString();
                }
            }

            // A position with no usable price shows "--" as its profit and does not clear
            // totalEmpty.
            if (model.getDoubleNewPrice() == 0) {
                model.consultFlat = "--";
            } else {
                int countHold;
                double priceHold, priceAverage;
                if (model.isbuy) {
                    countHold = model.getIntBuyHoldVolume() + model.getIntBuyHoldFreeze();
                    priceHold = model.getDoubleNewPrice();
                    priceAverage = model.getDoubleBuyEvenPrice();
                } else {
                    countHold = model.getIntSaleHoldVolume() + model.getIntSaleHoldFreeze();
                    priceHold = model.getDoubleSaleEvenPrice();
                    priceAverage = model.getDoubleNewPrice();
                }
                // For a long position, volume 2 plus frozen 1 gives 3 lots. A new price of 3500,
                // an average of 3450 and 10 per hand give (3500 - 3450) × 3 × 10 = 1500. For a
                // short position the average minus the new price is used, so a fall from 3500 to
                // 3450 is also positive.
                model.consultFlat = String.valueOf((priceHold - priceAverage) * countHold * model.getDoubleAmountPerHand());
                totalEmpty = false;
            }
            // Each position's profit text is parsed back through parseDoubleSafe and summed,
            // including "--" entries.
            totalFlat += CommonUtils.parseDoubleSafe(model.consultFlat);
        }

        // "--" appears only when the sum is zero and no position had a price. If priced positions
        // cancel out to zero, the total is "0.0".
        if (totalFlat == 0 && totalEmpty) {
            fundsModel.totalFlat = "--";
        } else {
            fundsModel.totalFlat = String.valueOf(totalFlat);
        }
    }

    public String calculateAssetNet(CTPFutureTradeFundsModel fundsModel) {
        // Example: preBalance 1000 minus withdraw 200, plus deposit 500, plus closeProfit 50, plus
        // positionProfit -30, minus commission 20 gives 1300. That value is then passed with 2 and
        // false to CommonUtils.formatDouble.
        double balance = calculateBalance(fundsModel);
        return CommonUtils.formatDouble(balance, 2, false);
    }

    private double calculateBalance(CTPFutureTradeFundsModel fundsModel) {
        return  DecimalUtils.parseDouble(fundsModel.preBalance)
                - DecimalUtils.parseDouble(fundsModel.withdraw)
                + DecimalUtils.parseDouble(fundsModel.deposit)
                + DecimalUtils.parseDouble(fundsModel.closeProfit)
                + DecimalUtils.parseDouble(fundsModel.positionProfit)
                - DecimalUtils.parseDouble(fundsModel.commission);
    }

    public int calculateRiskLevel(CTPFutureTradeFundsModel fundsModel) {
        // -1 means there are no positions. A zero margin or zero net asset value counts as low
        // risk, level 1.
        if (fundsModel.positions == null || fundsModel.positions.data.size() == 0) {
            return -1;
        }

        if (DecimalUtils.parseDouble(fundsModel.currMargin) == 0 ||
                DecimalUtils.parseDouble(fundsModel.assetNet) == 0) {
            return 1;
        }

        // The ratio is current margin to net assets. A margin of 9000 on 10000 gives 0.9 and level
        // 3, and 8500 gives 0.85 and level 2; anything under 0.8 is level 1.
        double temp = MathUtils.divide(DecimalUtils.parseDouble(fundsModel.currMargin), DecimalUtils.parseDouble(fundsModel.assetNet));
        if (temp >= 0.9) {
            return 3;
        } else if (temp >= 0.8) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void updateStatusViews(TextView riskLevelText, TextView conditionText, int level) {
        // Levels 1 to 3 map to low, medium and high, with blue, orange and red. Any other value,
        // including -1, shows the no-position text and the light text colour.
        if (level ==  1) {
            riskLevelText.setText("低");
            riskLevelText.setBackgroundColor(context.getResources().getColor(R.color.public_blue_color));
            conditionText.setText("可用资金充足，强平风险低");
        } else if (level == 2) {
            riskLevelText.setText("中");
            riskLevelText.setBackgroundColor(context.getResources().getColor(R.color.public_orange_color));
            conditionText.setText("可用资金不足，强平风险中");
        } else if (level == 3) {
            riskLevelText.setText("高");
            riskLevelText.setBackgroundColor(context.getResources().getColor(R.color.public_red_color));
            conditionText.setText("可用资金不足，强平风险高");
        } else {
            riskLevelText.setText("无");
            riskLevelText.setBackgroundColor(context.getResources().getColor(R.color.sk_light_text_color));
            conditionText.setText("当前无持仓时，无强平风险");
        }
    }

    public void loadFuturesConfig() {
        if (getLayoutId() == null) {
            return;
        }
        ApiParams request = new ApiParams("getFuturesConfigAll");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(AppContext.getContext(), request),
                request, FuturesConfigModuleInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onComplete(Object response) {
                        // The config is parsed and stored in onComplete. onSuccess is handled by
                        // an empty method, and onError triggers a retry.
                        handleConfigResponse((FuturesConfigModuleInfo) response);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleSuccessResponse((FuturesConfigModuleInfo) response);
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        retryLoadFuturesConfig();
                    }

                    public void handleConfigResponse(FuturesConfigModuleInfo futuresConfigResponse) {
                        if (futuresConfigResponse == null) {
                            return;
                        }

                        // Only status 1000 with non-null data is saved. Other replies leave the
                        // previous map and cache unchanged.
                        if (futuresConfigResponse.status == 1000 && futuresConfigResponse.data != null) {
                            saveFuturesConfig(futuresConfigResponse.data);
                        }
                    }

                    public void handleSuccessResponse(FuturesConfigModuleInfo futuresConfigResponse) {}
                });
    }

    private void saveFuturesConfig(List<FuturesConfigModel> models) {
        HashMap<String, FuturesConfigModel> modelMap = new HashMap<>();
        int size = models.size();
        for (int i = 0; i < size; i++) {
            FuturesConfigModel model = models.get(i);
            // Models sharing a code overwrite earlier ones, so the last one in the list wins.
            modelMap.put(model.code, model);
        }
        futuresConfigMap = modelMap;
        String json = JsonUtils.getGson().toJson(modelMap);
        // The map is also written as JSON to FuturesConfigCache, where
        // EntrustPresenter.attachFuturesConfigNames reads it back to name orders.
        FuturesConfigCache.getInstance(AppContext.getContext()).saveFuturesConfig(json);
    }

    private void retryLoadFuturesConfig() {
        loadRetryCount ++;
        // The first failure makes the count 1 and retries, and the second makes it 2 and retries.
        // The third makes it 3 and stops, so there are at most three requests in all.
        if (loadRetryCount < 3) {
            loadFuturesConfig();
        }
    }
}
