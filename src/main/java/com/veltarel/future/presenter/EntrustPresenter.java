/*
 * Loads the order list for a selected tab and cancels single orders, updating a CtpEntrustView.
 * onTabSelected queries orders through FutureTradeApi, fills each order's qid and agreement name
 * from the futures config JSON held by FuturesConfigCache, then shows the list. cancelOrder sends
 * a revoke request and reports the result. Callbacks check that a view is still attached before
 * using it.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;
import com.google.gson.reflect.TypeToken;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.model.CTPFutureEntrustModuleInfo;
import com.veltarel.future.model.CTPFutureTradeEntrustModel;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.view.CtpEntrustView;

import java.util.HashMap;
import java.util.List;

import org.ellalix.utils.JsonUtils;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.bean.FuturesConfigModel;
import org.veltarel.finance.trade.FuturesConfigCache;
import org.veltarel.tradeservice.base.BaseTradeTabPresenter;

/**
 * @Description:委托列表
 */
public class EntrustPresenter extends BaseTradeTabPresenter<CtpEntrustView> {
    public EntrustPresenter(Context context) {
        super(context);
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // tabIndex goes to queryOrder unchanged, and each selection issues a new request.
        FutureTradeApi.queryOrder(context, tabIndex, new AbstractResponseHandler(context) {

            @Override
            public void onSuccess(BaseRespModel respModel) {
                dispatchResponse((CTPFutureEntrustModuleInfo) respModel);
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel respModel) {
                // As in the other handlers, the cast selects the typed onFailure overload below
                // rather than re-entering this override.
                onFailure(error, (CTPFutureEntrustModuleInfo) respModel);
            }

            public void dispatchResponse(CTPFutureEntrustModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Names are attached before showEntrustList, so the view receives models whose qid
                // and agreementName are already set wherever a config entry matched.
                attachFuturesConfigNames(info.data);
                getLayoutId().showEntrustList(info);
            }

            public void onFailure(VolleyError error, CTPFutureEntrustModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null) {
                    switch (info.status) {
                        // Status 1010 calls setRefreshing(false) and 801 calls setRefreshing(true). Any
                        // other status, or a null body, shows the error message.
                        case 1010:
                            getLayoutId().setRefreshing(false);
                            break;
                        case 801:
                            getLayoutId().setRefreshing(true);
                            break;
                        default:
                            getLayoutId().showError(error.getMessage());
                            break;
                    }
                } else {
                    getLayoutId().showError(error.getMessage());
                }
            }
        });
    }

    public void cancelOrder(final String showCode, String orderSysId) {
        // Without an attached view nothing is sent. With one, showEmpty is called before the
        // revoke request goes out.
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showEmpty();
        FutureTradeApi.revokeOrder(context, showCode, orderSysId, new AbstractResponseHandler<BaseRespModel>(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                if (getLayoutId() != null) {
                    // Success and failure both call onLoadMore first. Success then toasts the
                    // abort-success string and ends the refresh, while failure shows the error
                    // message.
                    getLayoutId().onLoadMore();
                    ToastUtils.show(context, context.getString(R.string.pf_abort_success));
                    getLayoutId().onRefreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                if (getLayoutId() != null) {
                    getLayoutId().onLoadMore();
                    getLayoutId().showError(error.getMessage());
                }
            }
        });
    }

    private void attachFuturesConfigNames(List<CTPFutureTradeEntrustModel> data) {
        // The cached string is the JSON map of code to FuturesConfigModel written by
        // TradeFundsPresenter.saveFuturesConfig, so orders are matched by showCode against those
        // keys.
        String names = FuturesConfigCache.getInstance(context).getFuturesConfig();
        try {
            HashMap<String, FuturesConfigModel> map = JsonUtils.getGson().fromJson(names, new TypeToken< HashMap<String, FuturesConfigModel> > (){}.getType());

            for (CTPFutureTradeEntrustModel model: data) {
                FuturesConfigModel config = map.get(model.showCode);
                // Orders whose showCode has no entry keep their existing qid and agreementName.
                if (config != null) {
                    model.qid = config.qid;
                    model.agreementName = config.baseName;
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a null list or a cache that yields no map, stops the
            // loop. Orders already processed keep their names, and the rest stay unchanged.
            e.printStackTrace();
        }
    }
}
