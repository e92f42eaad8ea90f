/*
 * Dispatches integer-coded router messages whose arguments arrive as a varargs array. Code
 * 268435456 takes an Activity and an Intent. It logs in with the model carried in the intent,
 * reports the cached fund account to the futures server without waiting for the reply, posts a
 * MarketInfo event and finishes the activity. Code 268435457 takes a Context and a BaseRespModel
 * and opens NoticeActivity with that model. Any other code, or arguments of the wrong count or
 * type, is ignored.
 */
package com.welnolin.futures.trade.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.RouterHandler;
import org.veltarel.finance.model.MarketInfo;
import org.veltarel.finance.activity.NoticeActivity;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.trade.account.FuturesAccountCache;
import org.veltarel.finance.trade.account.FuturesAccountHelper;
import org.veltarel.finance.trade.modules.FutureMultyAccountModel;
import org.veltarel.finance.network.RequestManager;

public class TradeFutureRouter implements RouterHandler {
    @Override
    public void handleMessage(int what, Object... object) {
        switch (what) {
            case 268435456: {
                // The count and type checks guard the casts below, so a call with one argument or
                // with the two swapped does nothing.
                if (object.length == 2 && object[0] instanceof Activity && object[1] instanceof Intent) {
                    Activity activity = (Activity) object[0];
                    Intent intent = (Intent) object[1];
                    if (intent != null) {
                        FuturesAccountHelper.login(activity, (FutureMultyAccountModel) intent.getParcelableExtra("zdLoginModel"));
                    }

                    //上报当前资金账号
                    ApiParams uploadzd = new ApiParams("user/uploadUserInfo");
                    // The account is read from the cache after the login call, so what gets
                    // reported is whatever the cache holds at this moment.
                    uploadzd.put("fundAccount", FuturesAccountCache.getInstance(activity).getAccount());
                    // The request and its handler use the application context, which stays valid
                    // after the activity is finished a few steps below.
                    RequestManager.getInstance().sendRequest(1,
                            ApiUrlConfig.futuresServerUrl,
                            CommonUtils.buildRequestParams(activity.getApplicationContext(), uploadzd),
                            uploadzd,
                            BaseRespModel.class,
                            new FinanceResponseHandler<BaseRespModel>(activity.getApplicationContext()) {

                                @Override
                                public void onSuccess(BaseRespModel respModel) {
                                    Logger.d("uploadzd", "成功--" + respModel.desc);
                                }

                                @Override
                                public void onFailure(VolleyError error, BaseRespModel respModel) {
                                    // On failure the response model may be null, and then only a
                                    // fixed text is logged in place of status and description.
                                    Logger.d("uploadzd", "失败--" + (respModel != null ? respModel.status + ":" + respModel.desc : "失败"));
                                }
                            });

                    EventBus.getDefault().post(new MarketInfo());


                    // The activity is finished straight after the request is queued and the event
                    // is posted, whatever the upload result turns out to be.
                    activity.finish();
                }
                break;
            }

            case 268435457: {
                if (object.length == 2 && object[0] instanceof Context && object[1] instanceof BaseRespModel) {
                    Context context = (Context) object[0];
                    BaseRespModel respModel = (BaseRespModel) object[1];
                    NoticeActivity.openActivity(context, respModel);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public Object handleResponseMessage(int what, Object... object) {
        // No message produces a response value, so callers always get null.
        return null;
    }
}
