/*
 * Collects a method's parameter keys from both Param annotation types into one ApiParams map with
 * empty values. It adds an rtp entry holding the path and sets the HTTP method code. On each call,
 * buildRequest fills those keys from the arguments and drops keys whose argument is null or empty
 * from a clone. It then hands the clone to the single RequestCaller it keeps and returns.
 */
package org.veltarel.finance.net;

import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.ellalix.log.Logger;
import org.veltarel.api.annotation.Param;

/**
 * 解析参数注解, 按调用参数生成http请求参数
 */
public class RequestParamsParser<T extends BaseRespModel> extends RequestParser<T> {

    private ApiParams params;
    private RequestCaller<T> caller;
    private List<String> nullKeys;

    RequestParamsParser() {

        this.params = new ApiParams();
        this.caller = new RequestCaller<T>();
        this.nullKeys = new ArrayList<>();
    }

    @Override
    public void parseMethod(String httpMethod, String httpUrl, Method method) {
        super.parseMethod(httpMethod, httpUrl, method);

        // rtp consumes no argument: buildRequest skips it when pairing keys with args.
        params.put("rtp", httpUrl);

        // Only POST (1) and GET (0) set a code, and HttpMethodHandler passes no other method
        // string.
        switch (httpMethod) {
            case "POST":
                params.setMethod(1);
                break;
            case "GET":
                params.setMethod(0);
                break;
        }


    }

    @Override
    void setUrl(String value) {
        params.setUrl(value);
    }
    @Override
    void parseParameterAnnotation(Annotation annotation) {

        if(annotation instanceof Param) {

            Logger.log("ParamsCallRequest", "==parserParameterAnnotation==key: " + ((Param) annotation).value());
            params.put(((Param) annotation).value(), "");
        } else if(annotation instanceof org.veltarel.http.annotation.Param) {
            params.put(((org.veltarel.http.annotation.Param) annotation).value(), "");
        }


    }

    @Override
    RequestCaller<T> buildRequest(Object[] args) {
        try {
            Set<String> keySet = params.getParams().keySet();
            Iterator<String> iterator = keySet.iterator();
            int i = 0;
            // Arguments pair with keys in the key set's iteration order, with i counting only
            // non-rtp keys; e.g. keys code and name with args "600" and "" put code=600 and mark
            // name as empty.
            while (iterator.hasNext()) {
                String key = iterator.next();
                if(key.equals("rtp"))
                    continue;
                // A non-String argument, or fewer args than keys, throws here and is rethrown
                // below as IllegalArgumentException.
                String o = (String) args[i];
                if(o != null && o.length() > 0) {
                    // Written into the parser's own map, so the value stays there until a later
                    // call replaces it.
                    params.put(key,o);

                    Logger.log("ParamsCallRequest", "====key: " + key + "==value: " + o);
                } else {
                    Logger.log("ParamsCallRequest", "===null=key: " + key);
                    nullKeys.add(key);
                }
                i++;

            }
            // Empty keys are removed from the object clone() returns, not from params itself.
            ApiParams paramsCopy = (ApiParams) params.clone();
            for(String s : nullKeys) {
                paramsCopy.remove(s);
            }
            // nullKeys is cleared on both the normal and the exception path, so one call's empty
            // keys never carry into the next.
            nullKeys.clear();

            caller.setParams(paramsCopy);


        } catch (Exception e) {
            nullKeys.clear();
            throw new IllegalArgumentException("args do not match the registered @Param keys", e);
        }


        return caller;
    }

}
