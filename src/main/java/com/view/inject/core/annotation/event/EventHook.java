/*
 * Runtime meta-annotation describing how an event annotation is wired: which listener interface to
 * proxy, which view method installs it, and which listener callback triggers the handler.
 */
package com.view.inject.core.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an event annotation: EventBinder sets a listenerType proxy on the view with the
 * listenerSetter method, and the proxy's methodName calls the annotated handler method.
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHook {
    Class<?> listenerType();

    String listenerSetter();

    String methodName();
}
