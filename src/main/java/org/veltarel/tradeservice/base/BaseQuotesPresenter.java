/*
 * Base presenter for quote screens. Subclasses load their data and label the market state, while
 * loadBatchQuotes fetches quotes for several agreements in one GetBatchQuotes request. The
 * completion callback first checks that a view is returned. It then passes a status-1000 reply
 * with data to onQuotesLoaded, or shows an error toast only when onlyAdvanced is true.
 */
package org.veltarel.tradeservice.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.ToastUtils;
import org.json.JSONArray;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.R;

/**
 * 基础行情Presenter
 */

public abstract class BaseQuotesPresenter<V extends BaseTradeView> extends BasePresenter<V, BaseModel> {
    // key 区分品种; value 品种的当前价
    public ArrayMap<String, Double> priceMap = new ArrayMap<>();

    public BaseQuotesPresenter(Context context) {
        super(context);
    }

    /**
     * Returns the same live map as the public field, so changes made through either are shared.
     */
    public ArrayMap<String, Double> getPriceMap() {
        return this.priceMap;
    }


    public abstract void loadData();

    /**
     * Only the exact string -1 is invalid; null, empty and 0 all pass.
     */
    protected boolean isPriceValid(String price) {
        return !TextUtils.equals(price, "-1");
    }

    /**
     * 批量请求行情
     */
    public void loadBatchQuotes(JSONArray agreementArray, final boolean onlyAdvanced) {
        com.android.volley.a.ApiParams paramsRequest = new com.android.volley.a.ApiParams("GetBatchQuotes");
        // ids carries the whole agreement array serialized as JSON text.
        paramsRequest.put("ids", agreementArray.toString());
        paramsRequest.put("from", "FuturesCommonPresenter");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest),
                paramsRequest, QuotesModelInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onQuotesSuccess((QuotesModelInfo) o);
                    }

                    @Override
                    public void onComplete(Object o) {
                        onQuotesComplete((QuotesModelInfo) o);
                    }

                    public void onQuotesSuccess(QuotesModelInfo quotesModelInfo) {

                    }

                    public void onQuotesComplete(QuotesModelInfo quotesModelInfo) {
                        // Result handling stops here, and nothing is shown, when getLayoutId()
                        // returns no view.
                        BaseTradeView view = getLayoutId();
                        if (view == null) {
                            return;
                        }
                        if (quotesModelInfo != null) {
                            // Status 1000 with non-null data counts as success. Any other status,
                            // or missing data, gives the server error text, and a null reply gives
                            // the network error text.
                            if (quotesModelInfo.status == 1000 && quotesModelInfo.data != null) {
                                // onlyAdvanced is passed on as the view's showLoading flag.
                                view.onQuotesLoaded(quotesModelInfo, onlyAdvanced);
                            } else {
                                showErrorToast(context, onlyAdvanced, context.getString(R.string.tr_error_sever));
                            }
                        } else {
                            showErrorToast(context, onlyAdvanced, "网络错误");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
    }

    /**
     * When onlyAdvanced is false, the failure is silent.
     */
    private void showErrorToast(Context context, boolean onlyAdvanced, String message) {
        if (onlyAdvanced) {
            ToastUtils.show(context, message);
        }
    }

    /**
     * 显示盘面状态标签
     */
    public abstract void updateStatusViews(TextView inOutView, TextView dayNightContentTextView, int statePanel);
}
