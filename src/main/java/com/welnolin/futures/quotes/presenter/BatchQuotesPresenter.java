/*
 * Requests quotes for a batch of ids from the GetBatchQuotes API and passes them to the attached
 * QuotesModelView. A response with status 1000 and a non-empty data list is cached as JSON in
 * QuoteCache. It is then given to the view from a task run on TaskExecutor. A different status, a
 * null data list or a network error only hides loading.
 */
package com.welnolin.futures.quotes.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.json.JSONArray;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.common.QuoteCache;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.network.TaskExecutor;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;

import com.welnolin.futures.quotes.view.QuotesModelView;

public class BatchQuotesPresenter extends BasePresenter<QuotesModelView, BaseRespModel> {

    public BatchQuotesPresenter(Context context) {
        super(context);
    }

    public void loadBatchQuotes(JSONArray ids) {

        ApiParams request = new ApiParams("GetBatchQuotes");
        // The whole array goes into one "ids" parameter as its JSON text. For example, ids
        // ["a","b"] is sent as the string ["a","b"].
        request.put("ids", ids.toString());

        RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request),
                request, QuotesModelInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object info) {
                        handleResult((QuotesModelInfo) info);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().hideLoading();
                    }

                    @Override
                    public void onComplete(Object info) {
                        ignoreResult((QuotesModelInfo) info);
                    }

                    public void ignoreResult(QuotesModelInfo quotes) {
                    }

                    public void handleResult(final QuotesModelInfo quotes) {

                        handleQuotesResult(quotes);

                    }
                }
        );
    }


    private void handleQuotesResult(final QuotesModelInfo quotes) {
        // A null response, or a null view from getLayoutId(), ends here without touching the view.
        if (null == quotes || getLayoutId() == null) {
            return;
        }

        if (quotes.status != 1000 || null == quotes.data) {
            getLayoutId().hideLoading();
            return;
        }

        // A successful but empty list leaves both the cache and the view untouched.
        if (!quotes.data.isEmpty()) {
            QuoteCache.getInstance(context.getApplicationContext()).setQuoteDataCache(GsonHolder.getGson().toJson(quotes));

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The view is checked again when the task runs, rather than relying on the
                    // earlier check.
                    if (getLayoutId() != null) {
                        getLayoutId().showQuotesModel(quotes);
                    }
                }
            });
        }

    }
}
