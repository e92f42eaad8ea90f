/*
 * Base step of request parsing: parseMethod reads the declaring type's BaseUrl and walks every
 * parameter annotation, passing each one to the subclass. The subclass also supplies setUrl and
 * buildRequest.
 */
package org.veltarel.finance.net;

import com.welnolin.finance.mvp.BaseRespModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.veltarel.api.annotation.BaseUrl;

/**
 * parser 注解对应参数
 */
public abstract class RequestParser<T extends BaseRespModel> {

    abstract void parseParameterAnnotation(Annotation annotation);

    abstract void setUrl(String value);

    abstract RequestCaller<T> buildRequest(Object[] args);

    public void parseMethod(String httpMethod, String httpUrl, Method method) {

        BaseUrl url = method.getDeclaringClass().getAnnotation(BaseUrl.class);
        // Without BaseUrl on the declaring type, setUrl is never called.
        if(url != null)
            setUrl(url.value());

        // GET和POST在子类处理, 这里只处理参数注解,也就是method.getParameterAnnotations()
        Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();
        // Parameters are visited in declaration order, and each parameter's annotations in turn.
        for(Annotation[] annotations : parameterAnnotationsArray) {
            for(Annotation annotation : annotations) {
                parseParameterAnnotation(annotation);
            }
        }

    }



}
