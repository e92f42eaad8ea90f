/*
 * Fetches the user's bound futures accounts from the user server and mirrors the first one into
 * FuturesAccountCache. The request uses RequestManager type 0 with headers built from the
 * application context. The parsed list is handled in onComplete, while onSuccess and onError do
 * nothing, so a transport failure leaves the cache as it was.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.LoadingVisibleEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.veltarel.finance.bean.FutureUserAlreadyBindInfoList;
import org.veltarel.finance.bean.FutureUserInfoData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class FuturesUserBindPresenter extends BasePresenter<MvpView, BaseRespModel> {

    public FuturesUserBindPresenter(Context context) {
        super(context);
    }

    /**
     * 加载绑定的期货账户
     */
    public void loadBoundAccounts(String accessToken) {
        ApiParams reqs = new ApiParams("exchange/queryUserFuturesList");
        reqs.put("accessToken", accessToken);


        RequestManager.getInstance().requestWithRtp(0, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context.getApplicationContext(), reqs), reqs,
                FutureUserAlreadyBindInfoList.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        ignoreBindList((FutureUserAlreadyBindInfoList) o);
                    }

                    @Override
                    public void onComplete(Object o) {
                        handleBindList((FutureUserAlreadyBindInfoList) o);
                    }


                    @Override
                    public void onError(VolleyError error) {

                    }


                    public void handleBindList(FutureUserAlreadyBindInfoList result) {

                        if (result != null && result.data != null && result.data.size() > 0) {
                            // Only the first bound entry and its first account are used. A
                            // non-null account saves its account and the entry's exchange_code,
                            // then posts a LoadingVisibleEvent on the default EventBus. An empty
                            // account list or a null account clears the cache instead.
                            FutureUserInfoData bindAccount = result.data.get(0);
                            // A null first entry neither saves nor clears, so the earlier cached
                            // binding stays.
                            if (bindAccount != null) {

                                List<FutureUserInfoData.Account> lst = bindAccount.getAccount_list();
                                if (lst.size() > 0) {
                                    FutureUserInfoData.Account accountItem = lst.get(0);
                                    if (accountItem != null) {
                                        FuturesAccountCache.getInstance(context).saveBinding(accountItem.account,
                                                bindAccount.exchange_code);
                                        EventBus.getDefault().post(new LoadingVisibleEvent());
                                    } else {
                                        FuturesAccountCache.getInstance(context).clearCache();
                                    }
                                } else {
                                    FuturesAccountCache.getInstance(context).clearCache();
                                }
                            }
                        } else {

                            // A null result, null data or an empty list clears the cached binding.
                            FuturesAccountCache.getInstance(context).clearCache();
                        }
                    }


                    public void ignoreBindList(FutureUserAlreadyBindInfoList result) {

                    }
                });
    }


}
