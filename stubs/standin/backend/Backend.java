/*
 * Stand-in for the app's backend (the placeholder hosts api.example and update.example: CMS/EPG, login, adverts,
 * areas, VOD, sports, app store, app upgrade, APK and image files). JDK HttpServer on loopback; each area registers
 * its paths here and answers from the data files under stubs/data/backend and the request's parameters.
 * The app reaches it through its settings: prefs "update_url", keys "api_url" and "url".
 */
package standin.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
}
