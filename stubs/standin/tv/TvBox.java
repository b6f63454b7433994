/*
 * Stand-in for the TV box (a device, not rebuilt): one program that answers what the app speaks to the box on
 * loopback. Its parts register here: the HTTP interface on port 8085 (one context a path), SODP control,
 * heartbeat and IR data (see TvSodp), the DLNA MediaRenderer, and the calls back to the phone's server on 8087.
 * It keeps real state and answers from it.
 */
package standin.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TvBox {
    public static final int HTTP_PORT = 8085;
    public static final int PHONE_PORT = 8087;

    /** Loopback address the box listens on, and the phone's address for the calls back. */
    public final String host;
    public String phoneHost;
    public String name = "Soldedex TV";
    /** What the box received, one line a request ("/touch touchMode=1&x=3&y=4"), for a reader to check. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private HttpServer http;
    private final List<AutoCloseable> parts = new CopyOnWriteArrayList<>();

    public TvBox(String host) {
        this.host = host;
        this.phoneHost = host;
    }

    public static void main(String[] args) throws Exception {
        TvBox box = new TvBox(args.length > 0 ? args[0] : "127.0.0.1");
        box.start();
        System.out.println("stand-in TV on " + box.host);
    }

    public synchronized TvBox start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    /** Serves one path of the box's HTTP interface. */
    public void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** A part (SODP, renderer, ...) that stops with the box. */
    public void addPart(AutoCloseable part) {
        parts.add(part);
    }

    public synchronized void stop() {
        for (AutoCloseable part : parts) {
            try {
                part.close();
            } catch (Exception ignored) {
            }
        }
        parts.clear();
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Query string and form body of a request, decoded. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
