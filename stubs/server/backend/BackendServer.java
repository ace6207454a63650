package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP backends (the API gateways, the upload and storage hosts, the legacy
 * IM request.do, the content and web page hosts). One JDK HttpServer on 127.0.0.1 at a free port
 * routes by path only, since the app's setting {@code jd.api.baseUrl} sends every host here. The
 * work is done on {@link BackendState}, seeded from seed.json beside this file; {@link Endpoints}
 * holds the handlers and answers them in the envelopes the app's repositories unwrap.
 */
public class BackendServer {

    /** The answer codes of the gateway (the app's api.Base.ErrorCode). */
    public static final String SUCCESS = "0000";
    public static final String PIN_IS_NULL = "0001";
    public static final String ILLEGAL_ARG = "0002";
    public static final String ILLEGAL_ARG_1 = "0003";
    public static final String QUERY_DOCTOR_ERROR = "0010";
    public static final String DOC_UPDATE_NOTHING_AUDIT = "0012";
    public static final String DIAG_ORDER_NOT_EXISTS = "0013";
    public static final String LOGIN_EXPIRED = "3";
    public static final String SERVICE_ERROR = "9999";

    /** How a route wraps its answer. */
    enum Kind {
        /** BaseGatewayResponse{status, code, msg, data}. */
        GATEWAY,
        /** BaseGatewayResponse around BaseResponse{code, msg, data, success}. */
        GATEWAY_BASE,
        /** BasePeopleResponse{int code, msg, data}. */
        PEOPLE,
        /** The legacy IEP answer {int code (1 = done), msg, body}. */
        IEP,
        /** The bare object, or the bytes of a {@link Reply}. */
        RAW
    }

    interface Handler {
        Object handle(Req request) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Object[]> routes = new LinkedHashMap<>();
    private final List<Object[]> prefixRoutes = new ArrayList<>();
    private BackendState state;
    private HttpServer server;
    private String baseUrl;

    /** Loads the seed and listens on 127.0.0.1 at a free port. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        state = new BackendState(new File(System.getProperty("backend.dir", "stubs/server/backend")), baseUrl);
        new Endpoints(this, state);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    void on(String path, Kind kind, boolean login, Handler handler) {
        routes.put(path, new Object[]{kind, login, handler});
    }

    /** A route for every path below {@code prefix}, e.g. the stored objects of a bucket. */
    void onPrefix(String prefix, Kind kind, boolean login, Handler handler) {
        prefixRoutes.add(new Object[]{prefix, kind, login, handler});
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object[] route = null;
        Req request;
        try {
            request = new Req(exchange);
            route = routes.get(request.path);
            for (int i = 0; route == null && i < prefixRoutes.size(); i++) {
                Object[] candidate = prefixRoutes.get(i);
                if (request.path.startsWith((String) candidate[0])) {
                    route = new Object[]{candidate[1], candidate[2], candidate[3]};
                }
            }
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + request.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Kind kind = (Kind) route[0];
            Object result;
            try {
                if ((Boolean) route[1]) {
                    state.checkLogin(request);
                }
                synchronized (state) {
                    result = ((Handler) route[2]).handle(request);
                }
            } catch (Fail fail) {
                send(exchange, 200, "application/json;charset=utf-8", envelope(kind, fail.code, fail.getMessage(), null));
                return;
            }
            if (result instanceof Reply) {
                Reply reply = (Reply) result;
                send(exchange, reply.status, reply.type, reply.bytes);
            } else {
                send(exchange, 200, "application/json;charset=utf-8", envelope(kind, SUCCESS, "成功", GSON.toJsonTree(result)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer of a route: {@code code} SUCCESS with {@code data}, or a failure. */
    private static byte[] envelope(Kind kind, String code, String msg, JsonElement data) {
        boolean ok = SUCCESS.equals(code);
        JsonObject out = new JsonObject();
        switch (kind) {
            case GATEWAY_BASE:
                JsonObject inner = new JsonObject();
                inner.addProperty("code", code);
                inner.addProperty("msg", msg);
                inner.add("data", data);
                inner.addProperty("success", ok);
                out.addProperty("status", true);
                out.addProperty("code", SUCCESS);
                out.addProperty("msg", "成功");
                out.add("data", inner);
                break;
            case PEOPLE:
                out.addProperty("code", ok ? 0 : Integer.parseInt(code));
                out.addProperty("msg", msg);
                out.add("data", data);
                break;
            case IEP:
                out.addProperty("code", ok ? 1 : 0);
                out.addProperty("msg", msg);
                out.add("body", data);
                break;
            case RAW:
                return GSON.toJson(data).getBytes(StandardCharsets.UTF_8);
            default:
                out.addProperty("status", ok);
                out.addProperty("code", code);
                out.addProperty("msg", msg);
                out.add("data", data);
        }
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
    }

    /** A refused request: {@code code} is one of the answer codes above. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer that is not JSON: a stored file or a web page. */
    static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One uploaded part of a multipart body. */
    static class Part {
        String name;
        String fileName;
        String type;
        byte[] bytes;
    }

    /**
     * A request with its parameters from the query, a form body, a JSON body (also one sent as
     * the form field "body") and the cookie, looked up in that order.
     */
    static class Req {
        final String method;
        final String path;
        final String query;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<Part> parts = new ArrayList<>();
        final Map<String, List<String>> headers;
        JsonObject json = new JsonObject();
        byte[] body;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            query = exchange.getRequestURI().getRawQuery();
            headers = exchange.getRequestHeaders();
            body = readAll(exchange.getRequestBody());
            decodeForm(query);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (text.startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
            } else if (!text.isEmpty() && !type.contains("octet-stream") && !type.startsWith("image/")) {
                decodeForm(text);
            }
            String wrapped = params.get("body");
            if (wrapped != null && wrapped.startsWith("{")) {
                json = JsonParser.parseString(wrapped).getAsJsonObject();
            }
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonNull()) {
                    params.putIfAbsent(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            for (String header : cookieHeaders == null ? new ArrayList<String>() : cookieHeaders) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), decode(pair.substring(eq + 1).trim()));
                    }
                }
            }
        }

        /** The parameter, or null when absent or empty. */
        String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String need(String name) {
            String value = param(name);
            if (value == null) {
                throw new Fail(ILLEGAL_ARG, "缺少参数" + name);
            }
            return value;
        }

        long needLong(String name) {
            try {
                return Long.parseLong(need(name));
            } catch (NumberFormatException e) {
                throw new Fail(ILLEGAL_ARG_1, "参数不合法" + name);
            }
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            return value == null ? fallback : Integer.parseInt(value);
        }

        private void decodeForm(String text) {
            if (text == null) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private void parseMultipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headerStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                Part part = new Part();
                for (String line : new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-type:")) {
                        part.type = line.substring(13).trim();
                    } else if (lower.startsWith("content-disposition:")) {
                        for (String attribute : line.substring(20).split(";")) {
                            String[] pair = attribute.trim().split("=", 2);
                            String value = pair.length < 2 ? "" : pair[1].replace("\"", "");
                            if ("name".equals(pair[0])) {
                                part.name = value;
                            } else if ("filename".equals(pair[0])) {
                                part.fileName = value;
                            }
                        }
                    }
                }
                int from = headerEnd + 4;
                part.bytes = java.util.Arrays.copyOfRange(body, from, Math.max(from, next - 2));
                if (part.fileName == null) {
                    params.putIfAbsent(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                } else {
                    parts.add(part);
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                return text;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
