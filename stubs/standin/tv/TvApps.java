/*
 * Stand-in for the TV box's app manager (a device, not rebuilt): its installed apps (/appManage: list, open,
 * uninstall), its storage (memory check on /otherRequest, /upload of an APK, 506 when it has no room), downloads
 * (/downloadapk fetches the APK from the given URL, installs it and calls the phone's /downloadfinish and
 * /broadcast notice 2 on port 8087), speed-up, screen sleep/wake (/tvOnOff), app icons (/appIcon) and the
 * screenshot (/download?requestType=getCapture). It keeps its state and answers from it.
 */
package standin.tv;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class TvApps {

    /** One installed app, as the box lists it. */
    public static class App {
        public final String title;
        public final String packageName;
        public final int version;
        public final boolean system;

        public App(String title, String packageName, int version, boolean system) {
            this.title = title;
            this.packageName = packageName;
            this.version = version;
            this.system = system;
        }
    }

    public final TvBox box;
    public final List<App> apps = new CopyOnWriteArrayList<>();
    /** APKs the box received by upload or download: file name to bytes. */
    public final Map<String, byte[]> stored = new java.util.concurrent.ConcurrentHashMap<>();
    public volatile long freeBytes = 64L * 1024 * 1024;
    public volatile boolean screenOn = true;
    public volatile String openedApp;
    public volatile int clears;

    private TvApps(TvBox box) {
        this.box = box;
        apps.add(new App("Settings", "com.tv.settings", 1, true));
        apps.add(new App("Live TV", "com.tv.live", 3, true));
        apps.add(new App("Video Hub", "com.store.videohub", 1, false));
    }

    public static TvApps install(TvBox box) {
        TvApps tv = new TvApps(box);
        box.context("/appManage", tv::appManage);
        box.context("/upload", tv::upload);
        box.context("/downloadapk", tv::downloadApk);
        box.context("/tvOnOff", tv::tvOnOff);
        box.context("/download", tv::capture);
        box.context("/appIcon", tv::appIcon);
        TvOrders.register(box, "requestTvMemory", tv::memory);
        TvOrders.register(box, "requestUploadApp", tv::memory);
        TvOrders.register(box, "requestClearTv", p -> {
            tv.clears++;
            return "true";
        });
        return tv;
    }

    public App find(String packageName) {
        for (App app : apps) {
            if (app.packageName.equalsIgnoreCase(packageName)) {
                return app;
            }
        }
        return null;
    }

    private void appManage(HttpExchange exchange) throws IOException {
        Map<String, String> p = TvBox.params(exchange);
        box.received.add("/appManage " + p);
        String order = String.valueOf(p.get("order"));
        String pkg = p.get("packageName");
        App app = pkg == null ? null : find(pkg);
        String answer;
        if (order.equals("requestAppList")) {
            StringBuilder list = new StringBuilder("[");
            for (App a : apps) {
                list.append(list.length() > 1 ? "," : "").append("{\"title\":").append(quote(a.title))
                        .append(",\"packageName\":").append(quote(a.packageName)).append(",\"version\":")
                        .append(a.version).append(",\"isSystem\":\"").append(a.system).append("\"}");
            }
            answer = "{\"apps\":" + quote(list.append("]").toString()) + "}";
        } else if (order.equals("requestOpenApp")) {
            if (app != null) {
                openedApp = app.packageName;
            }
            answer = "{\"result\":\"" + (app != null ? "true" : "unInstalled") + "\"}";
        } else if (order.equals("uninstallApp")) {
            String flag = app == null ? "unInstalled" : app.system ? "no" : "yes";
            if (flag.equals("yes")) {
                apps.remove(app);
            }
            answer = "{\"flag\":\"" + flag + "\"}";
        } else {
            TvBox.reply(exchange, 400, "unknown order");
            return;
        }
        TvBox.reply(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private String memory(Map<String, String> p) {
        long size = Long.parseLong(p.getOrDefault("size", "0"));
        return size > freeBytes ? "not_enough" : "enough";
    }

    /** Multipart POST: keeps the one file part, or answers 506 when it does not fit. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = TvBox.readAll(exchange.getRequestBody());
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            TvBox.reply(exchange, 400, "not multipart");
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String name = null;
        byte[] file = null;
        List<String> fields = new ArrayList<>();
        for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) {
                name = f.group(1);
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                fields.add((n.find() ? n.group(1) : "?") + "=" + new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        box.received.add("/upload " + name + " " + fields);
        if (file == null) {
            TvBox.reply(exchange, 400, "no file");
        } else if (file.length > freeBytes) {
            TvBox.reply(exchange, 506, "storage full");
        } else {
            freeBytes -= file.length;
            stored.put(name, file);
            TvBox.reply(exchange, 200, "ok");
        }
    }

    private void downloadApk(HttpExchange exchange) throws IOException {
        final Map<String, String> p = TvBox.params(exchange);
        box.received.add("/downloadapk " + p);
        if (p.get("downloadurl") == null || p.get("packagename") == null) {
            TvBox.reply(exchange, 400, "missing downloadurl or packagename");
            return;
        }
        TvBox.reply(exchange, 200, "downloading");
        new Thread(() -> fetchAndInstall(p), "tv-downloadapk").start();
    }

    private void fetchAndInstall(Map<String, String> p) {
        String pkg = p.get("packagename");
        boolean ok = false;
        int version = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(p.get("downloadurl")).openConnection();
            if (c.getResponseCode() == 200) {
                byte[] apk;
                try (InputStream in = c.getInputStream()) {
                    apk = TvBox.readAll(in);
                }
                if (apk.length <= freeBytes) {
                    freeBytes -= apk.length;
                    String file = new URL(p.get("downloadurl")).getPath();
                    file = file.substring(file.lastIndexOf('/') + 1);
                    stored.put(file, apk);
                    // The store names its files <name>-<versionCode>.apk.
                    Matcher v = Pattern.compile("-(\\d+)\\.apk$").matcher(file);
                    version = v.find() ? Integer.parseInt(v.group(1)) : 1;
                    App old = find(pkg);
                    if (old != null) {
                        apps.remove(old);
                    }
                    apps.add(new App(p.getOrDefault("label", pkg), pkg, version, false));
                    ok = true;
                }
            }
        } catch (IOException e) {
            box.received.add("/downloadapk failed " + e);
        }
        String enc = URLEncoder.encode(pkg, StandardCharsets.UTF_8);
        callPhone("/downloadfinish?packagename=" + enc + "&result=" + ok);
        if (ok) {
            callPhone("/broadcast?notice=2&packageName=" + enc + "&version=" + version);
        }
    }

    /** Calls the phone's own server (port 8087 at box.phoneHost); returns the status, -1 when unreachable. */
    public int callPhone(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + box.phoneHost + ":" + TvBox.PHONE_PORT
                    + pathAndQuery).openConnection();
            int code = c.getResponseCode();
            box.received.add("phone " + pathAndQuery + " -> " + code);
            return code;
        } catch (IOException e) {
            box.received.add("phone " + pathAndQuery + " -> " + e);
            return -1;
        }
    }

    private void tvOnOff(HttpExchange exchange) throws IOException {
        Map<String, String> p = TvBox.params(exchange);
        box.received.add("/tvOnOff " + p);
        String order = String.valueOf(p.get("order"));
        if (order.equals("tv_turn_off")) {
            screenOn = false;
        } else if (order.equals("tv_turn_on")) {
            screenOn = true;
        } else if (!order.equals("tv_screen_state")) {
            TvBox.reply(exchange, 400, "unknown order");
            return;
        }
        TvBox.reply(exchange, 200, "application/json",
                ("{\"result\":\"" + screenOn + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The screen as a JPEG: the list of apps drawn as bars, dark while the screen sleeps. */
    private void capture(HttpExchange exchange) throws IOException {
        Map<String, String> p = TvBox.params(exchange);
        box.received.add("/download " + p);
        if (!"getCapture".equals(p.get("requestType"))) {
            TvBox.reply(exchange, 400, "unknown requestType");
            return;
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(screenOn ? new Color(0x1E88E5) : Color.BLACK);
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        for (int i = 0; i < apps.size() && screenOn; i++) {
            g.fillRect(10 + 50 * i, 120, 40, 40);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpeg", out);
        exchange.getResponseHeaders().set("PicType", "screenShot");
        TvBox.reply(exchange, 200, "image/jpeg", out.toByteArray());
    }

    /** /appIcon?requestIcon=<package>.jpg: a square in a colour made from the package name. */
    private void appIcon(HttpExchange exchange) throws IOException {
        Map<String, String> p = TvBox.params(exchange);
        String icon = String.valueOf(p.get("requestIcon"));
        App app = find(icon.endsWith(".jpg") ? icon.substring(0, icon.length() - 4) : icon);
        if (app == null) {
            TvBox.reply(exchange, 404, "no such app");
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(app.packageName.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpeg", out);
        TvBox.reply(exchange, 200, "image/jpeg", out.toByteArray());
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
