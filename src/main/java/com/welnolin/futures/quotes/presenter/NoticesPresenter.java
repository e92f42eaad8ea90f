/*
 * Loads and deletes notices through the future-manage server and reports each outcome to the
 * attached NoticesView. Both requests use requestWithTimeout370 with the common HTTP headers. The
 * result passed to onComplete drives the view, while onError hides loading and shows the generic
 * server error string. Status 1000 counts as success; any other status shows the response's desc
 * text.
 */
package com.welnolin.futures.quotes.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.NoticesModelInfo;
import com.welnolin.futures.quotes.view.NoticesView;
import com.welnolin.futures.trade.models.DelRemindModelInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class NoticesPresenter extends BasePresenter<NoticesView, BaseRespModel> {

    public NoticesPresenter(Context context) {
        super(context);
    }

    public void loadNotices() {
        ApiParams request = new ApiParams("notice/queryAll");
        // The request carries the current access token read from UserDataCache.
        request.put("accessToken", UserDataCache.getInstance(context).getAccessToken());
        RequestManager.getInstance().requestWithTimeout370(1, ServerUrls.futureManageUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request, NoticesModelInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object info) {
                        ignoreResult((NoticesModelInfo) info);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // With no view from getLayoutId(), an error is dropped silently.
                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().hideLoading();
                        getLayoutId().showNoticeHint(context.getString(R.string.tr_error_sever));
                    }

                    @Override
                    public void onComplete(Object info) {
                        handleResult((NoticesModelInfo) info);
                    }

                    // Hides loading first and then picks one of three outcomes. Status 1000 shows
                    // the notice list, another status shows desc, and a null response shows the
                    // generic server error.
                    public void handleResult(NoticesModelInfo noticesModel) {

                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().hideLoading();
                        if (noticesModel != null) {
                            if (noticesModel.status == 1000) {
                                getLayoutId().showNotices(noticesModel);
                            } else {
                                getLayoutId().showNoticeHint(noticesModel.desc);
                            }
                        } else {
                            getLayoutId().showNoticeHint(context.getString(R.string.tr_error_sever));
                        }
                    }

                    public void ignoreResult(NoticesModelInfo noticesModelInfo) {

                    }
                }
        );
    }

    public void deleteNotice(String id) {

        ApiParams request = new ApiParams("notice/deleteNotice");
        // This request adds only the id parameter to the common headers.
        request.put("id", id);

        RequestManager.getInstance().requestWithTimeout370(1,
                ServerUrls.futureManageUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request,
                DelRemindModelInfo.class,
                new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object info) {
                        ignoreResult((DelRemindModelInfo) info);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().hideLoading();
                        getLayoutId().showNoticeError(context.getString(R.string.tr_error_sever));
                    }

                    @Override
                    public void onComplete(Object info) {
                        handleResult((DelRemindModelInfo) info);
                    }

                    public void ignoreResult(DelRemindModelInfo delRemindModelInfo) {

                    }

                    // With status 1000, the boolean data decides the view: true shows the
                    // empty-notice state and false shows a fixed failure message. Other statuses
                    // show desc, and a null response shows the generic server error.
                    public void handleResult(DelRemindModelInfo delRemindModelInfo) {

                        if (getLayoutId() == null) {
                            return;
                        }

                        getLayoutId().hideLoading();
                        if (delRemindModelInfo != null) {
                            if (delRemindModelInfo.status == 1000) {
                                if (delRemindModelInfo.data) {
                                    getLayoutId().showNoticeEmpty();
                                } else {
                                    getLayoutId().showNoticeError("删除失败");
                                }
                            } else {
                                getLayoutId().showNoticeError(delRemindModelInfo.desc);
                            }
                        } else {
                            getLayoutId().showNoticeError(context.getString(R.string.tr_error_sever));
                        }
                    }
                });
    }
}
