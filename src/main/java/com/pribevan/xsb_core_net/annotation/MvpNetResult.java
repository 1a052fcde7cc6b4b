/*
 * Runtime-retained method annotation that the task factory looks up by reflection to route a
 * finished request to its handler.
 */
package com.pribevan.xsb_core_net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that receives a task's result, on the main thread, for one request code and
 * outcome. Success methods take (response, extra args...), failure methods take
 * (String message, int statusCode, extra args...). See CreateTaskFactory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MvpNetResult {
    /**
     * Compared with the code given when the task is started; 0 if omitted.
     */
    int netRequestCode() default 0;

    /**
     * Chooses whether the method receives successes or failures.
     */
    boolean isSuccess() default true;
}
