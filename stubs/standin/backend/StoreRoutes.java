/*
 * Stand-in for the backend's app store (a remote service, not rebuilt): the recommended apps list
 * (/apppush/v1/recommend-apps, filtered by type and platform) built from stubs/data/backend/apps/store.json, with
 * absolute URLs for the icons, screenshots and APKs it serves from stubs/data/backend/apps/files (/apppush/files/).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StoreRoutes {

    public static void install(Backend backend) {
        backend.context("/apppush/v1/recommend-apps", exchange -> list(backend, exchange));
        backend.context("/apppush/files/", exchange -> file(backend, exchange));
    }

    private static void list(Backend backend, HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String files = backend.baseUrl() + "apppush/files/";
        JsonArray out = new JsonArray();
        for (JsonElement e : new JsonParser().parse(backend.data("apps/store.json")).getAsJsonArray()) {
            JsonObject app = e.getAsJsonObject();
            if (!matches(q.get("type"), app.get("type").getAsString())
                    || !matches(q.get("platform"), app.get("platform").getAsString())) {
                continue;
            }
            File apk = new File(backend.dataDir, "apps/files/" + app.get("file").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("packageName", app.get("packageName").getAsString());
            o.addProperty("name", app.get("name").getAsString());
            o.addProperty("versionCode", app.get("versionCode").getAsInt());
            o.addProperty("versionName", app.get("versionName").getAsString());
            o.addProperty("iconUrl", files + app.get("icon").getAsString());
            JsonArray shots = app.getAsJsonArray("shots");
            for (int i = 0; i < 3; i++) {
                o.addProperty("showPicUrl" + (i + 1), files + shots.get(i).getAsString());
            }
            o.addProperty("size", (int) apk.length());
            o.addProperty("describe", app.get("describe").getAsString());
            o.addProperty("downloadUrl", files + app.get("file").getAsString());
            o.addProperty("type", app.get("type").getAsString());
            out.add(o);
        }
        send(exchange, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    private static void file(Backend backend, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apppush/files/".length());
        File f = new File(backend.dataDir, "apps/files/" + name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
        send(exchange, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
