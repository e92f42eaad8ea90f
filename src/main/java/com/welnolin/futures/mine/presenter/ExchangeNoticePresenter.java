/*
 * Loads the exchange notice list for the current user and shows it in a MessageView.
 * loadExchangeNotice shows loading, sends a GET with the cached access token to the futures
 * management server, and routes the reply through onComplete to showNotice; onSuccess only reaches
 * an empty method. Both a failed request and an unusable reply end in the empty state rather than
 * an error message.
 */
package com.welnolin.futures.mine.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.mine.models.NewMessageDetailInfo;
import com.welnolin.futures.mine.view.MessageView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class ExchangeNoticePresenter extends BasePresenter<MessageView, BaseRespModel> {

    public ExchangeNoticePresenter(Context context) {
        super(context);
    }

    public void loadExchangeNotice() {
        // With no view attached the request is skipped entirely, so nothing is fetched for a
        // detached screen.
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showLoading();
        ApiParams paramsRequest = new ApiParams("msg/getExchangeNotice");
        paramsRequest.put("accessToken", UserDataCache.getInstance(context.getApplicationContext()).getAccessToken());

        // 0 = GET
        RequestManager.getInstance().requestWithTimeout370(0, ServerUrls.futureManageUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest,
                NewMessageDetailInfo.class, new RequestManager.ResultCallback<NewMessageDetailInfo>() {
                    @Override
                    public void onSuccess(NewMessageDetailInfo obj) {
                        onNoticeEmpty(obj);
                    }

                    @Override
                    public void onComplete(NewMessageDetailInfo newMessageDetailInfo) {
                        deliverNotice(newMessageDetailInfo);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // A failed request ends loading and shows the empty state, the same screen
                        // as a reply without data.
                        getLayoutId().hideLoading();
                        getLayoutId().showEmpty();
                    }

                    public void deliverNotice(NewMessageDetailInfo messageDetailInfo) {
                        showNotice(messageDetailInfo);
                    }

                    public void onNoticeEmpty(NewMessageDetailInfo newMessageDetailInfo) {
                    }
                });
    }

    private void showNotice(NewMessageDetailInfo messageDetailInfo) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        // Messages appear only when the reply exists, has status 1000 and carries data; for
        // example status 1000 with null data still shows the empty state.
        if (messageDetailInfo != null && messageDetailInfo.status == 1000 && messageDetailInfo.data != null) {
            getLayoutId().showMessages(messageDetailInfo);
        } else {
            getLayoutId().showEmpty();
        }
    }
}
