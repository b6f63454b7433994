/*
 * Stand-in for the app's upgrade server (update.example/appinfo/v1/): the app-info answer for a package and
 * platform, computed from stubs/data/backend/upgrade/appinfo.json (newest release whose APK file is present),
 * and the APK files themselves for the download.
 * The app reaches it through prefs "update_url", key "url" = baseUrl() + "appinfo/v1/".
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import standin.tv.TvBox;

public class UpgradeRoutes {
    public static final String PATH = "/appinfo/v1/";
    private final Backend backend;

    private UpgradeRoutes(Backend backend) {
        this.backend = backend;
    }

    public static UpgradeRoutes install(Backend b) {
        UpgradeRoutes r = new UpgradeRoutes(b);
        b.context(PATH, r::handle);
        return r;
    }

    /** The value for the app's update_url/url setting. */
    public String updateUrl() {
        return backend.baseUrl() + PATH.substring(1);
    }

    private File dir() {
        return new File(backend.dataDir, "upgrade");
    }

    private void handle(HttpExchange ex) throws IOException {
        String rest = ex.getRequestURI().getPath().substring(PATH.length());
        if (rest.startsWith("apk/")) {
            File apk = new File(dir(), rest.substring(4));
            if (rest.contains("..") || !apk.isFile()) {
                TvBox.reply(ex, 404, "no such file");
                return;
            }
            TvBox.reply(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
            return;
        }
        Map<String, String> params = TvBox.params(ex);
        String platform = params.get("platform");
        if (rest.isEmpty() || platform == null || params.get("version_name") == null) {
            TvBox.reply(ex, 400, "package, platform and version_name are required");
            return;
        }
        JsonObject best = null;
        for (JsonElement e : JsonParser.parseString(backend.data("upgrade/appinfo.json")).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("package").getAsString().equals(rest) && r.get("platform").getAsString().equalsIgnoreCase(platform)
                    && new File(dir(), r.get("file").getAsString()).isFile()
                    && (best == null || r.get("version").getAsInt() > best.get("version").getAsInt())) {
                best = r;
            }
        }
        if (best == null) {
            TvBox.reply(ex, 404, "no release of " + rest + " for " + platform);
            return;
        }
        String file = best.get("file").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("version", best.get("version").getAsInt());
        answer.addProperty("version_number", best.get("version_number").getAsString());
        answer.addProperty("size", new File(dir(), file).length());
        answer.addProperty("download_url", updateUrl() + "apk/" + file);
        answer.addProperty("description", best.get("description").getAsString());
        TvBox.reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
    }
}
