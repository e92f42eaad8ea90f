/*
 * Runs a paged metal search for a ClusterSearchView. searchMetals optionally shows loading,
 * records the keyword in the cached search history, then sends a "metalQuery" request whose parsed
 * reply arrives in onComplete or onError. Each callback fetches the view through getLayoutId again
 * and returns if it is null, so a detached view receives nothing.
 */
package com.welnolin.futures.quotes.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.ClusterSearchAMetalModelInfo;
import com.welnolin.futures.quotes.bean.ClusteringSearchModelInfo;
import com.welnolin.futures.quotes.view.ClusterSearchView;

import java.util.List;

import org.veltarel.finance.common.QuoteCache;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class ClusterSearchPresenter extends BasePresenter<ClusterSearchView,ClusteringSearchModelInfo> {
    public ClusterSearchPresenter(Context context) {
        super(context);
    }

    /**
     * isShowLoading only controls the loading call; query, page and type go out as string
     * parameters, with currentPage turned into its decimal text.
     */
    public void searchMetals(boolean isShowLoading, String q, int currentPage, String type) {
        if (getLayoutId() != null && isShowLoading) {
            getLayoutId().showLoading();
        }

        // History is updated before the request, so a search that fails still appears in the
        // history.
        saveSearchHistory(q);

        ApiParams request = new ApiParams("metalQuery");
        request.put("q", q);
        request.put("type", type);
        request.put("page", "" + currentPage);

        // The reply is parsed into ClusterSearchAMetalModelInfo, the type onComplete casts to.
        RequestManager.getInstance().requestWithRtp(0,ServerUrls.searchApiUrl,CommonUtils.getCommonHttpHeaders(context, request),request,ClusterSearchAMetalModelInfo.class,new RequestManager.ResultCallback(){

            @Override
            public void onSuccess(Object o) {
                // The result is handled in onComplete.
            }

            @Override
            public void onComplete(Object o) {
                handleResult((ClusterSearchAMetalModelInfo)o);
            }

            private void handleResult(ClusterSearchAMetalModelInfo modelInfo){
                ClusterSearchView clusterSearchView = getLayoutId();
                if(clusterSearchView==null){
                    return;
                }

                if(modelInfo!=null){
                    // Only status 1000 counts as success; any other status shows the server's desc
                    // text as the error.
                    if(modelInfo.status==1000){
                        // With success but no data or result list, it returns without calling the
                        // view at all.
                        if(modelInfo.data==null || modelInfo.data.result==null){
                            return;
                        }
                        clusterSearchView.hideLoading();
                        clusterSearchView.showClusterResults(modelInfo.data.result,modelInfo.data.pageCount);
                    }else{
                        clusterSearchView.showError(new VolleyError(modelInfo.desc));
                    }
                }else{
                    // A null reply gets the generic server-error string, the same message onError
                    // shows.
                    clusterSearchView.showError(new VolleyError(context.getString(R.string.tr_error_sever)));
                }

            }

            // The VolleyError's own detail is not passed on; the view gets the generic string.
            @Override
            public void onError(VolleyError volleyError) {
                ClusterSearchView clusterSearchView = getLayoutId();
                if (clusterSearchView == null) {
                    return;
                }
                clusterSearchView.showError(new VolleyError(context.getString(R.string.tr_error_sever)));
            }
        });
    }

    // Keeps at most 15 search words; a repeated word moves to the end.
    private void saveSearchHistory(String keyword) {
        QuoteCache quoteCache = QuoteCache.getInstance(context.getApplicationContext());
        if (quoteCache != null) {
            List<String> list = quoteCache.getQuoteSearchWords();
            // For example, history [a, b, c] with keyword b becomes [a, c, b], keeping the size.
            if (list.contains(keyword)) {
                list.remove(keyword);
                list.add(keyword);
            } else {
                // At 15 entries a new word drops index 0, the oldest, then appends, so the list
                // stays at 15.
                if(list.size() >= 15){
                    list.remove(0);
                }
                list.add(keyword);
            }
            quoteCache.setQuoteSearchWords(list);
        }
    }
}
