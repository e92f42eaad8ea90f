/*
 * Fetches details for one quote and saves a list of notices, reporting results to a QuotesView.
 * loadQuoteDetail calls GetQuotesDetail on the base server with the quote id and the cached user's
 * uid, then shows the quotes or a search hint. saveNotices posts the notices as JSON to the
 * future-manage server. It shows loading first and hides it on each outcome that finds a view. In
 * both methods, onComplete carries the result to the view and status 1000 marks success.
 */
package com.welnolin.futures.quotes.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.AddRemindModelInfo;
import com.welnolin.futures.quotes.bean.NoticeBean;
import com.welnolin.futures.quotes.view.QuotesView;
import com.google.gson.Gson;

import java.util.List;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.CommonUtils;

public class QuoteDetailPresenter extends BasePresenter<QuotesView, BaseRespModel> {
    public QuoteDetailPresenter(Context context) {
        super(context);
    }

    /**
     * Unlike saveNotices, this method never shows or hides loading. Every outcome ends in
     * showQuotes or showSearchHint.
     */
    public void loadQuoteDetail(final String id) {

        ApiParams request = new ApiParams("GetQuotesDetail");
        request.put("id", id);
        // getUser() is dereferenced without a check, so it must return a user whenever this is
        // called.
        request.put("uid", UserDataCache.getInstance(context).getUser().uid);

        RequestManager.getInstance().requestWithRtp(0,
                ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request, GetQuotesDetailModuleInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object info) {
                        ignoreResult((GetQuotesDetailModuleInfo) info);
                    }

                    @Override
                    public void onError(VolleyError error) {

                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().showSearchHint(context.getString(R.string.tr_error_sever));
                    }

                    @Override
                    public void onComplete(Object info) {
                        handleResult((GetQuotesDetailModuleInfo) info);
                    }

                    public void handleResult(GetQuotesDetailModuleInfo quotesModelInfo) {

                        if (getLayoutId() == null) {
                            return;
                        }

                        if (quotesModelInfo != null) {
                            if (quotesModelInfo.status == 1000) {
                                // A status-1000 response that lacks data or quotes is shown as the
                                // generic server error, not as an empty result.
                                if (quotesModelInfo.data != null && quotesModelInfo.data.quotes != null) {
                                    getLayoutId().showQuotes(quotesModelInfo.data.quotes);
                                } else {
                                    getLayoutId().showSearchHint(context.getString(R.string.tr_error_sever));
                                }
                            } else {
                                getLayoutId().showSearchHint(quotesModelInfo.desc);
                            }
                        } else {
                            getLayoutId().showSearchHint(context.getString(R.string.tr_error_sever));
                        }
                    }

                    public void ignoreResult(GetQuotesDetailModuleInfo quotesModelInfo) {
                    }
                });
    }

    public void saveNotices(List<NoticeBean> noticeBeans) {
        // Without a view, no loading is shown and no request is sent.
        if(getLayoutId() == null) {
            return;
        }

        getLayoutId().showLoading();

        Gson gson = new Gson();
        ApiParams request = new ApiParams("notice/insertNotice");
        // Gson serializes the whole list into the single "notices" parameter, so an empty list is
        // sent as an empty JSON array.
        request.put("notices", gson.toJson(noticeBeans));

        RequestManager.getInstance().requestWithTimeout370(1,
                ServerUrls.futureManageUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request,
                AddRemindModelInfo.class,
                new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object info) {
                        ignoreResult((AddRemindModelInfo) info);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().hideLoading();
                        getLayoutId().showQuotesError(context.getString(R.string.tr_error_sever));

                    }

                    @Override
                    public void onComplete(Object info) {
                        handleResult((AddRemindModelInfo) info);
                    }

                    // With status 1000, the boolean data chooses showEmpty for true or the fixed
                    // failure text for false. Other statuses show desc, and a null response shows
                    // the generic server error.
                    public void handleResult(AddRemindModelInfo result) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().hideLoading();

                        if (result != null) {
                            if (result.status == 1000) {
                                if (result.data) {
                                    getLayoutId().showEmpty();
                                } else {
                                    getLayoutId().showQuotesError("删除失败");
                                }
                            } else {
                                getLayoutId().showQuotesError(result.desc);
                            }

                        } else {
                            getLayoutId().showQuotesError(context.getString(R.string.tr_error_sever));
                        }
                    }

                    public void ignoreResult(AddRemindModelInfo info) {

                    }
                }
        );
    }


}
