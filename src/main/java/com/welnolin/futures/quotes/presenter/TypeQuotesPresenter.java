/*
 * Loads quotes for one category through the TypeQuotes API for a TypeQuotesView and broadcasts the
 * outcome on the default EventBus. The request always sends isMain "0". onSuccess passes valid
 * data to the view at the given index. onComplete first calls showEmpty, then either shows the
 * quotes and posts IntHolder(1) or shows the index and posts IntHolder(2). A network error takes
 * the second path.
 */
package com.welnolin.futures.quotes.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.main.holder.IntHolder;
import com.welnolin.futures.quotes.bean.TypeQuotesModelInfo;
import com.welnolin.futures.quotes.view.TypeQuotesView;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class TypeQuotesPresenter extends BasePresenter<TypeQuotesView, BaseRespModel> {
    public TypeQuotesPresenter(Context context) {
        super(context);
    }

    public void loadTypeQuotes(final String type, final int index) {
        // Without a view, nothing is requested. index 1 is the only value that shows loading
        // first.
        if (getLayoutId() == null) {
            return;
        }

        if (index == 1) {
            getLayoutId().showLoading();
        }

        Logger.debug("getQuoteData=" + type);
        ApiParams request = new ApiParams("TypeQuotes");
        request.put("type", type);
        request.put("isMain", "0");

        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), request),
                request, TypeQuotesModelInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object info) {
                        handleData((TypeQuotesModelInfo) info);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showQuotesFailure(index);
                    }

                    @Override
                    public void onComplete(Object info) {
                        handleResult((TypeQuotesModelInfo) info);
                    }

                    public void handleResult(TypeQuotesModelInfo quotesModelInfo) {
                        showTypeQuotes(quotesModelInfo, index);
                    }

                    public void handleData(TypeQuotesModelInfo quotesModelInfo) {
                        dispatchTypeQuotes(quotesModelInfo, index);
                    }
                }
        );
    }

    private void dispatchTypeQuotes(TypeQuotesModelInfo quotesModelInfo, int index) {
        if (getLayoutId() == null || quotesModelInfo == null) {
            return;
        }

        // All three conditions must hold. For example, status 1000 with a null list is ignored
        // here and handled only by showTypeQuotes.
        if (quotesModelInfo.status == 1000 && quotesModelInfo.data != null && quotesModelInfo.data.list != null) {

            getLayoutId().showTypeQuotesAt(quotesModelInfo, index);
        }
    }

    private void showTypeQuotes(TypeQuotesModelInfo quotesModelInfo, int index) {
        if (getLayoutId() == null) {
            return;
        }

        // showEmpty is called before either branch, on every outcome that has a view.
        getLayoutId().showEmpty();

        // The check passes when the status is 1000 or the data is non-null. For example, status
        // 500 with non-null data still goes to showTypeQuotes and posts IntHolder(1).
        if (quotesModelInfo != null && (quotesModelInfo.status == 1000 || (quotesModelInfo.data != null))) {
            getLayoutId().showTypeQuotes(quotesModelInfo);
            EventBus.getDefault().post(new IntHolder(1));
        } else {
            getLayoutId().showTypeIndex(index);
            EventBus.getDefault().post(new IntHolder(2));
        }
    }

    /**
     * Mirrors the failure branch of showTypeQuotes, so listeners receive IntHolder(2) for both a
     * network error and an unusable response.
     */
    private void showQuotesFailure(int index) {
        if (getLayoutId() == null) {
            return;
        }

        getLayoutId().showEmpty();
        getLayoutId().showTypeIndex(index);
        EventBus.getDefault().post(new IntHolder(2));
    }

}
