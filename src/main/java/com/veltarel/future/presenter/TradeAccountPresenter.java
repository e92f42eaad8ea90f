/*
 * Feeds the funds screen. loadConfigs reads futures configs from the local cache and falls back to
 * fetchConfigs, which downloads them, indexes them by code, caches the JSON and shows it.
 * queryFunds loads the account, keeps it in fundsInfo, then chains to queryPositions, which
 * attaches positions to that same object before passing it to the view. queryVarieties looks up
 * contracts by code on its own. Callbacks return early when the view has detached.
 */
package com.veltarel.future.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.google.gson.reflect.TypeToken;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.model.CTPFutureTradeFundsModuleInfo;
import com.veltarel.future.model.CTPFuturesTradePosition;
import com.veltarel.future.model.ZDFuturesTradeVarietyModuleInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.view.CtpFundsModuleView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.JsonUtils;
import org.veltarel.finance.bean.FuturesConfigModel;
import org.veltarel.finance.bean.FuturesConfigModuleInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.FuturesConfigCache;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.base.BaseTradePresenter;

/**
 * 期货配置
 */
public class TradeAccountPresenter extends BaseTradePresenter<CtpFundsModuleView> {

    /**
     * Written only by queryFunds on success and read by queryPositions, so queryPositions needs an
     * earlier successful queryFunds with non-null data before its callbacks run.
     */
    private CTPFutureTradeFundsModuleInfo fundsInfo;

    public TradeAccountPresenter(Context context) {
        super(context);
    }

    public void loadConfigs() {
        CtpFundsModuleView view = getLayoutId();
        if (view == null) {
            return;
        }
        // The cache holds the JSON written by cacheConfigs, which is a map from contract code to
        // config.
        String configCache = FuturesConfigCache.getInstance(context).getFuturesConfig();
        // A null and an empty string both count as no cache and go to the network.
        if (TextUtils.isEmpty(configCache)) {
            fetchConfigs();
            return;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic HashMap type that erasure would
            // otherwise lose, so Gson builds FuturesConfigModel values rather than plain maps.
            Type type = new TypeToken<HashMap<String, FuturesConfigModel>>() {
            }.getType();
            HashMap<String, FuturesConfigModel> configs = JsonUtils.getGson().fromJson(configCache, type);
            view.showConfigs(configs);
        } catch (Exception e) {
            e.printStackTrace();
            fetchConfigs();
        }
    }

    public void fetchConfigs() {
        CtpFundsModuleView view = getLayoutId();
        if (view == null) {
            return;
        }
        ApiParams request = new ApiParams("getFuturesConfigAll");
        // The callback's Object results are cast to FuturesConfigModuleInfo, the class passed to
        // the request.
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(ContextHolder.getContext(), request), request, FuturesConfigModuleInfo.class, new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onSuccessInfo((FuturesConfigModuleInfo) result);
            }

            @Override
            public void onComplete(Object result) {
                onCompleteInfo((FuturesConfigModuleInfo) result);
            }

            @Override
            public void onError(VolleyError e) {
                if (getLayoutId() == null) {
                    return;
                }
                getLayoutId().onError(context.getString(R.string.tr_error_sever));
            }

            public void onSuccessInfo(FuturesConfigModuleInfo futuresConfigModuleInfo) {
                // A null result is dropped without telling the view, unlike a bad status.
                if (futuresConfigModuleInfo == null || getLayoutId() == null) {
                    return;
                }
                // Only status 1000 with a data list counts as success; any other status, or a
                // missing list, shows the generic server error.
                if (futuresConfigModuleInfo.status != 1000 || futuresConfigModuleInfo.data == null) {
                    getLayoutId().onError(context.getString(R.string.tr_error_sever));
                    return;
                }
                cacheConfigs(futuresConfigModuleInfo.data);

            }

            // onComplete takes no action; all handling happens in onSuccess and onError.
            public void onCompleteInfo(FuturesConfigModuleInfo futuresConfigModuleInfo) {

            }
        });
    }

    /**
     * Builds the map keyed by each item's code, so a later item with the same code replaces an
     * earlier one: codes A, B, A give two entries, holding the second A. It assumes the view is
     * attached, which onSuccessInfo checked just before.
     */
    private void cacheConfigs(List<FuturesConfigModel> configs) {
        HashMap<String, FuturesConfigModel> map = new HashMap<>();
        int count = configs.size();
        for (int i = 0; i < count; i++) {
            FuturesConfigModel item = configs.get(i);
            map.put(item.code, item);
        }
        // Saving the same map shape that loadConfigs parses lets the next load skip the network.
        String json = JsonUtils.getGson().toJson(map);
        FuturesConfigCache.getInstance(ContextHolder.getContext()).saveFuturesConfig(json);
        getLayoutId().showConfigs(map);
    }

    public void queryVarieties(String request) {
        // Unlike the config loaders, this sends the request without first checking for a view; the
        // check happens when the result comes back.
        FutureTradeApi.queryContractByCode(context, request, new AbstractResponseHandler<ZDFuturesTradeVarietyModuleInfo>(context) {
            @Override
            public void onSuccess(ZDFuturesTradeVarietyModuleInfo zdFuturesTradeVarietyModuleInfo) {
                handleSuccess(zdFuturesTradeVarietyModuleInfo);
            }

            @Override
            public void onFailure(VolleyError volleyError, ZDFuturesTradeVarietyModuleInfo zdFuturesTradeVarietyModuleInfo) {
                handleFailure(volleyError, zdFuturesTradeVarietyModuleInfo);
            }

            public void handleSuccess(ZDFuturesTradeVarietyModuleInfo zdFuturesTradeVarietyModuleInfo) {
                CtpFundsModuleView view = getLayoutId();
                if (view == null) {
                    return;
                }
                // A response with null data is reported as the generic server error instead of as
                // an empty list.
                if (zdFuturesTradeVarietyModuleInfo.data != null) {
                    view.showVariety(zdFuturesTradeVarietyModuleInfo.data);
                } else {
                    view.onError(context.getString(R.string.tr_error_sever));
                }
            }

            public void handleFailure(VolleyError volleyError, ZDFuturesTradeVarietyModuleInfo zdFuturesTradeVarietyModuleInfo) {
                CtpFundsModuleView view = getLayoutId();
                if (view == null) {
                    return;
                }
                // The error text is the VolleyError's own message.
                view.onError(volleyError.getMessage());
            }
        });
    }

    public void queryFunds() {
        // Positions are only requested after the funds query succeeds, so a failed funds query
        // shows an error and never loads positions.
        FutureTradeApi.queryUserAccount(context, new AbstractResponseHandler<CTPFutureTradeFundsModuleInfo>(context) {
            @Override
            public void onSuccess(CTPFutureTradeFundsModuleInfo ctpFundsModuleInfo) {
                handleSuccess(ctpFundsModuleInfo);
            }

            @Override
            public void onFailure(VolleyError volleyError, CTPFutureTradeFundsModuleInfo ctpFundsModuleInfo) {
                handleFailure(volleyError, ctpFundsModuleInfo);
            }

            public void handleSuccess(CTPFutureTradeFundsModuleInfo ctpFundsModuleInfo) {
                if (getLayoutId() == null) {
                    return;
                }
                // A response without data stops the chain here and leaves fundsInfo as it was.
                if (ctpFundsModuleInfo.data == null) {
                    getLayoutId().onError(context.getString(R.string.tr_error_sever));
                    return;
                }
                fundsInfo = ctpFundsModuleInfo;
                // An isSure of "1" opens the bill to confirm (onEmpty), but positions are still loaded
                // without waiting for it.
                if (TextUtils.equals(fundsInfo.data.isSure, "1")) {
                    getLayoutId().onEmpty();
                }
                queryPositions();
            }

            public void handleFailure(VolleyError volleyError, CTPFutureTradeFundsModuleInfo ctpFundsModuleInfo) {
                CtpFundsModuleView view = getLayoutId();
                if (view == null) {
                    return;
                }
                view.onError(volleyError.getMessage());
            }
        });
    }

    public void queryPositions() {
        FutureTradeApi.queryPosition(context, new AbstractResponseHandler<CTPFuturesTradePosition>(context) {
            @Override
            public void onSuccess(CTPFuturesTradePosition ctpFuturesTradePosition) {
                handleSuccess(ctpFuturesTradePosition);
            }

            @Override
            public void onFailure(VolleyError volleyError, CTPFuturesTradePosition ctpFuturesTradePosition) {
                handleFailure(volleyError, ctpFuturesTradePosition);
            }

            public void handleSuccess(CTPFuturesTradePosition ctpFuturesTradePosition) {
                if (getLayoutId() == null) {
                    return;
                }
                // With null position data the funds are still shown, with positions left at
                // whatever fundsInfo.data already held.
                if (ctpFuturesTradePosition.data != null) {
                    fundsInfo.data.positions = ctpFuturesTradePosition;
                }
                //显示持仓
                getLayoutId().onDataLoaded(fundsInfo);
            }

            // The VolleyError is discarded, and no error reaches the view.
            public void handleFailure(VolleyError volleyError, CTPFuturesTradePosition ctpFuturesTradePosition) {
                if (getLayoutId() == null) {
                    return;
                }
                //持仓查询失败还是填充数据
                getLayoutId().onDataLoaded(fundsInfo);
            }
        });
    }

}
