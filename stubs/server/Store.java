// Stand-in for the app's server (for tests and the start example): the in-memory store, seeded
// from stubs/server/seed.json, and the views of its records that the replies carry.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

class Store {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    final JsonObject seed;
    final JsonArray users, archives, comments, collections, history, companies, products, confs;
    final Map<String, Integer> tokens = new HashMap<>();           // token -> user id
    final Map<String, String> codes = new ConcurrentHashMap<>();   // mobile|event -> SMS code
    final Map<String, Integer> thirds = new HashMap<>();           // WeChat account id -> user id
    final Map<String, JsonObject> signups = new HashMap<>();       // user|conference -> registration
    final Set<String> likes = new HashSet<>();                     // user|archive
    final Set<String> follows = new LinkedHashSet<>();                 // type|from|to
    final Map<String, byte[]> files = new ConcurrentHashMap<>();   // uploaded name -> bytes
    int seq = 5000;

    Store() throws IOException {
        Path p = Paths.get("stubs/server/seed.json");
        InputStream in = Files.exists(p) ? Files.newInputStream(p) : Store.class.getResourceAsStream("seed.json");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        users = arr("users");
        archives = arr("archives");
        comments = arr("comments");
        collections = new JsonArray();
        history = new JsonArray();
        companies = arr("companies");
        products = arr("products");
        confs = arr("conferences");
        for (JsonElement e : arr("follows")) {
            JsonArray f = e.getAsJsonArray();
            follows.add(f.get(0).getAsString() + "|" + f.get(1).getAsInt() + "|" + f.get(2).getAsInt());
        }
        for (JsonElement e : arr("collections")) {
            JsonObject c = e.getAsJsonObject();
            collect(c.get("user_id").getAsInt(), s(c, "type"), c.get("aid").getAsInt());
        }
        for (JsonElement e : arr("signups")) {
            JsonObject signup = e.getAsJsonObject().deepCopy();
            String key = signup.remove("user_id").getAsInt() + "|" + signup.remove("conf").getAsString();
            signup.add("username", signup.get("name"));
            signups.put(key, signup);
        }
        for (JsonElement e : arr("history")) {
            JsonObject h = e.getAsJsonObject();
            visit(h.get("user_id").getAsInt(), h.get("aid").getAsInt());
        }
    }

    JsonArray arr(String k) {
        return seed.getAsJsonArray(k);
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(String pattern) {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern(pattern));
    }

    static JsonObject find(JsonArray a, Predicate<JsonObject> p) {
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    static List<JsonObject> filter(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject byId(JsonArray a, String id) {
        return find(a, o -> o.get("id").getAsString().equals(id));
    }

    static void def(JsonObject o, String k, String v) {
        if (!o.has(k)) o.addProperty(k, v);
    }

    // ---- users ----

    JsonObject user(int id) {
        return byId(users, "" + id);
    }

    JsonObject userByMobile(String mobile) {
        return find(users, u -> s(u, "mobile").equals(mobile));
    }

    JsonObject newUser(String mobile, String nickname, String avatar) {
        JsonObject u = new JsonObject();
        int id = 0;
        for (JsonElement e : users) id = Math.max(id, id(e.getAsJsonObject()));
        u.addProperty("id", id + 1);
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname);
        u.addProperty("avatar", avatar.isEmpty() ? "/img/avatar-new.png" : avatar);
        u.addProperty("bio", "");
        u.addProperty("intro", "");
        u.addProperty("score", 0);
        u.addProperty("isexpert", 0);
        u.addProperty("isexpert_text", "未认证");
        u.addProperty("third", false);
        users.add(u);
        return u;
    }

    String newToken(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, id(u));
        return t;
    }

    JsonObject userOfToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : user(id);
    }

    int countFollows(String type, int from, int to) {
        int n = 0;
        for (String f : follows) {
            String[] p = f.split("\\|");
            if ((type == null || p[0].equals(type)) && (from < 0 || p[1].equals("" + from)) && (to < 0 || p[2].equals("" + to))) n++;
        }
        return n;
    }

    /** The user's own record with live counts, as UserBean.userinfo. */
    JsonObject userInfo(JsonObject u, String token) {
        JsonObject o = u.deepCopy();
        int id = id(u);
        o.addProperty("token", token);
        o.addProperty("fans", countFollows("user", -1, id));
        o.addProperty("followers", countFollows(null, id, -1));
        JsonObject my = new JsonObject();
        my.addProperty("history", filter(history, h -> h.get("user_id").getAsInt() == id).size());
        my.addProperty("collect", filter(collections, c -> c.get("user_id").getAsInt() == id).size());
        my.addProperty("cases", filter(archives, a -> a.get("user_id").getAsInt() == id && channel(a).get("id").getAsInt() == 6).size());
        my.addProperty("video", filter(archives, a -> a.get("user_id").getAsInt() == id && channel(a).get("id").getAsInt() == 5).size());
        o.add("my", my);
        return o;
    }

    /** The public face of a user: id, nickname, avatar, bio, intro. */
    JsonObject brief(int id) {
        JsonObject u = user(id), o = new JsonObject();
        for (String k : new String[]{"id", "nickname", "avatar", "bio", "intro"}) o.add(k, u.get(k));
        return o;
    }

    // ---- archives ----

    JsonObject channel(JsonObject a) {
        return seed.getAsJsonObject("channels").getAsJsonObject(s(a, "ch"));
    }

    boolean collected(JsonObject me, String type, int aid) {
        return me != null && collection(id(me), type, aid) != null;
    }

    /** An archive as the lists and the detail screens read it (TrainCaseBean / archivesInfo). */
    JsonObject arc(JsonObject a, JsonObject me) {
        JsonObject o = a.deepCopy();
        int id = id(a);
        JsonObject ch = channel(a);
        o.add("channel", ch);
        o.add("channel_id", ch.get("id"));
        o.addProperty("comments", filter(comments, c -> c.get("aid").getAsInt() == id).size());
        def(o, "image", "/img/archive-" + id + ".png");
        def(o, "shareicon", s(o, "image"));
        def(o, "description", s(a, "title"));
        def(o, "content", "<h3>" + s(a, "title") + "</h3><p>" + s(a, "title") + "的正文内容。</p>");
        def(o, "outlink", "");
        def(o, "fullurl", "https://www.site.example/cms/a/" + id + ".html");
        if (s(ch, "diyname").contains("video")) def(o, "videourl", "https://www.site.example/uploads/video/" + id + ".mp4");
        if (s(ch, "diyname").contains("docs")) def(o, "docsurl", "/files/doc-" + id + ".pdf");
        o.add("user", brief(a.get("user_id").getAsInt()));
        o.addProperty("iscollection", collected(me, "archives", id) ? "1" : "0");
        o.addProperty("islike", me != null && likes.contains(id(me) + "|" + id) ? "1" : "0");
        return o;
    }

    List<JsonObject> arcs(List<JsonObject> l, JsonObject me) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : l) r.add(arc(a, me));
        return r;
    }

    JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.add("user", brief(c.get("user_id").getAsInt()));
        return o;
    }

    /** Comments of an archive, newest first. */
    List<JsonObject> commentsOf(int aid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : filter(comments, c -> c.get("aid").getAsInt() == aid)) l.add(0, comment(c));
        return l;
    }

    // ---- collections and history ----

    JsonObject collection(int uid, String type, int aid) {
        return find(collections, c -> c.get("user_id").getAsInt() == uid && s(c, "type").equals(type) && c.get("aid").getAsInt() == aid);
    }

    /** Adds a collection record; null when its target does not exist. */
    JsonObject collect(int uid, String type, int aid) {
        String title, url;
        if (type.equals("agenda")) {
            JsonObject m = meeting(aid);
            if (m == null) return null;
            title = s(m, "name");
            url = "/agenda/" + aid;
        } else {
            JsonObject a = byId(archives, "" + aid);
            if (a == null) return null;
            title = s(a, "title");
            url = (s(channel(a), "diyname").contains("video") ? "/video/" : "/case/") + aid;
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", ++seq);
        c.addProperty("user_id", uid);
        c.addProperty("type", type);
        c.addProperty("aid", aid);
        c.addProperty("title", title);
        c.addProperty("create_date", date("yyyy-MM-dd HH:mm"));
        c.addProperty("url", url);
        collections.add(c);
        return c;
    }

    /** Records that a user opened an archive: one row per archive, newest last. */
    void visit(int uid, int aid) {
        JsonObject a = byId(archives, "" + aid);
        JsonObject h = find(history, o -> o.get("user_id").getAsInt() == uid && o.get("id").getAsInt() == aid);
        if (h != null) history.remove(h);
        h = new JsonObject();
        h.addProperty("id", aid);
        h.addProperty("user_id", uid);
        h.addProperty("title", s(a, "title"));
        h.addProperty("createtime", now());
        h.addProperty("url", (s(channel(a), "diyname").contains("video") ? "/video/" : "/case/") + aid);
        history.add(h);
    }

    // ---- companies ----

    JsonObject company(JsonObject c, JsonObject me) {
        JsonObject o = c.deepCopy();
        def(o, "logo", "/img/company-" + id(c) + ".png");
        o.addProperty("followed", me != null && follows.contains("company|" + id(me) + "|" + id(c)));
        return o;
    }

    JsonObject product(JsonObject p, String kind) {
        JsonObject o = p.deepCopy();
        def(o, "cover", "/img/" + kind + "-" + id(p) + ".png");
        def(o, "outlink", "");
        def(o, "content", "<h3>" + s(p, "title") + "</h3><p>" + s(p, "title") + "的详细介绍。</p>");
        return o;
    }

    // ---- conferences ----

    JsonObject conf(String id) {
        return find(confs, c -> c.getAsJsonObject("config").get("id").getAsString().equals(id));
    }

    /** A part of a conference; a past conference without it shares the first one's. */
    JsonElement part(JsonObject conf, String k) {
        return conf.has(k) ? conf.get(k) : confs.get(0).getAsJsonObject().get(k);
    }

    /** Every meeting of a conference, each with its hall under "hall". */
    List<JsonObject> meetings(JsonObject conf) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement d : part(conf, "schedule").getAsJsonObject().getAsJsonArray("day"))
            for (JsonElement h : d.getAsJsonObject().getAsJsonArray("list"))
                for (JsonElement m : h.getAsJsonObject().getAsJsonArray("meeting")) {
                    JsonObject o = m.getAsJsonObject().deepCopy();
                    JsonObject hall = new JsonObject();
                    hall.add("name", h.getAsJsonObject().get("name"));
                    hall.add("en_name", h.getAsJsonObject().get("en_name"));
                    o.add("hall", hall);
                    o.add("csmconf_conf_id", conf.getAsJsonObject("config").get("id"));
                    l.add(o);
                }
        return l;
    }

    JsonObject meeting(int id) {
        for (JsonElement c : confs) for (JsonObject m : meetings(c.getAsJsonObject())) if (id(m) == id) return m;
        return null;
    }

    static long epoch(String t) {
        return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZONE).toEpochSecond();
    }

    /** A meeting as MeetBean: times as seconds and as text, live state, collected or not. */
    JsonObject meet(JsonObject m, JsonObject me) {
        JsonObject o = m.deepCopy();
        int id = id(m);
        String b = s(m, "b"), e = s(m, "e");
        o.addProperty("begintime", epoch(b));
        o.addProperty("endtime", epoch(e));
        o.addProperty("begintime_text", b + ":00");
        o.addProperty("endtime_text", e + ":00");
        o.remove("b");
        o.remove("e");
        def(o, "image", "/img/meeting-" + id + ".png");
        def(o, "content", "<p>" + s(m, "name") + "</p>");
        def(o, "en_content", "<p>" + s(m, "en_name") + "</p>");
        def(o, "live", "");
        def(o, "live_status", "0");
        o.addProperty("live_status_text", new String[]{"未开始", "直播中", "已结束"}[Integer.parseInt(s(o, "live_status"))]);
        o.addProperty("iscollection", collected(me, "agenda", id) ? "1" : "0");
        return o;
    }

    JsonObject report(JsonObject r) {
        JsonObject o = r.deepCopy();
        int id = id(r);
        def(o, "image", "/img/report-" + id + ".png");
        def(o, "content", "<h3>" + s(r, "name") + "</h3><p>" + s(r, "name") + "的报道正文。</p>");
        def(o, "description", s(r, "name"));
        def(o, "shareicon", s(o, "image"));
        def(o, "fullurl", "https://www.conference-portal.example/news/" + id + ".html");
        o.add("user", brief(r.get("user_id").getAsInt()));
        return o;
    }
}
