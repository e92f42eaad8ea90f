/*
 * Volley request that sends a call and turns the reply into an object of responseType with Gson.
 * getBody picks one of two encodings. For gateway types it returns the params encrypted through
 * GatewayHelper with the request's cipher; for all other types it uses a query string built by
 * RequestManager and kept in encodedBody. parseNetworkResponse decodes the reply by type when
 * encrypted is set, reads its status field and reports some statuses and caught exceptions through
 * Router. It then parses with Gson and runs callback, before Volley hands the object to listener
 * in deliverResponse.
 */
package org.veltarel.finance.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.a.b_2;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.JsonUtils;
import org.ellalix.utils.crypto.CryptoCipher;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求，所有json格式的请求都用这个，请求结果自动使用Gson转化为bean参数的类型
 */
public class GsonRequest<T> extends Request<T> {
    /** Gson instance */
    private Gson gson = JsonUtils.getGson();

    /** Class type for the response */
    private Class<T> responseType;
    /** Extra HTTP headers sent with this request. */
    private Map<String, String> headers;

    /**
     * getParams hides these for GET, and cancel clears this map in place, which may be the
     * caller's own map.
     */
    private Map<String, String> params;
    /** Listener for successful responses */
    private Response.Listener<T> listener;

    /**
     * Runs inside parseNetworkResponse, so it runs before listener. Any exception it throws turns
     * the result into a ParseError.
     */
    private ResultCallback<T> callback;

    /**
     * A tag of "DealWithOriginal" stops both Router reports in parseNetworkResponse; any other
     * value is passed along in them.
     */
    public String tag = "";
    /**
     * Holds the token given to the constructor. It is passed to buildQueryString and to the b_2
     * decoder for types 357, 363 and 370.
     */
    public String key = "";
    public String rtp = "";

    /**
     * Set by GatewayHelper.signRequest and used both to encrypt the gateway body and to decrypt
     * the gateway reply. It stays null when the path matched no prefix.
     */
    public CryptoCipher cipher;

    /**
     * Selects the body encoding in getBody and the decoding branch in parseNetworkResponse;
     * routeByPath may overwrite the constructor value.
     */
    private int type;
    // the gateway sends every request as POST, so the method can change after construction
    private int method;
    /**
     * When false, the reply text is parsed as it arrives, with no decoding by type.
     */
    private boolean encrypted;
    /**
     * Caches the query-string body. An empty build is tried again on the next getBody call.
     */
    private String encodedBody = "";
    private String charset;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public int getMethod() {
        return method;
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public GsonRequest(int method, String url, Class<T> responseType, Map<String, String> headers,
                       Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, ResultCallback<T> callback, int timeout, boolean encrypted, int type, String token, String charset) {
        super(method, url, errorListener);
        this.method = method;
        this.responseType = responseType;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.callback = callback;
        this.encrypted = encrypted;
        this.type = type;
        this.key = token;
        this.charset = charset;
        // A positive timeout installs a policy with zero retries and a 1.0 backoff multiplier;
        // zero or less keeps Volley's default policy.
        if (timeout > 0) {
            this.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the caller's map when one was given, so headers added by GatewayHelper land in
        // that map.
        return headers == null ? super.getHeaders() : headers;
    }

    /**
     * Params are withheld when getMethod() is Method.GET, so encodeBody and the error reports see null for
     * GET requests.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return getMethod() == Method.GET ? null : params;
    }

    @Override
    public void cancel(){
        // The maps are cleared in place before the references are dropped, so maps shared with the
        // caller end up empty too.
        super.cancel();
        listener = null;
        callback = null;
        if (headers != null) {
            headers.clear();
        }
        if (params != null) {
            params.clear();
        }
        headers = null;
        params = null;
        responseType = null;
        gson = null;
        tag = null;
        key = null;
        encodedBody = null;
        charset = null;
    }

    @Override
    public String getCacheKey() {
        // POST requests add the body text to the key. That way, calls to the same URL with
        // different params get separate cache entries. An AuthFailureError falls back to the plain
        // URL key.
        if (getMethod() == Method.POST) {
            try {
                return super.getCacheKey() + new String(getBody());
            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }
        }
        return super.getCacheKey();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Gateway types 364 to 367 are encrypted again on every call. Other types reuse
        // encodedBody, and an empty build gives a zero-length body.
        if (GatewayHelper.isKnownServerType(type)) {
            return GatewayHelper.encodeBody(this);
        } else {
            if(TextUtils.isEmpty(encodedBody)) {
                encodedBody = RequestManager.buildQueryString(encrypted, type, params, key);
            }
            if (TextUtils.isEmpty(encodedBody)) {
                return new byte[0];
            }
            return encodedBody.getBytes();
        }
    }

    /**
     * Builds key=value& pairs with only the values URL-encoded and a trailing ampersand, e.g.
     * {a="1 2"} gives "a=1+2&". An unsupported charset throws RuntimeException, and any other
     * failure, such as a null value, gives an empty array. Used only to describe params in Router
     * reports.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue()));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        } catch (Exception e) {

        }
        return new byte[0];
    }


    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Set on every failing path, including the two fixed NOT Login results, so that the
        // finally block sends a report after the return value is chosen.
        Exception exception = null;
        try {
            String json = new String(response.data, charset);
            Logger.verbose("parseNetworkResponse >> before :" + getUrl() + "\n\n\n" + json);

            if (encrypted) {
                try {
                    switch (type){
                        case 357:
                        case 363:
                        case 370:
                            boolean needUnGZip = false;
                            // Only URLs containing one of these two paths have their reply
                            // un-gzipped while being decoded.
                            if(!TextUtils.isEmpty(getUrl()) && (getUrl().contains("/BaseServer/FinanceBaseApi/") || getUrl().contains("/KLineAPI/api/"))) {
                                needUnGZip = true;
                            }
                            Logger.verbose("parseNetworkResponse::", "is un GZip:\t" + needUnGZip);
                            json = new b_2(key).a(json, needUnGZip);
                            break;
                        case 358:
                        case 359:
                            json = new b_2().b(json);
                            break;
                        case 364:
                        case 365:
                        case 366:
                        case 367:
                        case 369:
                            // The session header is checked before decrypting, so the event fires
                            // even when decryption then fails. The raw response bytes are
                            // decrypted rather than the charset-decoded text; with no cipher, json
                            // stays as plain text.
                            GatewayHelper.handleLoginExpired(response);
                            if (null != cipher) {
                                json = cipher.decrypt(response.data, GatewayHelper.isBodyCompressed(response));
                            }
                            break;
                        default:
                            break;
                    }
                    Logger.info("netRequest::", "parse result:\t" + json);
                } catch (Exception e) {
                    // decoding failed: some server types answer with a fixed "NOT Login" result
                    if (!json.contains("status") && (type == 359 || type == 358)) {
                        exception = e;
                        return Response.success(gson.fromJson("{\"status\":1005,\"desc\":\"NOT Login\"}",
                                responseType), HttpHeaderParser.parseCacheHeaders(response));
                    }
                    // Replies whose text already contains "status", and types named in neither
                    // check such as 357, fall through to the parsing below. At that point json
                    // still holds the value it had before the failed step.
                    if (!json.contains("status") && (type == 363 || type == 370 || type == 364 || type == 365
                            || type == 366 || type == 367 || type == 369)) {
                        exception = e;
                        return Response.success(gson.fromJson("{\"status\":1006,\"desc\":\"NOT Login\"}",
                                responseType), HttpHeaderParser.parseCacheHeaders(response));
                    }
                }
            }

            // optInt gives 0 when status is missing, and 0 is treated like any code outside the
            // switch, so parsing goes on. A body that is not a JSON object throws here and ends as
            // a ParseError.
            int statusCode = new JSONObject(json).optInt("status");
            if (statusCode != 1000) {
                // Codes 1001 to 1004 and 1008 are reported to Router with the params. Parsing
                // still continues afterwards, so the caller still receives the object.
                switch (statusCode) {
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1008:
                        JSONObject jsonObject = new JSONObject();
                        if (params != null) {
                            // 判断非空
                            Map<String, String> paramsMaps = getParams();
                            if (paramsMaps != null && paramsMaps.size() > 0) {
                                jsonObject.put("params", new String(encodeParams(paramsMaps, getParamsEncoding())));
                            }
                        }

                        if (!TextUtils.equals("DealWithOriginal", tag)) {

                            Router.getInstance().route(50331648,
                                tag, statusCode,
                                jsonObject.toString(), this.getClass().getName());
                        }
                        break;
                    default:
                        break;
                }
            }

            T t = gson.fromJson(json, responseType);
            if (t == null) {
                return Response.error(new ParseError(new Exception("Net Error")));
            }

            // Callback failures are caught here rather than by the outer catches, so exception
            // stays null and no Router report is sent for them.
            try {
                if (callback != null) {
                    callback.onResult(t);
                }
            } catch (IllegalArgumentException e) {
                return Response.error(new ParseError(e));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }

            return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            exception = e;
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            exception = e;
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            exception = e;
            return Response.error(new ParseError(e));
        } finally {
            // The report carries status 0, the exception text and the params when any are present.
            if(exception != null){
                Logger.debug("GsonRequest网络异常手机内容：" + exception.toString());
                if(!TextUtils.equals("DealWithOriginal", tag)){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (params != null) {
                            Map<String, String> map = getParams();
                            if (map != null && map.size() > 0) {
                                jsonObject.put("params", new String(encodeParams(map, getParamsEncoding())));
                            }
                        }
                        jsonObject.put("excp", exception.toString());
                    } catch (AuthFailureError authFailureError) {
                        authFailureError.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Router.getInstance().route(50331648, tag, 0, jsonObject.toString(), this.getClass().getName());
                }
            }
        }
    }
}
