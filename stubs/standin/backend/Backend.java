/*
 * Stand-in for the app's backend (the placeholder hosts api.example and update.example: CMS/EPG, login, adverts,
 * areas, VOD, sports, app store, app upgrade, APK and image files). JDK HttpServer on loopback; each area registers
 * its paths here and answers from the data files under stubs/data/backend and the request's parameters.
 * The app reaches it through its settings: prefs "update_url", keys "api_url" and "url".
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {
    public final File dataDir;
    /** token -> deviceID: the tokens issued at login (and by a country update), known to every route class. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private HttpServer http;

    public Backend(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(new File(args.length > 1 ? args[1] : "stubs/data/backend"));
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in backend at " + backend.baseUrl());
    }

    /** Starts on 127.0.0.1 at the port (0: any free one). */
    public synchronized Backend start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        // /img/NAME: the posters, logos and banners the data files name, from stubs/data/backend/img
        http.createContext("/img/", ex -> {
            File f = new File(new File(dataDir, "img"), new File(ex.getRequestURI().getPath()).getName());
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        return this;
    }

    /** Base URL ending in "/", the value for the app's api_url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    // query and form parameters (a name may come more than once) and JSON replies, for the route classes
    static Map<String, List<String>> params(HttpExchange ex) throws IOException {
        Map<String, List<String>> out = new ConcurrentHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), out);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), out);
        }
        return out;
    }

    static void parse(String query, Map<String, List<String>> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static int intParam(Map<String, List<String>> q, String key, int fallback) {
        String value = first(q, key);
        return value == null ? fallback : Integer.parseInt(value);
    }

    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
