/*
 * Runs one network request through a subclass on the shared TaskExecutor and reports the outcome
 * to a Handler as Messages. A start message goes out first. Then doRequest is tried; if it throws,
 * doRetry is tried, and if that throws too, doFallback. The resulting Message is sent, or a
 * failure Message is built when every attempt ends without one. Subclasses supply the three
 * attempts and the parsing, and they pick the what codes through the constructor.
 */
package com.welnolin.futures.mine.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.a.ApiParams;
import com.google.gson.Gson;
import com.veltarel.device.common.CommonConfig;

import java.net.ConnectException;

import org.ellalix.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.network.TaskExecutor;

/**
 * 基础网络请求action
 */
public abstract class BaseNetworkAction {
    protected Gson gson = GsonHolder.getGson();
    /**
     * These three what codes are defaults; the constructor always replaces them with the caller's
     * values.
     */
    private int startWhat = 0;
    private int successWhat = 1;
    private int failWhat = 2;
    /**
     * Subclasses set this to a response status on failure; the value stays on the instance across
     * later calls.
     */
    protected int errorCode = 200;

    protected Context context;
    private TaskExecutor executor;

    public BaseNetworkAction(Context context, int startWhat, int successWhat, int failWhat) {
        // Only the application context is kept, not the context passed in.
        this.context = context.getApplicationContext();
        this.startWhat = startWhat;
        this.successWhat = successWhat;
        this.failWhat = failWhat;
        this.executor = TaskExecutor.getInstance();
    }


    public void execute(final Handler handler, final ApiParams request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Without a handler, nothing is sent, not even the start message, and no request
                // is made.
                if (handler == null) {
                    return;
                }
                // The initial rtp value is saved so it can be put back before doRetry and
                // doFallback if the entry is empty by then.
                String rtpValue = "";
                if (request != null && !TextUtils.isEmpty(request.get("rtp"))) {
                    //保存初次请求时的rtp值
                    rtpValue = request.get("rtp");
                }

                handler.sendEmptyMessage(startWhat);
                Message msg = null;
                Exception connectException = null;
                // Any exception from doRequest leads to doRetry, and any exception from that leads
                // to doFallback; an exception from doFallback is only logged and leaves msg null.
                try {
                    msg = doRequest(request);
                    if (errorCode != 200) {
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    // connectException keeps the last ConnectException seen, and it picks which of
                    // the two failure texts is sent below.
                    if (e instanceof ConnectException) {
                        //失败 网络异常可能引发次
                        connectException = e;
                    }
                    if (CommonConfig.enabled != -1) {
                        Logger.d("Action网络异常手机内容：" + e.toString());

                        JSONObject json = new JSONObject();
                        try {
                            if (request != null) {
                                json.put("params", request.getUrl());//参数记录
                            }
                            json.put("excp", e.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    try {
                        if (request != null && TextUtils.isEmpty(request.get("rtp"))) {
                            //再次恢复初次请求时的rtp值
                            request.put("rtp", rtpValue);
                        }
                        msg = doRetry(request);
                    } catch (Exception e1) {
                        Logger.logException(e1);
                        if (e1 instanceof ConnectException) {
                            //失败 网络异常可能引发次
                            connectException = e1;
                        }
                        try {
                            if (request != null && TextUtils.isEmpty(request.get("rtp"))) {
                                //再次恢复初次请求时的rtp值
                                request.put("rtp", rtpValue);
                            }
                            msg = doFallback(request);
                        } catch (Exception e2) {
                            Logger.logException(e2);
                        }
                    }
                } finally {
                    // A non-null result is sent unless its arg1 equals failWhat. A null result
                    // becomes a failWhat message: e.g. ImageUploadAction's doRequest throws an
                    // IOException and its doRetry returns null, so the handler gets what 4003 with
                    // the second text.
                    if (msg != null) {
                        if (msg.arg1 != failWhat) {
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg = Message.obtain();
                        msg.what = failWhat;
                        if (connectException != null) {
                            msg.obj = "连接失败";
                        } else {
                            msg.obj = "连接超时";
                        }
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Each attempt returns the Message to send; returning null from the attempt that ends the
     * chain is treated as failure.
     */
    protected abstract Message doRequest(ApiParams request) throws Exception;

    protected abstract Message doRetry(ApiParams request) throws Exception;

    protected abstract Message doFallback(ApiParams request) throws Exception;

    /**
     * Turns a raw response string into the Message an attempt returns.
     */
    protected abstract Message parseResponse(String response) throws Exception;
}
