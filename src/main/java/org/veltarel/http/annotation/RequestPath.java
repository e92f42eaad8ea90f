/*
 * Marker for methods that carries an endpoint path; it is retained at runtime so reflection can
 * read it, and value defaults to empty.
 */
package org.veltarel.http.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口路径, 与 GET 相同
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestPath {
    String value() default "";
}
