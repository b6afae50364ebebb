// Stand-in for the app's backend API, which can't be had: a plain Java server (com.sun.net.httpserver)
// on 127.0.0.1:80 (http) and :443 (https, certificate made at build time), reached through the hosts
// setting (stubs/server/hosts). Every answer is {"status", "message", "data"} with HTTP 200 (or a web
// page), computed from the request and the in-memory Store seeded from stubs/server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each API area registers its handlers here through route or path: query routes are keyed "m/a",
 * path routes by an exact path or a folder prefix. handle builds a Call from the exchange, then
 * tries the m/a route, the exact path and the path's folder in that order, and otherwise serves a
 * file from the files folder. Route answers run while holding the Store's monitor, so requests
 * arriving on the two ports never change the store at the same time. A map answer is sent as JSON,
 * a String as an HTML page, and a null answer as an empty 404.
 */
public final class ApiServer {

    /** One endpoint: its answer to one call. */
    public interface Route {
        /**
         * Any exception thrown here reaches handle's catch and becomes a 500 whose body is the
         * exception's text.
         */
        Object answer(Call call) throws Exception;
    }

    /**
     * serializeNulls keeps "data": null in failure envelopes, so every JSON answer carries all
     * three keys.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /**
     * Set only after both ports are listening; start hands it back on every later call.
     */
    private static ApiServer running;

    public final Store store = new Store();
    /**
     * A second registration under the same "m/a" key replaces the first, so among the register
     * calls in the constructor the later one wins.
     */
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Keys are either a full path such as /index.html or a folder prefix ending in '/', such as
     * /article/.
     */
    private final Map<String, Route> paths = new HashMap<>();
    private final File files = new File(System.getProperty("server.dir", "stubs/server"), "files");

    private ApiServer() {
        BootApi.register(this);
        LoginApi.register(this);
        IndexApi.register(this);
        UserNewApi.register(this);
        AccountApi.register(this);
        FindApi.register(this);
        RankApi.register(this);
        GoldApi.register(this);
        SocialApi.register(this);
        PushApi.register(this);
        ArticleApi.register(this);
    }

    /** Starts the server once per JVM (both ports) and returns it. */
    public static synchronized ApiServer start() throws Exception {
        // Because the method is synchronized and checks for a running server first, a second call
        // reuses the bound ports instead of failing to bind them again.
        if (running == null) {
            ApiServer server = new ApiServer();
            HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("server.ip", "127.0.0.1"), 80), 0);
            http.createContext("/", server::handle);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("server.ip", "127.0.0.1"), 443), 0);
            // The keystore is read only after the http server is already listening; if it cannot
            // be read, start throws and running stays null.
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", server::handle);
            https.start();
            running = server;
        }
        return running;
    }

    void route(String m, String a, Route route) {
        routes.put(m + "/" + a, route);
    }

    /** A route for one path, or for the paths in one folder (prefix ends with '/'), e.g. the article bodies. */
    void path(String prefix, Route route) {
        paths.put(prefix, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, store);
            byte[] body;
            String type = "application/json; charset=utf-8";
            Route route = routes.get(call.param("m") + "/" + call.param("a"));
            if (route == null) {
                // Falls back from the exact path to its folder: /article/12.json finds no exact
                // entry, so the lookup tries "/article/". The path always starts with '/', so
                // lastIndexOf never returns -1 here.
                route = paths.getOrDefault(call.path, paths.get(call.path.substring(0, call.path.lastIndexOf('/') + 1)));
            }
            if (route != null) {
                Object answer;
                // All routes share one Store, so they run one at a time under its lock.
                synchronized (store) {
                    answer = route.answer(call);
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                if (answer instanceof String) {
                    // A web page.
                    send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // Map answers become the envelope JSON; the envelope's own status travels in the
                // body, while the HTTP status stays 200.
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else {
                // The image adapters ask for resized copies, name_wh_W_H.png (or "..png"): same file.
                File file = new File(files, call.path.replaceAll("_wh_-?\\d+_-?\\d+\\.+(?=[^./]+$)", "."));
                // isFile rejects folders and missing files. The canonical-path test rejects a path
                // whose ".." segments resolve outside the files folder.
                if (!file.isFile() || !file.getCanonicalPath().startsWith(files.getCanonicalPath())) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                body = Files.readAllBytes(file.toPath());
                // .png is served as an image, .json keeps the JSON type, and any other file is
                // sent as HTML.
                type = file.getName().endsWith(".png") ? "image/png"
                        : file.getName().endsWith(".json") ? type : "text/html; charset=utf-8";
            }
            send(exchange, 200, type, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange that no body follows; passing 0 would instead start a
        // chunked body.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> ok(Object data) {
        return envelope(200, "success", data);
    }

    static Map<String, Object> fail(int status, String message) {
        return envelope(status, message, null);
    }

    /** The call's page (its "page" parameter, from 1) of the rows, ten a page. */
    static <T> List<T> page(List<T> rows, Call call) {
        // Ten rows a page: page 3 gives rows 20 to 29. A missing, unparsable, zero or negative
        // page counts as 1, and a page past the end gives an empty list. The result is a subList
        // view over rows.
        int from = (Math.max(call.intParam("page", 1), 1) - 1) * 10;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()));
    }

    /** An answer's object from its keys and values, in order. */
    static Map<String, Object> map(Object... keysAndValues) {
        // Entries alternate key, value. An odd count throws on the last index, and a key that is
        // not a String throws a ClassCastException. LinkedHashMap keeps the given order in the
        // JSON, and a repeated key keeps its first position but takes the last value.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The answer to a login-only call without a valid login. */
    static Map<String, Object> loginFirst() {
        return fail(401, "请先登录");
    }

    /**
     * Every envelope is a fresh LinkedHashMap, so routes can add keys to it afterwards, as the
     * version check does.
     */
    static Map<String, Object> envelope(int status, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The same password opens both the PKCS12 store and its key. The path comes from
        // test.ssl.keystore, defaulting to the build's output.
        try (InputStream in = new FileInputStream(System.getProperty("test.ssl.keystore", "target/test-ssl/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // Without trust managers the server uses the platform defaults and does not ask clients
        // for certificates.
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** One request: its query and form parameters, and who sent it. */
    public static final class Call {
        /**
         * One value per key; a later occurrence replaces an earlier one. The query is parsed
         * before the body, so form fields win over query fields with the same name.
         */
        private final Map<String, String> params = new HashMap<>();
        private final Store store;
        /** The URL's path, e.g. /article/12.json. */
        final String path;
        /** The request's body as text. */
        final String body;

        Call(HttpExchange exchange, Store store) throws IOException {
            this.store = store;
            path = exchange.getRequestURI().getPath();
            // The query is taken raw and decoded pair by pair, so an encoded '&' or '=' inside a
            // value does not split it.
            parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            this.body = body.toString("UTF-8");
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                // The boundary is everything after "boundary=" in the header, 9 characters past
                // its start.
                parseMultipart(body.toByteArray(), contentType.substring(contentType.indexOf("boundary=") + 9));
            } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(body.toString("UTF-8"));
            }
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without '=' becomes a key with an empty value. URLDecoder turns '+' into
                // a space and throws on a malformed percent escape, which ends as a 500.
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** Keeps the text parts; a file part is kept as its length. */
        private void parseMultipart(byte[] body, String boundary) {
            // ISO-8859-1 maps each byte to exactly one char, so binary file parts survive the
            // split and their char count equals their byte count.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                // Skips the preamble, the closing "--" and any part whose name does not appear in
                // its headers.
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                // Drops the CRLF that precedes the next boundary; Math.max keeps a part shorter
                // than that from giving a negative range.
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                boolean isFile = part.substring(0, head).contains("filename=");
                // A file part becomes its size in bytes, which upload_pic in AccountApi reads with
                // intParam("Filedata"). Text parts are turned back into their bytes and decoded as
                // UTF-8.
                params.put(key, isFile ? String.valueOf(value.length())
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        public String param(String key) {
            return params.get(key);
        }

        public int intParam(String key, int defValue) {
            try {
                // parseInt throws on null as well as on bad text, so a missing parameter and a
                // non-number both return defValue, as does "5.0".
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return defValue;
            }
        }

        public long longParam(String key, long defValue) {
            try {
                return Long.parseLong(params.get(key));
            } catch (RuntimeException e) {
                return defValue;
            }
        }

        /** The logged-in user whose uid and token match, or null. */
        public Store.User user() {
            Store.User user = store.users.get(intParam("uid", -1));
            // An account whose token is null never matches, even if the call carries no token
            // either.
            return user != null && user.token != null && user.token.equals(param("token")) ? user : null;
        }

        /**
         * Whom the call is for: "uid:N" for a valid login, else "only:" with the device id the
         * app sends instead.
         */
        public String identity() {
            Store.User user = user();
            // Gives e.g. "uid:7", or "only:null" when the call carries neither a valid login nor a
            // device id.
            return user != null ? "uid:" + user.uid : "only:" + param("only");
        }
    }
}
