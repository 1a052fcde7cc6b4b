/*
 * Annotation giving a service method's relative request path; it is read at runtime by the service
 * proxy.
 */
package com.pribevan.xsb_core_net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Path of a service call, relative to the app's base URL, e.g. {@code @GET("bank/encryption")}.
 * The method's arguments (beans or maps) are sent as query parameters; see CreateTaskFactory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    /**
     * The path string handed to the BaseTask, e.g. "app/home_config".
     */
    String value();
}
