/*
 * Builds Volley requests whose responses are parsed into BaseRespModel subclasses, and queues
 * them. The public request methods differ only in the timeout, encryption flag and type code they
 * pass to doRequest. doRequest fills URL placeholders from the headers, checks the rtp param
 * against the rtp header, and appends a plain or encoded query string for method 0. It then wraps
 * everything in a GsonRequest whose listeners forward to a ResultCallback, has GatewayHelper
 * prepare it, and adds it to the AppRequestQueue of the stored Application. getInstance() returns
 * null until getInstance(Context) has run.
 */
package org.veltarel.finance.network;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.GatewayCrypto;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.a.AppRequestQueue;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.UrlUtils;
import org.veltarel.finance.common.GloableData;

/**
 * A request manager of network.
 *
 */

public class RequestManager {

    /**
     * Holds the context given to getInstance(Context). Later calls keep this instance while they
     * pass the same Application.
     */
    private Context    context;
    /**
     * Set only by getInstance(Context); getInstance() just reads it.
     */
    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        return instance;
    }

    /**
     * Creates the singleton on the first call and for another Application, and passes the context
     * to AppRequestQueue.getInstance on every call.
     */
    public static synchronized RequestManager getInstance(Context context) {
        // Compares the stored Application by reference, so a different application context
        // replaces the manager. The constructor rejects any context that is not an Application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RequestManager(context.getApplicationContext());
        }
        // Receives the context as given, not its application context, on every call, even when the
        // manager is reused.
        AppRequestQueue.getInstance(context);
        return instance;
    }

    private RequestManager(Context context) {
        // Only an Application is accepted, so the manager never keeps an Activity or other
        // short-lived context.
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Context must be ApplicationContext!");
        }
        this.context = context;
    }

    /**
     * onComplete is called from the Volley response listener and onSuccess from GsonRequest's own
     * result callback; the order between them depends on GsonRequest. onError comes from the error
     * listener.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onComplete(T pb);

        void onError(VolleyError error);
    }

    /**
     * request.
     *
     * @param httpMethod      http method
     * @param urlPattern      url pattern, contains or not contains params
     * @param httpHeaders     http headers, must not be null
     * @param httpParams      params of url
     * @param modelClass      the sub class of BaseRespModel
     * @param callback        result callback
     * @param <T> the sub class of BaseRespModel
     * @return the request
     */
    public <T extends BaseRespModel> Request<T> request(int httpMethod, String urlPattern,
            Map<String, String> httpHeaders, ApiParams httpParams, Class<T> modelClass,
            ResultCallback<T> callback) {
        // Passes timeout 0, no encryption, type 0 and UTF-8; the 0 timeout is handed to
        // GsonRequest as it is.
        return doRequest(null, httpMethod, urlPattern, httpHeaders, httpParams, modelClass,
                callback,
                0, false, 0, "UTF-8");
    }

    public <T extends BaseRespModel> Request<T> requestWithRtp(int httpMethod, String urlPattern,
            Map<String, String> httpHeaders, ApiParams httpParams, Class<T> modelClass,
            ResultCallback<T> callback) {
        // Encryption is on only when debugMode is false. Type 357 is passed in both modes but only
        // matters when encrypting.
        return doRequest(null, httpMethod, urlPattern, httpHeaders, httpParams, modelClass,
                callback,
                0, !GloableData.debugMode, 357, "UTF-8");
    }

    /**
     * Same as requestWithRtp.
     */
    public <T extends BaseRespModel> Request<T> sendRequest(int httpMethod, String urlPattern,
            Map<String, String> httpHeaders, ApiParams httpParams, Class<T> modelClass,
            ResultCallback<T> callback) {
        return requestWithRtp(httpMethod, urlPattern, httpHeaders, httpParams, modelClass, callback);
    }

    public <T extends BaseRespModel> Request<T> requestWithTimeout360(int httpMethod,
            String urlPattern, Map<String, String> httpHeaders, ApiParams httpParams,
            final Class<T> modelClass,
            final ResultCallback<T> callback) {
        // Each requestWithTimeout method passes 10000 as the timeout and always encrypts. They
        // differ only in type: 360 here, then 363 and 370 below.
        return doRequest(null, httpMethod, urlPattern, httpHeaders, httpParams, modelClass,
                callback,
                10000, true, 360,
                "UTF-8");
    }

    public <T extends BaseRespModel> Request<T> requestWithTimeout363(int httpMethod,
            String urlPattern, Map<String, String> httpHeaders, ApiParams httpParams,
            final Class<T> modelClass,
            final ResultCallback<T> callback) {
        return doRequest(null, httpMethod, urlPattern, httpHeaders, httpParams, modelClass,
                callback,
                10000, true, 363,
                "UTF-8");
    }

    public <T extends BaseRespModel> Request<T> requestWithTimeout370(int httpMethod,
            String urlPattern, Map<String, String> httpHeaders, ApiParams httpParams,
            final Class<T> modelClass,
            final ResultCallback<T> callback) {
        return doRequest(null, httpMethod, urlPattern, httpHeaders, httpParams, modelClass,
                callback,
                10000, true, 370,
                "UTF-8");
    }

    /**
     * request.
     *
     * @param tag request tag
     * @param httpMethod      http method
     * @param urlPattern      url pattern, contains or not contains params
     * @param httpHeaders     http headers, must not be null
     * @param httpParams      params of url
     * @param modelClass      the sub class of BaseRespModel
     * @param callback        result callback
     * @param timeOut         the request timeout
     * @param encrypted whether encrypt http request
     * @param type encrypt type
     * @param charset charset
     * @param <T> the sub class of BaseRespModel
     * @return request instance
     */
    public synchronized <T extends BaseRespModel> Request<T> doRequest(String tag, int httpMethod,
            String urlPattern,
            Map<String, String> httpHeaders, final ApiParams httpParams, final Class<T> modelClass,
            final ResultCallback<T> callback, int timeOut, boolean encrypted, int type, String charset) {

        Logger.debug("jdoe+++++++++++origin_url ",urlPattern);

        // Placeholders are filled from the header values, not from httpParams.
        String url = buildUrl(urlPattern, httpHeaders);
        Logger.debug("jdoe+++++++++++replace_url ",url);

        String rtpValue = "";
        // Null headers are refused because the rtp checks below and GsonRequest both read them.
        if (httpHeaders == null) {
            throw new RuntimeException("Http headers must be not null!");
        }

        //动态密钥
        String dynamicKey = GatewayCrypto.generateKey();

        // With params present, the rtp rule is enforced only outside debug mode. An rtp param must
        // equal the rtp header, a param without the header fails, and a header without the param
        // fails.
        if (httpParams != null) {
            //校验 rtp 参数与请求头是否一致，并从参数中剥离
            if (!GloableData.debugMode) {
                rtpValue = httpParams.get("rtp");
                if (!TextUtils.isEmpty(rtpValue)) {
                    if (httpHeaders.containsKey("rtp")) {
                        if (!TextUtils.equals(rtpValue, httpHeaders.get("rtp"))) {
                            throw new RuntimeException("Http param's rtp not equals header's rtp!");
                        } else {
                            // Moves rtp into the path. For example, "/api/list?" with rtp "42"
                            // first becomes "/api/list/" and then "/api/list/42?". Removing rtp
                            // from the params keeps it out of the query string built below.
                            url = url.replace("?", "/") + rtpValue + '?';
                            httpParams.getParams().remove("rtp");
                        }
                    } else {
                        throw new RuntimeException("Http headers must need rtp!");
                    }
                } else {
                    if (httpHeaders.containsKey("rtp")) {
                        throw new RuntimeException("Http headers do not need rtp!");
                    }
                }
            }

            // Only method 0 gets a query string. Unlike the no-params branch, no '?' is added
            // here, so the separator must come from the pattern or from the rtp step.
            if (httpMethod == 0) {
                url = url + buildQueryString(encrypted, type, httpParams.getParams(),
                        dynamicKey);
            }
        } else {
            // Without params there is no rtp param, so an rtp header is an error here even in
            // debug mode.
            if (httpHeaders.containsKey("rtp")) {
                throw new RuntimeException("Http headers do not need rtp!");
            }

            // An encrypted method-0 call still sends an encoded query built from an empty map. For
            // the types that add a key, that key is its only entry.
            if (encrypted && httpMethod == 0) {
                if (!url.contains("?")) {
                    url += '?';
                }
                url = url + buildQueryString(true, type, new HashMap<String, String>(),
                        dynamicKey);
            }
        }

        // Params are handed to GsonRequest even when they were also put into the query string. A
        // null ApiParams becomes an empty map.
        GsonRequest<T> gsonRequest = new GsonRequest<T>(httpMethod, url, modelClass, httpHeaders,
                httpParams != null ? httpParams.getParams() : new HashMap<String, String>(),
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T result) {
                        // Status 1014 clears desc and passes the result to the Router with the
                        // stored context. onComplete still runs afterwards with the same result.
                        if (result != null && result.status == 1014) { //请求拦截
                            result.desc = "";

                            Router.getInstance().route(268435457, context, result);
                        }

                        if (callback != null) {
                            callback.onComplete(result);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, new GsonRequest.ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        } , timeOut, encrypted, type, dynamicKey, charset);

        // A null or empty tag leaves the request untagged.
        if (!TextUtils.isEmpty(tag)) {
            gsonRequest.setTag(tag);
        }

        // Stays empty unless the rtp step above found a value, which happens only outside debug
        // mode.
        gsonRequest.rtp = rtpValue;

        GatewayHelper.prepareRequest(gsonRequest, context);
        // GatewayHelper must prepare the request before it is added through AppRequestQueue.getInstance(context).getRequestQueue().
        AppRequestQueue.getInstance(context).getRequestQueue().add(gsonRequest);
        return gsonRequest;
    }

    /**
     * A null or empty pattern gives "" without calling UrlUtils; otherwise placeholders are
     * replaced from params.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return UrlUtils.replaceParams(url, params);
    }

    /**
     * 构建http query string.
     *
     * @param encrypted encrypt or not
     * @param type       encrypt type
     * @param params     http params
     * @param dynamicKey 密钥
     * @return http query string
     */
    public static String buildQueryString(boolean encrypted, int type,
            Map<String, String> params, String dynamicKey) {
        // Any exception below is caught, leaving the result as "".
        String queryString = "";
        try {
            if (encrypted) {
                if (params != null) {
                    // The entry added depends on type. 357, 370 and 360 to 363 put the dynamic key
                    // under encript_key; 359 puts a fixed value from b_2 under key; 358 and other
                    // types add nothing. The entry is put into the map passed in, so the caller
                    // sees it afterwards.
                    switch (type) {
                        case 357:
                        case 370:
                            params.put("encript_key", dynamicKey);
                            break;
                        case 359:
                            params.put("key", com.android.volley.b_2.a);
                            break;
                        case 360:
                        case 361:
                        case 362:
                        case 363:
                            params.put("encript_key", dynamicKey);
                            break;
                        default:
                            break;
                    }
                }

                // A null or empty map encodes as a zero-length array, never null.
                byte[] bytes = new byte[0];
                if (params != null && params.size() > 0) {
                    bytes = toBytes(params,"UTF-8");
                }
                // 357 and 359 share one encoder, and 370 uses the 361 encoder. For example, type
                // 370 with {a=1} becomes a=1 plus encript_key, joined by toBytes in the map's
                // iteration order, then passed to encodeType361 and prefixed with "x=". A type not
                // listed here leaves the result "".
                switch (type) {
                    case 357:
                    case 359:
                        queryString = "x=" + GatewayCrypto.encodeType357(bytes);
                        break;
                    case 358:
                        queryString = "x=" + GatewayCrypto.encodeType358(bytes);
                        break;
                    case 360:
                        queryString = "x=" + GatewayCrypto.encodeType360(bytes);
                        break;
                    case 361:
                        queryString = "x=" + GatewayCrypto.encodeType361(bytes);
                        break;
                    case 362:
                        queryString = "x=" + GatewayCrypto.encodeType362(bytes);
                        break;
                    case 363:
                        queryString = "x=" + GatewayCrypto.encodeType363(bytes);
                        break;
                    case 370:
                        queryString = "x=" + GatewayCrypto.encodeType361(bytes);
                        break;
                    default:
                        break;
                }
            } else {
                // Unencrypted output is URL-encoded key=value& pairs, for example
                // "a=1&b=2&"; a space is "%20", as the server reads '+' as itself. It is decoded
                // with the platform default charset.
                Map<String, String> encodedParams = new LinkedHashMap<String, String>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // String.valueOf turns a null key or value into the text "null" instead of
                        // failing.
                        encodedParams.put(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"),
                                URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8").replace("+", "%20"));
                    }
                }
                queryString = new String(toBytes(encodedParams, "UTF-8"));
            }
        } catch (Exception e) {
        }

        return queryString;
    }

    /*
     * Joins <code>params</code> as key=value& pairs and encodes them with the given charset.
     */
    public static byte[] toBytes(Map<String, String> params, String paramsEncoding) {
        // Nothing is escaped here: keys and values are appended as they are, each pair followed by
        // '&'. For example, {a=1, b=2} in that iteration order gives "a=1&b=2&".
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                encodedParams.append(entry.getValue());
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name becomes a RuntimeException that names it.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        } catch (Exception e) {
            // Any other failure, such as a null map, gives an empty array instead of an exception.
            return new byte[0];
        }
    }

}
