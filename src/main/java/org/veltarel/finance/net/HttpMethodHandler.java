/*
 * Turns one interface method into a request builder. The method's HTTP annotation and its
 * parameter annotations are handed to a RequestParamsParser once. On each call, that parser turns
 * the arguments into a RequestCaller.
 */
package org.veltarel.finance.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.veltarel.api.annotation.GET;
import org.veltarel.api.annotation.POST;
import org.veltarel.http.annotation.RequestPath;

/**
 * 生成http请求的MethodHandler, 参数用RequestParamsParser去具体解析
 */
class HttpMethodHandler extends MethodHandler {

    /**
     * One parser per handler, so each proxied method keeps its own registered keys and caller from
     * call to call.
     */
    private RequestParser requestParser;

    public HttpMethodHandler() {

        requestParser = new RequestParamsParser();

    }

    /**
     * Only the first POST, GET or RequestPath (a GET) annotation counts. A method with neither comes back unparsed, so
     * its parser never gets a path, method or keys.
     */
    HttpMethodHandler parseAnnotations(Method method) {


        Annotation[] annotations = method.getAnnotations();
        for(Annotation annotation : annotations) {

            // Reset for each annotation; only a matching branch fills them, and it returns at
            // once, so later annotations in getAnnotations() order are ignored.
            String httpMethod = "";
            String httpBaseUrl = "";
            if(annotation instanceof POST) {

                httpMethod = "POST";
                httpBaseUrl = ((POST) annotation).value();
                requestParser.parseMethod(httpMethod, httpBaseUrl, method);
                return this;
            } else if(annotation instanceof GET) {

                httpMethod = "GET";
                httpBaseUrl = ((GET) annotation).value();
                requestParser.parseMethod(httpMethod, httpBaseUrl, method);
                return this;

            } else if(annotation instanceof RequestPath) {

                httpMethod = "GET";
                httpBaseUrl = ((RequestPath) annotation).value();
                requestParser.parseMethod(httpMethod, httpBaseUrl, method);
                return this;
            }

        }

        return this;
    }

    @Override
    <T> T invoke(Object[] args) {

        // The unchecked cast means a caller expecting something other than a RequestCaller fails
        // with ClassCastException where the value is used, not here.
        T t = (T) requestParser.buildRequest(args);

        return t;
    }
}
