/*
 * Turns a path, a result type and query parameters into one blocking HTTP GET and a typed result.
 * getUrl builds the address; execute opens the connection, adds the session header when there is
 * one, rejects any status but 200 and reads the whole body; parse picks plain fastjson binding or
 * the RT envelope by the raw class of the stored type. Nothing is cached between calls, so each
 * execute rebuilds the URL and reads the session again.
 */
package com.core.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevan.view.R;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.RT;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One GET call to the app's server: base URL (XSBCoreApplication.getBaseUrl, then its
 * AppUrlTransform) + path + query parameters, with the session id in the {@code X-SESSION-ID}
 * header. The JSON answer is parsed (fastjson) into the declared type T; for
 * {@code BaseTask<RT<X>>} the envelope is read and its {@code data} parsed as X.
 * Made by CreateTaskFactory.createService and run off the main thread by CreateTaskFactory.createTask.
 */
public class BaseTask<T> {
    public static final String SESSION_HEADER = "X-SESSION-ID";

    private final String path;
    /**
     * Kept as a full generic type so parse can see type arguments; a raw RT class yields data
     * bound as Object.
     */
    private final Type resultType;
    private final Map<String, String> params;

    public BaseTask(String path, Type resultType, Map<String, String> params) {
        this.path = path;
        this.resultType = resultType;
        // Keeps the caller's map itself, not a copy, so entries changed later show up in the next
        // getUrl; null becomes an empty map and adds no query string.
        this.params = params == null ? new LinkedHashMap<String, String>() : params;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        XSBCoreApplication app = XSBCoreApplication.getInstance();
        String base = app.getBaseUrl();
        StringBuilder url = new StringBuilder(base);
        // Ensures exactly one slash at the join: "api" with "user" gets one added, "api/" with
        // "/user" loses one, and the mixed cases already have one.
        if (!base.endsWith("/") && !path.startsWith("/")) {
            url.append('/');
        }
        url.append(base.endsWith("/") && path.startsWith("/") ? path.substring(1) : path);
        // A path that already carries a query, such as "list?page=1", goes on with &; after the
        // first parameter every separator is &.
        char sep = path.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Keys and values are form-encoded, so a space becomes + and & becomes %26; the
                // order is the map's own iteration order.
                url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return app.transformUrl(url.toString());
    }

    /**
     * Sends the request and parses the answer; blocks, so never call it on the main thread.
     *
     * @throws HttpException for an HTTP status other than 200, IOException when the server can't be reached
     */
    @SuppressWarnings("unchecked")
    public T execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            // 10 s to connect and 15 s to read; a timeout comes out as an IOException from
            // getResponseCode or the read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            String session = XSBCoreApplication.getInstance().getSessionId();
            // No header is sent for a null or empty session.
            if (!TextUtils.isEmpty(session)) {
                connection.setRequestProperty(SESSION_HEADER, session);
            }
            // getResponseCode is the call that actually sends the request.
            int status = connection.getResponseCode();
            // Any other status, 204 included, throws before the body is read, and the server's
            // error body is discarded.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpException(status, XSBCoreApplication.getInstance().getString(R.string.framework_net_error));
            }
            // The cast is unchecked because T is erased, so a type mismatch shows only where the
            // caller uses the result.
            return (T) parse(read(connection.getInputStream()));
        } finally {
            // Runs after success and after every exception alike.
            connection.disconnect();
        }
    }

    Object parse(String body) {
        // For RT<X> the raw type is RT; a raw RT.class passed directly also takes the envelope
        // branch.
        Type rawType = resultType instanceof ParameterizedType ? ((ParameterizedType) resultType).getRawType() : resultType;
        if (rawType != RT.class) {
            // Any other type is bound whole; a null type binds to Object.
            return JSON.parseObject(body, resultType == null ? Object.class : resultType);
        }
        JSONObject json = JSON.parseObject(body);
        RT<Object> rt = new RT<>();
        // getIntValue gives 0 when code is absent, and message stays null when missing.
        rt.code = json.getIntValue("code");
        rt.message = json.getString("message");
        // Example: for RT<List<String>> the data field is bound as List<String>; with a raw RT it
        // is bound as Object.
        Type dataType = resultType instanceof ParameterizedType
                ? ((ParameterizedType) resultType).getActualTypeArguments()[0] : Object.class;
        rt.data = json.getObject("data", dataType);
        return rt;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The server answered with an HTTP status other than 200.
     */
    public static class HttpException extends IOException {
        /**
         * Lets callers tell one failure status from another, 401 from 500 for instance; the
         * message is always the framework_net_error string.
         */
        public final int status;

        public HttpException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
