/*
 * Callback base for RequestManager replies that maps a typed response model onto onSuccess or
 * onFailure. onComplete hands the model to dispatchResponse. Status 1000 succeeds, 1006 fails and
 * then clears the stored login and posts a RefreshEvent, and every other status fails. Unlike
 * AbstractResponseHandler, it never records failures in ServerSelector.
 */
package com.veltarel.future.net;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesLoginHelper;
import com.veltarel.future.message.RefreshEvent;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.network.RequestManager;

public abstract class FinanceResponseHandler<T extends BaseRespModel> implements RequestManager.ResultCallback {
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
        // The original VolleyError is dropped, and subclasses only get the generic server error
        // text with a null model.
        onFailure(new VolleyError(context.getString(R.string.tr_error_sever)), null);
    }

    @Override
    public void onComplete(Object object) {
        dispatchResponse((T) object);
    }

    /**
     * Null or non-Application contexts are rejected.
     */
    public FinanceResponseHandler(Context paramApplicationContext) {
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
        String strTips = this.context.getString(R.string.tr_error_sever);
        if (Model != null) {
            if (Model.status == 1000) {
                onSuccess(Model);
            } else if (Model.status == 1006) {
                // onFailure runs before the login is cleared and the RefreshEvent is posted.
                onFailure(new VolleyError(!TextUtils.isEmpty(Model.desc) ? Model.desc : strTips), Model);
                //清除本地数据
                FuturesLoginHelper.clearLogin(context);
                //发送刷新事件
                EventBus.getDefault().post(new RefreshEvent());
            } else {
                // desc is passed as it is, with no fallback to the generic text, so the message
                // may be empty or null.
                onFailure(new VolleyError(Model.desc), Model);

            }
        } else {
            onFailure(new VolleyError(strTips), null);
        }
    }
}
