package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real server can't be had here): an HTTP server on
 * 127.0.0.1, free port, answering the paths the app's service interfaces name (@GET) with the
 * app's envelope {"code":0,"message":"success","data":...}. Data comes from JSON files under
 * the data folder (stubs/data, or the system property xsb.backend.data) and from what the
 * request carried; "{base}" in a data file becomes this server's base URL. A missing data file
 * answers code 40400; {@link Failure} thrown by a route answers its code and message; an unknown
 * path answers HTTP 404.
 * <p>
 * Adding a path: one line in {@link #routes()}, e.g.
 * {@code route("news/list", r -> data("news/list.json"));} or a method taking the Request.
 * <p>
 * Pointing the app at it: {@link #startForApp()} starts it and sets the system property
 * xsb.base_url (XSBCoreApplication.BASE_URL_SETTING) to its base URL.
 */
public class BackendServer {
    public static final String BASE_URL_SETTING = "xsb.base_url";

    /**
     * Answers one path: the returned object becomes the envelope's data.
     */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /**
     * What a call carried.
     */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Request(String path, Map<String, String> params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        /**
         * A header, e.g. "X-SESSION-ID"; names are case-insensitive.
         */
        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /**
     * An answer with a code other than 0.
     */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final File dataDir;
    private HttpServer server;

    public BackendServer() {
        this(new File(System.getProperty("xsb.backend.data", "stubs/data")));
    }

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
        routes();
    }

    /**
     * The paths served, one line each.
     */
    private void routes() {
        route("bank/encryption", r -> data("bank/encryption.json"));
        LoginRoutes login = new LoginRoutes(this);
        route("account/login", login::login);
        route("account/access_token", login::accessToken);
        route("account/multi_account", login::multiAccount);
        LiveRoutes live = new LiveRoutes(this);
        route("live/information", live::information);
        route("live/comments", live::comments);
        route("live/comment/reply", live::reply);
        route("app/home_config", r -> data("app/home_config.json"));
        route("app/function_switch", r -> data("app/function_switch.json"));
        route("push/bind", this::bindPush);
    }

    /**
     * Push bindings received: client id to the session that sent it ("" without one).
     */
    public final Map<String, String> pushBindings = new java.util.concurrent.ConcurrentHashMap<>();

    private Object bindPush(Request r) throws Failure {
        String clientId = r.param("client_id");
        if (clientId == null || clientId.isEmpty()) {
            throw new Failure(40001, "client_id missing");
        }
        String session = r.header("X-SESSION-ID");
        pushBindings.put(clientId, session == null ? "" : session);
        JSONObject data = new JSONObject();
        data.put("client_id", clientId);
        return data;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * The JSON of a data file, "{base}" replaced by this server's base URL.
     */
    public Object data(String file) throws IOException, Failure {
        File f = new File(dataDir, file);
        if (!f.isFile()) {
            throw new Failure(40400, "no data for " + file);
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return JSON.parse(text.replace("{base}", baseUrl()));
    }

    public synchronized BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    /**
     * Starts a server on stubs/data and points the app's base URL at it.
     */
    public static BackendServer startForApp() throws IOException {
        BackendServer server = new BackendServer().start();
        System.setProperty(BASE_URL_SETTING, server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Route route = routes.get(path);
        if (route == null) {
            send(exchange, 404, "{\"message\":\"no such path\"}");
            return;
        }
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        drain(exchange.getRequestBody());
        JSONObject envelope = new JSONObject(true);
        try {
            Object data = route.answer(new Request(path, params, headers));
            envelope.put("code", 0);
            envelope.put("message", "success");
            envelope.put("data", data);
        } catch (Failure f) {
            envelope.put("code", f.code);
            envelope.put("message", f.getMessage());
        } catch (Exception e) {
            send(exchange, 500, "{\"message\":\"" + e + "\"}");
            return;
        }
        send(exchange, 200, envelope.toJSONString());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static void drain(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Runs the stand-in alone on stubs/data and prints its base URL.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer().start().baseUrl());
    }
}
