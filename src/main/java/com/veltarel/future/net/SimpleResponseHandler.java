/*
 * Base callback for ResponseListener replies that routes a typed response model to onSuccess or
 * onFailure by its status. onComplete reaches dispatchResponse. Status 1000 succeeds, 1006 fails
 * and then clears the stored login and posts a RefreshEvent, and 1014 calls a Router route with
 * the model before failing. All other statuses fail with the model's desc or a generic message,
 * and no server failures are recorded.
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

public abstract class SimpleResponseHandler<T extends BaseRespModel> implements ResponseListener {
    private Context context;

    @Override
    public void onSuccess(Object object) {
        // Only feeds the empty onModelReceived hook; the status checks run from onComplete.
        onModelReceived((T) object);
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (context == null) {
            return;
        }
        // Transport errors lose their original message, and subclasses get the generic server
        // error text and a null model.
        onFailure(new VolleyError(context.getString(R.string.tr_error_sever)), null);
    }

    @Override
    public void onComplete(Object object) {
        dispatchResponse((T) object);
    }

    /**
     * A null or non-Application context is rejected here.
     */
    public SimpleResponseHandler(Context paramApplicationContext) {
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
        // Fallback message used when the model is null or its desc is empty.
        String strTips = this.context.getString(R.string.tr_error_sever);
        if (Model != null) {
            Log.d("netty", "--responseCode: " + Model.status);
            if (Model.status == 1000) {
                onSuccess(Model);
            } else if (Model.status == 1006) {
                onFailure(new VolleyError(!TextUtils.isEmpty(Model.desc) ? Model.desc : strTips), Model);
                //清除本地数据
                FuturesLoginHelper.clearLogin(context);
                //发送刷新事件
                EventBus.getDefault().post(new RefreshEvent());
            } else if (Model.status == 1014) {
                // The route is called with the application context and the whole model before
                // onFailure.
                Router.getInstance().invoke(318767132, this.context, Model);
                onFailure(new VolleyError(!TextUtils.isEmpty(Model.desc) ? Model.desc : strTips), Model);
            } else {
                onFailure(new VolleyError(!TextUtils.isEmpty(Model.desc) ? Model.desc : strTips), Model);
            }
        } else {
            onFailure(new VolleyError(strTips), null);
        }
    }
}
