/*
 * Stand-in for the backend's programme-guide (CMS/EPG) and login interface: device login, packages, categories,
 * channels, programmes, sections, advert materials and areas. Answers are computed from the data files under
 * stubs/data/backend/epg and the request's parameters; every call but login needs a token issued by login (401).
 */
package standin.backend;

import static standin.backend.Backend.first;
import static standin.backend.Backend.intParam;
import static standin.backend.Backend.params;
import static standin.backend.Backend.reply;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EpgRoutes {
    private static final long DAY = 24 * 3600 * 1000L;
    /** The schedule's clock: UTC+8, as the app's day buckets. */
    private static final long ZONE = 8 * 3600 * 1000L;

    private final Backend backend;
    /** token -> deviceID, for the tokens issued at login. */
    public final Map<String, String> tokens;
    /** Area given to a new login (the first of areas.json unless set). */
    public volatile int loginArea = -1;

    private EpgRoutes(Backend backend) {
        this.backend = backend;
        this.tokens = backend.tokens;
    }

    public static EpgRoutes install(Backend b) {
        EpgRoutes r = new EpgRoutes(b);
        b.context("/cms/vup/v1/user/login", r::login);
        b.context("/cms/packages", ex -> r.guarded(ex, r::packages));
        b.context("/cms/categories", ex -> r.guarded(ex, q -> r.json("categories.json")));
        b.context("/cms/snapshot/channels", ex -> r.guarded(ex, r::channels));
        b.context("/cms/programs", ex -> r.guarded(ex, r::programs));
        b.context("/cms/vup/v3/sections", ex -> r.guarded(ex, q -> r.sections()));
        b.context("/adm/v1/units/", ex -> r.guarded(ex, q -> r.materials(ex, q)));
        b.context("/cms/vup/v2/areas", ex -> r.guarded(ex, q -> r.json("areas.json")));
        return r;
    }

    interface Answer {
        JsonElement answer(Map<String, List<String>> query) throws IOException;
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, List<String>> q = params(ex);
        String device = first(q, "deviceID");
        if (!"POST".equals(ex.getRequestMethod()) || device == null || device.isEmpty()) {
            reply(ex, 400, "{\"error\":\"deviceID required\"}");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, device);
        JsonArray areas = json("areas.json").getAsJsonArray();
        JsonObject area = areas.get(0).getAsJsonObject();
        for (JsonElement a : areas) {
            if (a.getAsJsonObject().get("id").getAsInt() == loginArea) {
                area = a.getAsJsonObject();
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("ofArea", area);
        reply(ex, 200, out.toString());
    }

    private void guarded(HttpExchange ex, Answer answer) throws IOException {
        Map<String, List<String>> q = params(ex);
        String token = first(q, "token");
        if (token == null || token.isEmpty()) {
            token = ex.getRequestHeaders().getFirst("token");
        }
        if (token == null || !tokens.containsKey(token)) {
            reply(ex, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        reply(ex, 200, answer.answer(q).toString());
    }

    private JsonElement packages(Map<String, List<String>> q) throws IOException {
        String area = first(q, "areaId");
        List<String> types = q.get("platformTypes");
        JsonArray out = new JsonArray();
        for (JsonElement e : json("packages.json").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            boolean inArea = area == null || area.equals(p.get("areaID").getAsString());
            boolean ofType = types == null || types.contains(p.get("type").getAsString());
            if (inArea && ofType) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonElement channels(Map<String, List<String>> q) throws IOException {
        int count = intParam(q, "count", Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonElement e : json("channels.json").getAsJsonArray()) {
            if (out.size() < count) {
                out.add(e);
            }
        }
        return out;
    }

    /** The channel's daily schedule repeated over the days that meet [startDate, endDate). */
    private JsonElement programs(Map<String, List<String>> q) throws IOException {
        String channel = first(q, "channelID");
        long start = Long.parseLong(first(q, "startDate"));
        long end = Long.parseLong(first(q, "endDate"));
        int count = intParam(q, "count", 1000);
        JsonArray out = new JsonArray();
        JsonElement slots = json("programmes.json").getAsJsonObject().get(channel);
        if (slots == null) {
            return out;
        }
        long firstDay = Math.floorDiv(start + ZONE, DAY);
        long lastDay = Math.floorDiv(end + ZONE, DAY);
        for (long day = firstDay; day <= lastDay; day++) {
            int slot = 0;
            for (JsonElement e : slots.getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                String[] hm = s.get("time").getAsString().split(":");
                long from = day * DAY - ZONE + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * 60000L;
                long to = from + s.get("minutes").getAsLong() * 60000L;
                if (from < end && to > start && out.size() < count) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", (int) (Integer.parseInt(channel) * 10000 + Math.floorMod(day, 1000) * 10 + slot));
                    p.addProperty("channelId", Integer.parseInt(channel));
                    for (String key : new String[]{"name", "classification", "subhead", "description"}) {
                        p.add(key, s.get(key));
                    }
                    p.addProperty("startDate", from);
                    p.addProperty("endDate", to);
                    out.add(p);
                }
                slot++;
            }
        }
        return out;
    }

    /** Each section's dataJson is the JSON text of the channels it lists. */
    private JsonElement sections() throws IOException {
        JsonArray channels = json("channels.json").getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : json("sections.json").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            JsonArray listed = new JsonArray();
            for (JsonElement id : s.getAsJsonArray("channelIds")) {
                for (JsonElement c : channels) {
                    if (c.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                        listed.add(c);
                    }
                }
            }
            JsonObject section = new JsonObject();
            section.add("id", s.get("id"));
            section.add("name", s.get("name"));
            section.add("contentType", s.get("contentType"));
            section.addProperty("dataJson", listed.toString());
            out.add(section);
        }
        return out;
    }

    /** /adm/v1/units/{unit}/materials?platform=N */
    private JsonElement materials(HttpExchange ex, Map<String, List<String>> q) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String unit = path.length > 4 ? path[4] : "";
        String platform = first(q, "platform");
        JsonArray data = new JsonArray();
        for (JsonElement e : json("materials.json").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("unit").getAsString().equals(unit)
                    && (platform == null || platform.equals(m.get("platform").getAsString()))) {
                JsonObject item = new JsonObject();
                item.add("link", m.get("link"));
                item.add("materials", m.get("materials"));
                data.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private JsonElement json(String name) throws IOException {
        String text = backend.data("epg/" + name).replace("{base}", backend.baseUrl());
        return JsonParser.parseString(text);
    }
}
