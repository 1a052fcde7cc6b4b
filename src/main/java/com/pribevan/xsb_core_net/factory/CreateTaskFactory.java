/*
 * Builds request tasks from annotated service interfaces through a dynamic proxy, runs each one on
 * a shared worker pool, and routes the outcome back to the main thread. The worker sorts the
 * result into a success or a failure with a message and code. The main-thread step lets the
 * application intercept the result and skips finished screens. It then finds the target's
 * annotated handler by reflection and fills its parameters from the response, or the message and
 * code, plus any extra arguments.
 */
package com.pribevan.xsb_core_net.factory;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.core.network.BaseTask;
import com.pribevan.view.R;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.RT;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns service interfaces into tasks and hands their results to the screens.
 * <pre>
 * interface Api { &#64;GET("bank/encryption") BaseTask&lt;RT&lt;GetBankUrlResponse&gt;&gt; getBankUrl(); }
 * CreateTaskFactory.createTask(target, CreateTaskFactory.createService(Api.class).getBankUrl(), 3, extra...);
 *
 * &#64;MvpNetResult(netRequestCode = 3) void ok(GetBankUrlResponse data, Object extra...)
 * &#64;MvpNetResult(netRequestCode = 3, isSuccess = false) void fail(String message, int code, Object extra...)
 * </pre>
 * The task runs on a worker thread; the result is delivered on the main thread to the first
 * matching method found from the target's own class up through its superclasses (a subclass's
 * method hides its parent's for the same code and outcome). A method takes as many leading
 * arguments as it declares; missing ones are null/0/false. Failure codes: the server's RT code,
 * the HTTP status, -1 when the server can't be reached, -2 when its answer can't be read. Before delivery the application may
 * take the result: {@link XSBCoreApplication#errorCodeIntercept} for RT codes other than 0,
 * {@link XSBCoreApplication#isInterceptResponse} for every result. Nothing is delivered to a
 * destroyed activity or a fragment that is no longer added.
 */
public class CreateTaskFactory {
    private static final String TAG = "CreateTaskFactory";
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests don't
     * wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Handler on the main looper; every delivery is posted here so handlers may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A proxy whose {@code @GET} methods return a BaseTask for their path, result type and
     * arguments (each argument a bean or a Map; its non-null fields become query parameters).
     */
    @SuppressWarnings("unchecked")
    public static <T> T createService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // toString, equals and hashCode on the proxy are answered by the handler object
                // itself, so they need no @GET.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                GET get = method.getAnnotation(GET.class);
                if (get == null) {
                    throw new IllegalArgumentException("no @GET on " + method);
                }
                Type returnType = method.getGenericReturnType();
                // The task decodes into the return type's first type argument; e.g.
                // BaseTask<RT<HomeConfigResponse>> gives RT<HomeConfigResponse>, and a raw
                // BaseTask falls back to Object.
                Type resultType = returnType instanceof ParameterizedType
                        ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : Object.class;
                return new BaseTask<>(get.value(), resultType, toParams(args));
            }
        });
    }

    static Map<String, String> toParams(Object[] args) {
        // Insertion order is kept, so parameters follow the order of the arguments and their
        // fields.
        Map<String, String> params = new LinkedHashMap<>();
        if (args == null) {
            return params;
        }
        for (Object arg : args) {
            if (arg == null) {
                continue;
            }
            Object json = JSON.toJSON(arg);
            // Only arguments that serialize to a JSON object, such as beans and maps, contribute;
            // a bare String, number or list argument is dropped.
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                    if (e.getValue() != null) {
                        Object v = e.getValue();
                        // Strings pass as they are and other values become JSON text, e.g. 5 gives
                        // "5" and true gives "true". A key repeated in a later argument overwrites
                        // the earlier one. Example: new BindPushClientIdRequest("abc") gives
                        // client_id=abc, while a null id adds nothing.
                        params.put(e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
                    }
                }
            }
        }
        return params;
    }

    public static void createTask(Object target, BaseTask task, int code, Object... args) {
        run(target, task, code, args);
    }

    /**
     * Same as createTask(target, task, code, fromCache): the flag is handed to the result methods
     * after the response (or message and code), e.g. {@code ok(Response r, boolean fromCache)}.
     */
    public static void createTask(Object target, boolean fromCache, BaseTask task, int code) {
        // The flag travels as the only extra argument, so it lands right after the response, or
        // after the message and code.
        run(target, task, code, new Object[]{fromCache});
    }

    private static void run(final Object target, final BaseTask task, final int code, final Object[] args) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String message = null;
                int status = 0;
                boolean success = false;
                String body = null;
                try {
                    result = task.execute();
                    // A non-RT result, or an RT with code 0, counts as success; only an RT failure
                    // keeps its serialized envelope, which errorCodeIntercept receives.
                    if (result instanceof RT && ((RT) result).code != 0) {
                        RT rt = (RT) result;
                        status = rt.code;
                        message = rt.message;
                        body = JSON.toJSONString(rt);
                    } else {
                        success = true;
                        if (result instanceof RT) {
                            // Handlers receive the data payload, not the envelope, and it can be
                            // null.
                            result = ((RT) result).data;
                        }
                    }
                } catch (BaseTask.HttpException e) {
                    // HTTP-level failures report the HTTP status as the failure code.
                    status = e.status;
                    message = e.getMessage();
                } catch (IOException e) {
                    Log.w(TAG, task.getPath(), e);
                    // -1 means the request could not complete, e.g. when there is no connection.
                    status = -1;
                    message = XSBCoreApplication.getInstance().getString(R.string.framework_net_error);
                } catch (RuntimeException e) {
                    Log.w(TAG, task.getPath(), e);
                    // -2 covers runtime failures during the call, such as an unreadable answer; -1
                    // and -2 show the same generic network-error text.
                    status = -2;
                    message = XSBCoreApplication.getInstance().getString(R.string.framework_net_error);
                }
                // Final copies let the posted Runnable capture these values.
                final boolean ok = success;
                final Object response = result;
                final String msg = message;
                final int errorCode = status;
                final String raw = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(target, task, code, ok, response, msg, errorCode, raw, args);
                    }
                });
            }
        });
    }

    static void deliver(Object target, BaseTask task, int code, boolean success, Object response, String message,
                        int errorCode, String raw, Object[] args) {
        XSBCoreApplication app = XSBCoreApplication.getInstance();
        // Only RT failures reach errorCodeIntercept, because raw is set only for them; HTTP, -1
        // and -2 failures skip it.
        if (!success && raw != null && app.errorCodeIntercept(raw, errorCode)) {
            return;
        }
        // Every outcome passes this hook, with the response on success or the message on failure;
        // true drops the result before any screen sees it.
        if (app.isInterceptResponse(task, success ? response : message, code, success, args)) {
            return;
        }
        // Checked on the main thread just before delivery, so a screen closed while the request
        // ran gets no call; only support Fragments are checked here.
        if (target instanceof Activity && ((Activity) target).isDestroyed()
                || target instanceof Fragment && !((Fragment) target).isAdded()) {
            return;
        }
        // Example: a failure with code 3 and extra argument true gives [message, 3, true]. A
        // handler fail(String, int) takes the first two, and fail(String, int, boolean, Object)
        // gets null for its fourth parameter.
        List<Object> values = new ArrayList<>();
        if (success) {
            values.add(response);
        } else {
            values.add(message);
            values.add(errorCode);
        }
        if (args != null) {
            for (Object arg : args) {
                values.add(arg);
            }
        }
        Method method = findResultMethod(target.getClass(), code, success);
        // With no matching handler the result is dropped silently.
        if (method == null) {
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = i < values.size() ? values.get(i) : emptyValue(types[i]);
        }
        try {
            // Lets private and package-private handlers be called.
            method.setAccessible(true);
            method.invoke(target, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // The handler's own exception is rethrown unwrapped on the main thread, as if the
            // handler had thrown it directly.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Method findResultMethod(Class<?> type, int code, boolean success) {
        // The subclass is searched first, so its handler wins for the same code and outcome;
        // Object itself is never searched.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                MvpNetResult r = m.getAnnotation(MvpNetResult.class);
                // Bridge methods are skipped so a compiler-generated copy carrying the annotation
                // is not picked over the real method. If two methods in one class match, the
                // winner depends on getDeclaredMethods order, which is unspecified.
                if (r != null && r.netRequestCode() == code && r.isSuccess() == success && !m.isBridge()) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * A one-element primitive array holds that type's default value, which Array.get returns
     * boxed, e.g. Integer 0 or Boolean false.
     */
    private static Object emptyValue(Class<?> type) {
        // null for objects, 0/false for primitives
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
