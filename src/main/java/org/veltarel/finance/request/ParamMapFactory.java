/*
 * Builds request parameters from annotated interface methods. The HTTP annotation value sets the
 * method and stores the path under "rtp", the base URL sets the address, and each @Param
 * annotation registers a key with an empty value. parserArgs then fills those keys from the call's
 * arguments and hands a trimmed copy to one shared ParamsCallRequest, which it returns. The
 * registration calls must come before parserArgs, and params keeps its contents across calls.
 */
package org.veltarel.finance.request;

import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.net.annotation.Param;

public class ParamMapFactory<T extends BaseRespModel> extends DataFactory<T> {

    private ApiParams params;
    private ParamsCallRequest<T> callRequest;
    private List<String> nullKeyList;

    ParamMapFactory() {
        params = new ApiParams();
        callRequest = new ParamsCallRequest<>();
        nullKeyList = new ArrayList<String>();
    }

    @Override
    public void parserHttpPathAndParameter(String value, String path, Method method) {
        super.parserHttpPathAndParameter(value, path, method);
        // Stored as an ordinary parameter; parserArgs skips this key when pairing arguments.
        params.put("rtp", path);
        //设置get和post
        switch (value) {
            // POST maps to 1 and GET to 0; any other value leaves the method unchanged.
            case "POST":
                params.setMethod(1);
                break;
            case "GET":
                params.setMethod(0);
                break;
        }
    }

    @Override
    void parseBaseURLCall(String base_url) {
        params.setUrl(base_url);
    }

    @Override
    void parserParameterAnnotation(Annotation annotation) {
        if (annotation instanceof Param) {
            Param myannotation = (Param) annotation;
            Logger.log("ParamsCallRequest", "==parserParameterAnnotation==key: " + myannotation.value());
            params.put(myannotation.value(), "");
        }
    }

    @Override
    ParamsCallRequest<T> parserArgs(Object[] args) {
        try {
            int i = 0;
            // Arguments pair with the non-rtp keys in the map's iteration order, one each, and
            // extra arguments are ignored. Example: keys rtp, a and b with args "x" and "" give
            // a=x and queue b as empty.
            for (Iterator<String> iterator = params.getParams().keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (!key.equals("rtp")) {
                    String value = (String) args[i];
                    if (!(null == value || value.length() <= 0)) {
                        params.put(key, value);
                        Logger.log("ParamsCallRequest", "====key: " + key + "==value: " + value);
                    } else {
                        Logger.log("ParamsCallRequest", "===null=key: " + key);
                        nullKeyList.add(key);
                    }
                    i++;
                }
            }
            //如果参数value为空，不传送
            ApiParams tempParams = (ApiParams) params.clone();
            for (String key : nullKeyList) {
                tempParams.remove(key);
            }
            nullKeyList.clear();
            callRequest.setRequestMap(tempParams);
        } catch (Exception e) {
            nullKeyList.clear();
            throw new IllegalArgumentException("args do not match the registered @Param keys", e);
        }
        return callRequest;
    }


}
