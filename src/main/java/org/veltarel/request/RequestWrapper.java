/*
 * Carries one request: its JSON body, the expected response class, and the listener that receives
 * the outcome. The constructor reads the request id from the body's requestId field. startTimeout
 * posts a task that, after timeoutMillis, sets timedOut and reports an error. cancelTimeout
 * removes that task and drops the handler. Each deliver method forwards to the listener and
 * silently does nothing when the listener is null.
 */
package org.veltarel.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.network.callback.ResponseListener;

//responseClass响应类型，json请求体，响应回调
public class RequestWrapper<T> {
	//处理请求
	private Class<T> responseClass;
	private ResponseListener<T> listener;
	private String body;
	private String requestId;
	//处理超时
	private Handler handler = null;
	private Runnable timeoutTask = null;
	//重试次数
	public int retryCount = 0;
	//缓存策略
	public boolean cacheable = true;
	//超时时间，10s
	private int timeoutMillis = 10000;
	//是否超时
	public boolean timedOut = false;
	//收到响应后关闭连接
	public boolean closeSocket;

	public RequestWrapper(Class<T> clazz, ResponseListener<T> listener, String body, boolean closeSocket) {
		this.responseClass = clazz;
		this.listener = listener;
		this.body = body;
		this.requestId = extractRequestId(body);
		// The handler is bound to the main looper, so the timeout task runs on the main thread
		// whichever thread built the wrapper.
		handler = new Handler(Looper.getMainLooper());
		this.closeSocket = closeSocket;
		//投递到主线程执行超时回调
		timeoutTask = new Runnable() {
			@Override
			public void run() {
				timedOut = true;
				VolleyError error = new VolleyError("读取超时");
				deliverError(error);
			}
		};
	}
	//投递返回数据
	public void deliverSuccess(T response){
		if (listener != null){
			listener.onSuccess(response);
		}
	}
	//投递完成, 按状态码处理
	public void deliverComplete(T response){
		if (listener != null){
			listener.onComplete(response);
		}
	}
	//投递缓存数据
	public void deliverCache(T response){
		if (listener != null){
			listener.onCache(response);
		}
	}
	//投递异常信息
	public void deliverError(VolleyError error){
		if (listener != null){
			listener.onError(error);
		}
	}
	//移除超时定时任务
	public void cancelTimeout(){
		if (handler != null){
			handler.removeCallbacks(timeoutTask);
		}
		// Clearing handler makes any later startTimeout do nothing, so a cancelled request cannot
		// restart its timer.
		timeoutTask = null;
		handler = null;
	}
	//开始超时监听
	public void startTimeout(){
		if (handler != null){
			handler.postDelayed(timeoutTask, timeoutMillis);
		}
	}

	public boolean isCacheable() {
		return cacheable;
	}
	public String getRequestId() {
		return requestId;
	}

	public String getBody() {
		return body;
	}

	public Class<T> getResponseClass() {
		return responseClass;
	}

	private String extractRequestId(String request){
		try {
			JSONObject obj = new JSONObject(request);
			// A missing key or text that is not JSON raises JSONException. Both cases fall through
			// and leave the id empty.
			String requestId = obj.getString("requestId");
			return requestId;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
