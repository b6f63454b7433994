/*
 * Stand-in for the backend's video-on-demand and sports interface: home sections (paged, by the token's country),
 * section children, videos, programme detail and recommendations, banners, play authorization, leagues, matches,
 * league sections, group-stage tables (worked out from the played matches) and the country update. Answers are
 * computed from the data files under stubs/data/backend/video and the request's parameters; every call needs a
 * token the backend issued (Backend.tokens, shared with the login routes), else 401.
 */
package standin.backend;

import static standin.backend.Backend.first;
import static standin.backend.Backend.intParam;
import static standin.backend.Backend.params;
import static standin.backend.Backend.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VideoRoutes {
    private static final long HOUR = 3600 * 1000L;
    /** Seconds an authorization lasts; the app renews it 120 s before. */
    public static final int AUTH_INTERVAL = 600;

    private final Backend backend;
    /** token -> area id, for tokens whose country was set by an update (others: the login area). */
    public final Map<String, Integer> countries = new ConcurrentHashMap<>();
    /** Video ids in the order their authorization was asked for. */
    public final List<String> authorized = new ArrayList<>();

    private VideoRoutes(Backend backend) {
        this.backend = backend;
    }

    interface Answer {
        JsonElement answer(HttpExchange ex, String token, Map<String, List<String>> q, String[] path) throws IOException;
    }

    public static VideoRoutes install(Backend b) {
        VideoRoutes r = new VideoRoutes(b);
        r.route("/vup/v4/page/home/sections", r::homeSections);
        r.route("/cms/vup/v2/sections/", r::sectionChildren);
        r.route("/cms/vods/", (ex, t, q, p) -> r.video(Integer.parseInt(p[3])));
        r.route("/cms/program_detail/byvod/", (ex, t, q, p) -> r.programmeOf(Integer.parseInt(p[4])));
        r.route("/cms/program_detail/video/", r::programmeVideos);
        r.route("/cms/vup/v1/recommend/program-programs/", (ex, t, q, p) -> r.recommendProgrammes(Integer.parseInt(p[6])));
        r.route("/cms/vup/v1/recommend/program-channels/", (ex, t, q, p) -> r.recommendChannels(Integer.parseInt(p[6])));
        r.route("/vup/v1/banners", (ex, t, q, p) -> r.banners());
        r.route("/cms/vup/v2/auth/content/", r::authorization);
        r.route("/sports/soccer/v2/leagues", (ex, t, q, p) -> r.league(first(q, "league_id")));
        r.route("/sports/soccer/v1/matches/", r::matches);
        r.route("/sports/soccer/v1/leagues/sections", r::leagueSections);
        r.route("/sports/soccer/v1/ranking/group_stage", (ex, t, q, p) -> r.groupStage(first(q, "league_id")));
        r.route("/ums/v1/user/country", r::updateCountry);
        return r;
    }

    private void route(String path, Answer answer) {
        backend.context(path, ex -> {
            Map<String, List<String>> q = params(ex);
            String token = first(q, "token");
            if (token == null || token.isEmpty()) {
                token = ex.getRequestHeaders().getFirst("token");
            }
            if (token == null || !backend.tokens.containsKey(token)) {
                reply(ex, 401, "{\"error\":\"unauthorized\"}");
                return;
            }
            try {
                JsonElement out = answer.answer(ex, token, q, ex.getRequestURI().getPath().split("/"));
                if (out == null) {
                    reply(ex, 404, "{\"error\":\"not found\"}");
                } else {
                    reply(ex, 200, out.toString());
                }
            } catch (RuntimeException e) {
                reply(ex, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
            }
        });
    }

    /** The country of the token: set by an update, else the login area (the first of the areas). */
    int countryOf(String token) throws IOException {
        Integer area = countries.get(token);
        return area != null ? area : areas().get(0).getAsJsonObject().get("id").getAsInt();
    }

    private JsonElement homeSections(HttpExchange ex, String token, Map<String, List<String>> q, String[] p)
            throws IOException {
        int page = intParam(q, "pageNumber", 1);
        int size = intParam(q, "perSize", 10);
        int country = countryOf(token);
        List<JsonObject> inCountry = new ArrayList<>();
        for (JsonElement e : json("sections.json").getAsJsonArray()) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("countries")) {
                if (c.getAsInt() == country) {
                    inCountry.add(e.getAsJsonObject());
                }
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, inCountry.size()); i++) {
            JsonObject s = inCountry.get(i);
            JsonArray ids = s.getAsJsonArray("videos");
            JsonObject widget = new JsonObject();
            widget.addProperty("id", s.get("id").getAsInt() * 10);
            widget.add("content_code", s.get("content_code"));
            // the home page shows the first four of a section; "more" pages through the rest
            widget.addProperty("data_json", videos(ids, 0, 4).toString());
            JsonArray widgets = new JsonArray();
            widgets.add(widget);
            JsonObject section = new JsonObject();
            section.add("id", s.get("id"));
            section.add("name", s.get("name"));
            section.add("content_code", s.get("content_code"));
            section.addProperty("widget_max_number", 4);
            section.add("widgets", widgets);
            data.add(section);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** /cms/vup/v2/sections/{id}?index&count: dataJson holds [{"video": StarVideo}]. */
    private JsonElement sectionChildren(HttpExchange ex, String token, Map<String, List<String>> q, String[] p)
            throws IOException {
        JsonObject section = byId(json("sections.json"), Integer.parseInt(p[5]));
        if (section == null) {
            return null;
        }
        JsonArray children = new JsonArray();
        for (JsonElement v : videos(section.getAsJsonArray("videos"), intParam(q, "index", 0), intParam(q, "count", 10))) {
            JsonObject child = new JsonObject();
            child.add("video", v);
            children.add(child);
        }
        JsonObject out = new JsonObject();
        out.addProperty("dataJson", children.toString());
        return out;
    }

    /** The videos of the ids from index on, at most count of them. */
    private JsonArray videos(JsonArray ids, int index, int count) throws IOException {
        JsonArray out = new JsonArray();
        for (int i = index; i < Math.min(ids.size(), index + count); i++) {
            JsonElement v = video(ids.get(i).getAsInt());
            if (v != null) {
                out.add(v);
            }
        }
        return out;
    }

    /** A StarVideo: poster and one resource per rate, all served under the backend's address. */
    JsonObject video(int id) throws IOException {
        JsonObject v = byId(json("videos.json"), id);
        if (v == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("name", v.get("name"));
        out.add("description", v.get("description"));
        out.add("video", details(v));
        JsonObject posterRes = new JsonObject();
        posterRes.addProperty("url", backend.baseUrl() + "img/vod" + id + ".png");
        JsonArray posterList = new JsonArray();
        posterList.add(posterRes);
        JsonObject poster = new JsonObject();
        poster.add("resources", posterList);
        out.add("poster", poster);
        return out;
    }

    private JsonObject details(JsonObject v) {
        int id = v.get("id").getAsInt();
        JsonArray resources = new JsonArray();
        int n = 0;
        for (JsonElement rate : v.getAsJsonArray("rates")) {
            JsonObject r = new JsonObject();
            r.addProperty("id", id * 10 + n++);
            r.addProperty("videoCode", "v" + id);
            r.add("size", v.get("size"));
            JsonObject rateName = new JsonObject();
            rateName.add("name", rate);
            r.add("rate", rateName);
            r.addProperty("url", backend.baseUrl() + "vod/" + id + "/" + rate.getAsString().toLowerCase() + ".m3u8");
            resources.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.add("selCount", v.get("selCount"));
        d.addProperty("resourceType", "VOD");
        d.add("resources", resources);
        return d;
    }

    private JsonElement programmeOf(int videoId) throws IOException {
        JsonObject v = byId(json("videos.json"), videoId);
        return v == null ? null : programme(v.get("programId").getAsInt());
    }

    private JsonObject programme(int id) throws IOException {
        JsonObject p = byId(json("programmes.json"), id);
        if (p == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("name", p.get("name"));
        out.add("description", p.get("description"));
        out.addProperty("poster", backend.baseUrl() + "img/prog" + id + ".png");
        out.add("type", p.get("type"));
        JsonObject channel = new JsonObject();
        channel.add("id", p.get("channel"));
        channel.add("localInfo", new JsonArray());
        out.add("broadcastingChannel", channel);
        return out;
    }

    /** /cms/program_detail/video/{programId}?index&count: the programme's videos. */
    private JsonElement programmeVideos(HttpExchange ex, String token, Map<String, List<String>> q, String[] p)
            throws IOException {
        int programme = Integer.parseInt(p[4]);
        JsonArray ids = new JsonArray();
        for (JsonElement e : json("videos.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("programId").getAsInt() == programme) {
                ids.add(e.getAsJsonObject().get("id"));
            }
        }
        return videos(ids, intParam(q, "index", 0), intParam(q, "count", Integer.MAX_VALUE));
    }

    private JsonElement recommendProgrammes(int id) throws IOException {
        JsonObject p = byId(json("programmes.json"), id);
        JsonArray out = new JsonArray();
        if (p != null) {
            for (JsonElement r : p.getAsJsonArray("recommend")) {
                out.add(programme(r.getAsInt()));
            }
        }
        return out;
    }

    /** The programme's channels, as the channel list of the guide holds them. */
    private JsonElement recommendChannels(int id) throws IOException {
        JsonObject p = byId(json("programmes.json"), id);
        JsonArray out = new JsonArray();
        if (p != null) {
            JsonElement channels = JsonParser.parseString(backend.data("epg/channels.json").replace("{base}", backend.baseUrl()));
            for (JsonElement c : p.getAsJsonArray("channels")) {
                JsonObject channel = byId(channels, c.getAsInt());
                if (channel != null) {
                    out.add(channel);
                }
            }
        }
        return out;
    }

    private JsonElement banners() throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : json("banners.json").getAsJsonArray()) {
            JsonObject b = new JsonObject();
            b.add("target", e.getAsJsonObject().get("target"));
            b.addProperty("imageUrl", backend.baseUrl() + "img/" + e.getAsJsonObject().get("image").getAsString());
            out.add(b);
        }
        return out;
    }

    /**
     * /cms/vup/v2/auth/content/{videoId}: a signed policy for the video, good for AUTH_INTERVAL seconds, handed to the
     * player as request headers, with the video's current resources.
     */
    private JsonElement authorization(HttpExchange ex, String token, Map<String, List<String>> q, String[] p)
            throws IOException {
        JsonObject v = byId(json("videos.json"), Integer.parseInt(p[6]));
        if (v == null) {
            return null;
        }
        synchronized (authorized) {
            authorized.add(p[6]);
        }
        long end = System.currentTimeMillis() / 1000 + AUTH_INTERVAL;
        String policy = Base64.getEncoder().encodeToString(
                ("{\"resource\":\"" + backend.baseUrl() + "vod/" + p[6] + "/*\",\"end\":" + end + "}")
                        .getBytes(StandardCharsets.UTF_8));
        String keyPair = "K" + Math.abs(token.hashCode() % 1000);
        String signature = sign(policy + token);
        JsonObject info = new JsonObject();
        info.addProperty("policy", policy);
        info.addProperty("signature", signature);
        info.addProperty("keyPairId", keyPair);
        info.addProperty("headerPropertys", "Cookie: Policy=" + policy + "; Signature=" + signature
                + "; Key-Pair-Id=" + keyPair + "\r\n");
        info.addProperty("authorizationEndTime", String.valueOf(end * 1000));
        info.addProperty("intervalTime", AUTH_INTERVAL);
        info.addProperty("resultStatus", 0);
        JsonObject out = new JsonObject();
        out.add("video", details(v));
        out.add("authorizationInfo", info);
        out.addProperty("resources", true);
        return out;
    }

    private static String sign(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject leagueOf(String id) throws IOException {
        return id == null ? null : byId(json("leagues.json"), Integer.parseInt(id));
    }

    private JsonElement league(String id) throws IOException {
        JsonObject l = leagueOf(id);
        if (l == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.add("league_id", l.get("id"));
        out.add("name", l.get("name"));
        out.add("advertisement_code", l.get("advertisement_code"));
        return out;
    }

    /** Match start: "days" from today's 00:00 (UTC+8) at "hour". */
    private static long startOf(JsonObject m) {
        long zone = 8 * HOUR;
        long today = Math.floorDiv(System.currentTimeMillis() + zone, 24 * HOUR) * 24 * HOUR - zone;
        return today + m.get("days").getAsLong() * 24 * HOUR + m.get("hour").getAsLong() * HOUR;
    }

    private JsonObject team(JsonObject league, String code) {
        JsonObject t = new JsonObject();
        t.addProperty("display_name", league.getAsJsonObject("teams").get(code).getAsString());
        t.addProperty("logo_url", backend.baseUrl() + "img/team_" + code.toLowerCase() + ".png");
        return t;
    }

    /** /sports/soccer/v1/matches/{leagueId}?over=ALL|TRUE|FALSE: all, played or coming matches by start time. */
    private JsonElement matches(HttpExchange ex, String token, Map<String, List<String>> q, String[] p)
            throws IOException {
        JsonObject l = leagueOf(p[5]);
        if (l == null) {
            return new JsonArray();
        }
        String over = first(q, "over");
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : l.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            long start = startOf(m);
            boolean played = start + 2 * HOUR <= now;
            if (over != null && !"ALL".equals(over) && Boolean.parseBoolean(over) != played) {
                continue;
            }
            JsonObject match = new JsonObject();
            match.add("match_id", m.get("id"));
            match.add("soccer_league_id", l.get("id"));
            match.add("league_name", l.get("name"));
            match.add("round", m.get("round"));
            match.add("group_name", m.get("group"));
            match.add("home_team", team(l, m.get("home").getAsString()));
            match.add("away_team", team(l, m.get("away").getAsString()));
            match.addProperty("match_start_time", start);
            match.addProperty("match_end_time", start + 2 * HOUR);
            if (played && m.has("score")) {
                match.add("home_score", m.getAsJsonArray("score").get(0));
                match.add("away_score", m.getAsJsonArray("score").get(1));
                match.add("recommend_vod_id", m.get("vod"));
            }
            out.add(match);
        }
        out.sort((a, b) -> Long.compare(a.get("match_start_time").getAsLong(), b.get("match_start_time").getAsLong()));
        JsonArray array = new JsonArray();
        out.forEach(array::add);
        return array;
    }

    /**
     * /sports/soccer/v1/leagues/sections?league_id: the league's sections, data_json the first four videos;
     * /sports/soccer/v1/leagues/sections/{sectionId}?index&count: that section's videos.
     */
    private JsonElement leagueSections(HttpExchange ex, String token, Map<String, List<String>> q, String[] p)
            throws IOException {
        if (p.length > 6) {
            int sectionId = Integer.parseInt(p[6]);
            for (JsonElement l : json("leagues.json").getAsJsonArray()) {
                JsonObject s = byId(l.getAsJsonObject().get("sections"), sectionId);
                if (s != null) {
                    return videos(s.getAsJsonArray("videos"), intParam(q, "index", 0), intParam(q, "count", 10));
                }
            }
            return new JsonArray();
        }
        JsonObject l = leagueOf(first(q, "league_id"));
        JsonArray out = new JsonArray();
        if (l != null) {
            for (JsonElement e : l.getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject section = new JsonObject();
                section.add("id", s.get("id"));
                section.add("name", s.get("name"));
                section.addProperty("data_json", videos(s.getAsJsonArray("videos"), 0, 4).toString());
                out.add(section);
            }
        }
        return out;
    }

    /** Each group's table from its played matches: 3 points a win, 1 a draw; by points, then goal difference. */
    private JsonElement groupStage(String leagueId) throws IOException {
        JsonObject l = leagueOf(leagueId);
        JsonArray out = new JsonArray();
        if (l == null) {
            return out;
        }
        Map<String, Map<String, int[]>> groups = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : l.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            Map<String, int[]> table = groups.computeIfAbsent(m.get("group").getAsString(), g -> new LinkedHashMap<>());
            String home = m.get("home").getAsString();
            String away = m.get("away").getAsString();
            // played, won, draw, lost, goal difference, points
            int[] h = table.computeIfAbsent(home, k -> new int[6]);
            int[] a = table.computeIfAbsent(away, k -> new int[6]);
            if (startOf(m) + 2 * HOUR > now || !m.has("score")) {
                continue;
            }
            int hs = m.getAsJsonArray("score").get(0).getAsInt();
            int as = m.getAsJsonArray("score").get(1).getAsInt();
            count(h, hs, as);
            count(a, as, hs);
        }
        for (Map.Entry<String, Map<String, int[]>> g : groups.entrySet()) {
            List<Map.Entry<String, int[]>> rows = new ArrayList<>(g.getValue().entrySet());
            rows.sort((x, y) -> x.getValue()[5] != y.getValue()[5] ? y.getValue()[5] - x.getValue()[5]
                    : y.getValue()[4] - x.getValue()[4]);
            JsonArray rankings = new JsonArray();
            for (Map.Entry<String, int[]> row : rows) {
                int[] n = row.getValue();
                JsonObject team = new JsonObject();
                team.addProperty("name", l.getAsJsonObject("teams").get(row.getKey()).getAsString());
                team.addProperty("logoUrl", backend.baseUrl() + "img/team_" + row.getKey().toLowerCase() + ".png");
                JsonObject r = new JsonObject();
                r.add("team", team);
                r.addProperty("played", n[0]);
                r.addProperty("won", n[1]);
                r.addProperty("draw", n[2]);
                r.addProperty("lost", n[3]);
                r.addProperty("goalDiff", n[4]);
                r.addProperty("points", n[5]);
                rankings.add(r);
            }
            JsonObject stage = new JsonObject();
            stage.add("leagueId", l.get("id"));
            stage.addProperty("groupName", g.getKey());
            stage.add("teamRankings", rankings);
            out.add(stage);
        }
        return out;
    }

    private static void count(int[] n, int scored, int conceded) {
        n[0]++;
        n[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        n[4] += scored - conceded;
        n[5] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    /** PUT /ums/v1/user/country, form countryId: a new token for the area replaces the caller's. */
    private JsonElement updateCountry(HttpExchange ex, String token, Map<String, List<String>> q, String[] p)
            throws IOException {
        String country = first(q, "countryId");
        if (!"PUT".equals(ex.getRequestMethod()) || country == null || byId(areas(), Integer.parseInt(country)) == null) {
            throw new IllegalArgumentException();
        }
        String fresh = UUID.randomUUID().toString().replace("-", "");
        String device = backend.tokens.remove(token);
        countries.remove(token);
        backend.tokens.put(fresh, device);
        countries.put(fresh, Integer.parseInt(country));
        JsonObject out = new JsonObject();
        out.addProperty("data", fresh);
        return out;
    }

    private JsonArray areas() throws IOException {
        return JsonParser.parseString(backend.data("epg/areas.json")).getAsJsonArray();
    }

    private static JsonObject byId(JsonElement list, int id) {
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement json(String name) throws IOException {
        return JsonParser.parseString(backend.data("video/" + name));
    }
}
