package com.view.inject;

import android.view.View;

import com.view.inject.core.annotation.event.EventHook;
import com.view.inject.util.ErrorLog;
import com.view.inject.util.ReflectCache;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class EventBinder {
    private EventBinder() {
    }

    private static final ReflectCache<ViewKey, Class<?>, Object> bindingCache = new ReflectCache<ViewKey, Class<?>, Object>();

    public static void bind(ViewFinder finder, ViewKey key, Annotation eventBase, Object handler, Method method) {
        try {
            View view = finder.findView(key);
            if (view != null) {
                Class<? extends Annotation> annType = eventBase.annotationType();
                EventHook eventHook = annType.getAnnotation(EventHook.class);
                Class<?> listenerType = eventHook.listenerType();
                String listenerSetter = eventHook.listenerSetter();
                String methodName = eventHook.methodName();
                Object listener = bindingCache.get(key, listenerType);
                boolean needsNewListener = true;
                ListenerHandler listenerHandler = null;
                // Reuse the cached proxy when it already dispatches to the same handler
                if (listener != null) {
                    listenerHandler = (ListenerHandler) Proxy.getInvocationHandler(listener);
                    needsNewListener = !handler.equals(listenerHandler.getTarget());
                    if (!needsNewListener) {
                        listenerHandler.addMethod(methodName, method);
                    }
                }
                if (needsNewListener) {
                    listenerHandler = new ListenerHandler(handler);
                    listenerHandler.addMethod(methodName, method);
                    listener = Proxy.newProxyInstance(listenerType.getClassLoader(),
                            new Class<?>[]{listenerType}, listenerHandler);
                    bindingCache.put(key, listenerType, listener);
                }

                Method setter = view.getClass().getMethod(listenerSetter, listenerType);
                setter.invoke(view, listener);
            }
        } catch (Throwable ex) {
            ErrorLog.log(ex.getMessage(), ex);
        }
    }

    public static class ListenerHandler implements InvocationHandler {
        private WeakReference<Object> target;
        private final HashMap<String, Method> methods = new HashMap<String, Method>(1);

        public ListenerHandler(Object handler) {
            this.target = new WeakReference<Object>(handler);
        }

        public void addMethod(String name, Method method) {
            this.methods.put(name, method);
        }

        public Object getTarget() {
            return target.get();
        }

        public void setTarget(Object target) {
            this.target = new WeakReference<Object>(target);
        }

        @Override
        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
            if (method.isDefault() && !methods.containsKey(method.getName())) {
                return InvocationHandler.invokeDefault(o, method, args);
            }
            // equals, hashCode and toString answer for the proxy itself
            if (method.getDeclaringClass() == Object.class) {
                if (method.getName().equals("equals")) {
                    return o == args[0];
                }
                return method.getName().equals("hashCode") ? System.identityHashCode(o) : toString();
            }
            Object handlerObj = target.get();
            Object result = null;
            if (handlerObj != null) {
                String eventMethodName = method.getName();
                Method realMethod = this.methods.get(eventMethodName);
                if (realMethod != null) {
                    result = realMethod.invoke(handlerObj, args);
                }
            }
            // with no handler, a primitive callback answers its type's default (false, 0)
            if (result == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                result = Array.get(Array.newInstance(method.getReturnType(), 1), 0);
            }
            return result;
        }
    }
}
