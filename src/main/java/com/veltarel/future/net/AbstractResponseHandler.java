/*
 * Base callback that turns a reply into onSuccess or onFailure calls for a typed response model.
 * onComplete passes the model to dispatchResponse, which branches on its status, while
 * onSuccess(Object) only reaches the empty onModelReceived hook. Transport errors, null models and
 * unlisted statuses go through notifyFailure. notifyFailure also counts a failure for the current
 * channel in ServerSelector, which can move it to another address.
 */
package com.veltarel.future.net;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesLoginHelper;
import com.veltarel.future.message.RefreshEvent;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.veltarel.request.callback.ResponseListener;

public abstract class AbstractResponseHandler<T extends BaseRespModel> implements ResponseListener {
    private Context context;

    @Override
    public void onSuccess(Object object) {
        onModelReceived((T) object);
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (context == null) {
            return;
        }
        // The original error is passed on, and the failure is counted against the current channel.
        notifyFailure(volleyError, null);
    }

    @Override
    public void onComplete(Object object) {
        dispatchResponse((T) object);
    }

    /**
     * A null context also fails the instanceof test, so each instance holds an Application.
     */
    public AbstractResponseHandler(Context paramApplicationContext) {
        if (!(paramApplicationContext instanceof Application)) {
            throw new IllegalArgumentException("context must be ApplicationContext");
        }
        this.context = paramApplicationContext;
    }

    public abstract void onFailure(VolleyError volleyError, T t);

    public abstract void onSuccess(T t);

    public void onModelReceived(T t) {

    }

    public void dispatchResponse(T Model) {
        if (this.context == null) {
            return;
        }
        // Fallback message whenever the model is null or its desc is empty.
        String strTips = this.context.getString(R.string.tr_error_sever);
        if (Model != null) {
            Log.d("netty", "--responseCode: " + Model.status);
            // Statuses 1000 and 140 both reach onSuccess. Statuses 1006, 1014 and 1001 fail
            // without counting a server failure, and any other status fails and counts one.
            if (Model.status == 1000) {
                onSuccess(Model);
            } else if (Model.status == 1006) {
                // onFailure runs first. The login is then cleared, removing the trade token, login
                // time and fund password, and a RefreshEvent is posted.
                onFailure(new VolleyError(!TextUtils.isEmpty(Model.desc) ? Model.desc : strTips), Model);
                //清除本地数据
                FuturesLoginHelper.clearLogin(context);
                //发送刷新事件
                EventBus.getDefault().post(new RefreshEvent());
            } else if (Model.status == 1014) {
                // The route runs with the model before the subclass sees the failure.
                Router.getInstance().invoke(318767132, context, Model);
                onFailure(new VolleyError(!TextUtils.isEmpty(Model.desc) ? Model.desc : strTips), Model);
            } else if (Model.status == 1001) {
                onFailure(new VolleyError(!TextUtils.isEmpty(Model.desc) ? Model.desc : strTips), Model);
            } else if (Model.status == 140) {

                onSuccess(Model);
            } else {
                //其他错误码记录一次访问失败
                notifyFailure(new VolleyError(!TextUtils.isEmpty(Model.desc) ? Model.desc : strTips), Model);
            }
        } else {
            notifyFailure(new VolleyError(strTips), null);
        }
    }

    /**
     * The subclass is told first, and only then is the failure recorded for the current channel.
     */
    private void notifyFailure(VolleyError e, T Model) {
        onFailure(e, Model);
        //记录当前通道的一次访问失败
        ServerSelector.getInstance().recordFailure();
    }
}
