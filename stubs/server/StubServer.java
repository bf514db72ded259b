// Stand-in for the app's server (for tests and the start example): answers every endpoint of
// api/UserService on 127.0.0.1 from the in-memory Store, in the app's envelope {code, msg, time, data}.
// Start: StubServer s = StubServer.start(0); AppConfig.BASE_URL = s.baseUrl();  or run main [port].
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static server.Store.byId;
import static server.Store.def;
import static server.Store.filter;
import static server.Store.find;
import static server.Store.id;
import static server.Store.s;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final int PAGE = 10;
    private static final Set<String> TRAIN = Set.of("case", "video", "docs");
    private static final byte[] PNG = png();
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(ISO_8859_1);
    private final Store st;
    private final HttpServer srv;
    private final Random rnd = new Random();
    private int uploads;
    /** The app version this server offers in init (a test may raise it); a newer major version than the asking app's is enforced. */
    public volatile String release = "1.2.0";
    /** The training academy's own HTML page, sent with the academy's first load when set (as an admin would set it). */
    public volatile String trainPage = "";
    /** Whether init carries the launch ad (an admin may take it down). */
    public volatile boolean launchAd = true;

    /** A refusal: the app gets this code and message (404 = no such endpoint). */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its fields, the address the client used, and the message of the reply. */
    class Req {
        final Map<String, String> p = new HashMap<>();
        String base, msg = "请求成功";

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        JsonObject me() {
            return st.userOfToken(p("token"));
        }

        JsonObject user() {
            JsonObject u = me();
            if (u == null) throw new Fail(0, "请先登录");
            return u;
        }
    }

    private StubServer(int port) throws IOException {
        st = new Store();
        srv = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        srv.createContext("/", this::serve);
    }

    /** Starts on the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.srv.start();
        System.out.println("[stub-server] " + s.baseUrl() + " test account " + s.seed("testAccount") + " password " + s.seed("testPassword"));
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + srv.getAddress().getPort() + "/";
    }

    public void stop() {
        srv.stop(0);
    }

    /** The SMS code last sent to a mobile for an event (also printed to the log). */
    public String smsCode(String mobile, String event) {
        return st.codes.get(mobile + "|" + event);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private String seed(String k) {
        return st.seed.get(k).getAsString();
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            // Every /img/ path gets the one placeholder PNG and every /files/ path gets the
            // one-page PDF, whatever file the path names. A file server would instead return the
            // file stored under that path.
            if (path.startsWith("/img/")) {
                send(x, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("/files/")) {
                send(x, 200, "application/pdf", PDF);
                return;
            }
            if (path.startsWith("/uploads/")) {
                byte[] f = st.files.get(path.substring(9));
                send(x, f == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f == null ? new byte[0] : f);
                return;
            }
            Req r = new Req();
            String host = x.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + srv.getAddress().getPort()) + "/";
            form(x.getRequestURI().getRawQuery(), r.p);
            byte[] body = x.getRequestBody().readAllBytes();
            String type = x.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), r);
            } else {
                form(new String(body, UTF_8), r.p);
            }
            JsonObject env = new JsonObject();
            JsonElement data;
            try {
                data = answer(path, r);
                env.addProperty("code", 1);
                env.addProperty("msg", r.msg);
            } catch (Fail f) {
                if (f.code == 404) {
                    send(x, 404, "text/plain", "no such endpoint".getBytes(UTF_8));
                    return;
                }
                data = null;
                env.addProperty("code", f.code);
                env.addProperty("msg", f.getMessage());
            }
            env.addProperty("time", "" + Store.now());
            env.add("data", data == null ? JsonNull.INSTANCE : abs(data.deepCopy(), r.base));
            send(x, 200, "application/json; charset=utf-8", env.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private JsonElement answer(String path, Req r) {
        switch (path) {
            case "/api/common/init": {
                JsonObject init = st.seed.getAsJsonObject("init").deepCopy(), cec = init.getAsJsonObject("cec");
                JsonObject conf = st.confs.get(0).getAsJsonObject();
                List<JsonObject> reports = reports(conf);
                cec.addProperty("id", conf.getAsJsonObject("config").get("id").getAsString());
                cec.add("list", json(reports));
                cec.add("list_10", json(reports.subList(0, Math.min(10, reports.size()))));
                init.add("upload", obj("uploadurl", r.base + "api/common/upload"));
                if (!launchAd) init.getAsJsonObject("launch").add("adslist", new JsonArray());
                boolean newMajor = Integer.parseInt(release.split("\\.")[0]) > Integer.parseInt(("0" + r.p("version")).split("\\.")[0]);
                init.add("version", obj("version", r.p("version"), "newversion", release, "enforce", newMajor ? 1 : 0,
                        "downloadurl", "/files/cec-" + release + ".apk", "upgradetext", ""));
                init.add("news", json(st.arcs(channel("news"), r.me())));
                init.add("meeting", json(st.arcs(channel("meeting"), r.me())));
                return init;
            }
            case "/api/sms/send": {
                String m = r.p("mobile"), ev = r.p("event").isEmpty() ? "mobilelogin" : r.p("event");
                if (!m.matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
                // The code is only stored in memory and printed to the log, not delivered by text
                // message as an SMS send does; a test reads it back with smsCode, and check uses
                // it up on the first correct match.
                String code = String.format("%04d", rnd.nextInt(10000));
                st.codes.put(m + "|" + ev, code);
                System.out.println("[stub-server] SMS code for " + m + " (" + ev + "): " + code);
                r.msg = "发送成功";
                return null;
            }
            case "/api/user/login": {
                JsonObject u = st.userByMobile(r.p("account"));
                if (u == null || !r.p("account").equals(seed("testAccount")) || !r.p("password").equals(seed("testPassword")))
                    throw new Fail(0, "账号或密码错误");
                return login(u, r);
            }
            case "/api/user/mobilelogin": {
                check(r, "mobilelogin");
                JsonObject u = st.userByMobile(r.p("mobile"));
                return login(u != null ? u : st.newUser(r.p("mobile"), "", ""), r);
            }
            case "/api/user/logout":
                r.user();
                st.tokens.remove(r.p("token"));
                r.msg = "退出成功";
                return null;
            case "/api/user/changemobile": {
                JsonObject u = r.user(), owner = st.userByMobile(r.p("mobile"));
                if (owner != null && owner != u) throw new Fail(0, "该手机号已被其他账号使用");
                check(r, "changemobile");
                u.addProperty("mobile", r.p("mobile"));
                r.msg = "更改成功";
                return null;
            }
            case "/api/user/third": {
                if (r.p("code").isEmpty()) throw new Fail(0, "微信授权失败");
                String tid = third(r.p("code"));
                Integer uid = st.thirds.get(tid);
                JsonObject u = uid == null ? null : st.user(uid);
                r.msg = "授权成功";
                return obj("userinfo", u == null ? null : st.userInfo(u, st.newToken(u)), "thirdinfo", obj("id", tid, "platform", "wechat",
                        "userinfo", obj("nickname", "微信用户" + tid.substring(tid.length() - 4), "avatar", "/img/wechat-" + tid + ".png")));
            }
            case "/api/user/bindmobile": {
                check(r, "bind");
                JsonObject u = st.userByMobile(r.p("mobile"));
                if (u == null) u = st.newUser(r.p("mobile"), r.p("nickname"), r.p("avatar"));
                st.thirds.put(r.p("third_id"), id(u));
                u.addProperty("third", true);
                return login(u, r);
            }
            case "/api/user/thirdbind": {
                JsonObject u = r.user();
                String tid = third(r.p("code"));
                Integer boundId = st.thirds.get(tid);
                if (boundId != null && boundId != id(u)) throw new Fail(0, "该微信已绑定其他账号");
                st.thirds.put(tid, id(u));
                u.addProperty("third", true);
                r.msg = "绑定成功";
                return obj("userinfo", st.userInfo(u, r.p("token")));
            }
            case "/api/user/thirdunbind": {
                int uid = id(r.user());
                st.thirds.values().removeIf(v -> v == uid);
                st.user(uid).addProperty("third", false);
                r.msg = "解绑成功";
                return null;
            }
            case "/api/user/index":
                return obj("userinfo", st.userInfo(r.user(), r.p("token")));
            case "/addons/cms/api.user/avatar":
                r.user().addProperty("avatar", r.p("avatar"));
                r.msg = "修改成功";
                return obj("url", r.p("avatar"), "fullurl", r.p("avatar"));
            case "/addons/cms/api.user/profile": {
                JsonObject u = r.user();
                for (String k : new String[]{"avatar", "nickname", "bio"}) if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
                r.msg = "修改成功";
                return null;
            }
            case "/api/user/expertpost": {
                JsonObject u = r.user();
                u.add("certification", fields(r, "name", "area", "hospital", "department", "jobtitle", "certificate"));
                u.addProperty("isexpert", -1);
                u.addProperty("isexpert_text", "审核中");
                r.msg = "提交成功，请等待审核";
                return null;
            }
            case "/apiCityData.json":
                return st.arr("cities");
            case "/apiCertificationData.json":
                return st.arr("professions");
            case "/api/common/upload":
                if (r.p("file").isEmpty()) throw new Fail(0, "请选择要上传的文件");
                r.msg = "上传成功";
                return obj("url", r.p("file"), "fullurl", r.p("file"));
            case "/addons/cms/api.user/userinfo": {
                JsonObject me = r.me(), target = r.p("user_id").isEmpty() ? me : byId(st.users, r.p("user_id"));
                if (target == null) throw new Fail(0, "用户不存在");
                int targetId = id(target);
                JsonObject u = st.brief(targetId);
                u.addProperty("followed", me != null && st.follows.contains("user|" + id(me) + "|" + targetId));
                return obj("user", u, "list", page(st.arcs(filter(st.archives, a -> a.get("user_id").getAsInt() == targetId
                        && TRAIN.contains(s(a, "ch")) && s(a, "ch").contains(r.p("diyname"))), me), r));
            }
            case "/addons/cms/api.archives/my": {
                int uid = id(r.user());
                return obj("archivesList", page(st.arcs(filter(st.archives, a -> a.get("user_id").getAsInt() == uid
                        && st.channel(a).get("id").getAsString().equals(r.p("channel_id"))), r.me()), r));
            }
            case "/addons/cms/api.archives/delete": {
                JsonObject u = r.user(), a = byId(st.archives, r.p("id"));
                if (a == null || a.get("user_id").getAsInt() != id(u)) throw new Fail(0, "只能删除自己发布的内容");
                st.archives.remove(a);
                r.msg = "删除成功";
                return null;
            }
            case "/api/user/historylist": {
                int uid = id(r.user());
                List<JsonObject> l = filter(st.history, h -> h.get("user_id").getAsInt() == uid);
                Collections.reverse(l);
                return page(l, r);
            }
            case "/api/user/historydelete": {
                int uid = id(r.user());
                JsonObject h = find(st.history, o -> o.get("user_id").getAsInt() == uid && s(o, "id").equals(r.p("id")));
                if (h == null) throw new Fail(0, "记录不存在");
                st.history.remove(h);
                r.msg = "删除成功";
                return null;
            }
            case "/api/user/fanslist":
            case "/api/user/followlist": {
                JsonObject me = r.user();
                boolean fans = path.endsWith("fanslist"), company = !fans && r.p("type").equals("company");
                List<JsonObject> l = new ArrayList<>();
                for (String f : st.follows) {
                    String[] p = f.split("\\|");
                    if (!p[0].equals(company ? "company" : "user") || !p[fans ? 2 : 1].equals("" + id(me))) continue;
                    l.add(0, fans ? obj("fans_user", st.brief(Integer.parseInt(p[1]))) : company
                            ? obj("follow_company", st.company(byId(st.companies, p[2]), me)) : obj("follow_user", st.brief(Integer.parseInt(p[2]))));
                }
                return page(l, r);
            }
            case "/api/user/follow":
            case "/api/user/unfollow": {
                int uid = id(r.user());
                String type = r.p("type").equals("company") ? "company" : "user", k = type + "|" + uid + "|" + r.p("id");
                if (byId(type.equals("user") ? st.users : st.companies, r.p("id")) == null) throw new Fail(0, "关注的对象不存在");
                if (k.equals("user|" + uid + "|" + uid)) throw new Fail(0, "不能关注自己");
                if (path.endsWith("/follow")) {
                    st.follows.add(k);
                    r.msg = "关注成功";
                } else {
                    st.follows.remove(k);
                    r.msg = "已取消关注";
                }
                return null;
            }
            case "/addons/cms/api.search/index":
                return obj("pageList", page(st.arcs(filter(st.archives, a -> s(a, "title").contains(r.p("q"))), r.me()), r));
            case "/addons/cms/api.tag/index": {
                Set<String> ids = new HashSet<>();
                subtree(st.arr("categories"), r.p("id"), false, ids);
                List<JsonObject> l = filter(st.archives, a -> TRAIN.contains(s(a, "ch")) && (r.p("id").isEmpty() || ids.contains(s(a, "cat"))));
                return obj("content", r.p("id").isEmpty() ? trainPage : "", "pageList", page(st.arcs(l, r.me()), r), "category", st.arr("categories"));
            }
            case "/addons/cms/api.archives/index":
                return obj("pageList", page(st.arcs(channel(r.p("diyname")), r.me()), r));
            case "/addons/cms/api.archives/channel": {
                JsonArray out = new JsonArray();
                JsonObject tree = st.seed.getAsJsonObject("trees").getAsJsonObject(r.p("archives_id"));
                if (tree != null) {
                    JsonObject o = tree.deepCopy();
                    JsonArray son = new JsonArray();
                    for (JsonElement e : tree.getAsJsonArray("son")) {
                        JsonObject ch = st.seed.getAsJsonObject("channels").getAsJsonObject(e.getAsString()).deepCopy();
                        ch.add("sons", new JsonArray());
                        son.add(ch);
                    }
                    o.add("son", son);
                    out.add(o);
                }
                return out;
            }
            case "/addons/cms/api.archives/meeting": {
                String cat = r.p("category");
                JsonArray content = new JsonArray();
                for (JsonElement e : st.arr("meetFilter")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("active", s(o, "value").equals(cat));
                    content.add(o);
                }
                List<JsonObject> l = filter(st.archives, a -> s(a, "ch").equals("meeting") && (cat.isEmpty() || s(a, "cat").equals(cat)));
                return obj("filterList", json(List.of(obj("name", "category", "title", "分类", "content", content))), "pageList", page(st.arcs(l, r.me()), r));
            }
            case "/addons/cms/api.archives/detail": {
                JsonObject a = archive(r.p("id")), me = r.me();
                if (s(a, "cert").equals("1") && (me == null || me.get("isexpert").getAsInt() != 1))
                    throw new Fail(9, "该内容需医务认证后才能查看");
                a.addProperty("views", a.get("views").getAsInt() + 1);
                if (me != null) st.visit(id(me), id(a));
                List<JsonObject> cs = st.commentsOf(id(a));
                return obj("archivesInfo", st.arc(a, me), "commentList", json(cs.subList(0, Math.min(10, cs.size()))), "__token__", token());
            }
            case "/addons/cms/api.archives/vote": {
                JsonObject u = r.user(), a = archive(r.p("id"));
                String k = id(u) + "|" + id(a);
                boolean on = st.likes.add(k);
                if (!on) st.likes.remove(k);
                a.addProperty("likes", a.get("likes").getAsInt() + (on ? 1 : -1));
                r.msg = on ? "点赞成功" : "已取消点赞";
                return obj("like", a.get("likes"), "dislikes", 0, "likeratio", 100);
            }
            case "/addons/cms/api.comment/index":
                return page(st.commentsOf(r.i("aid", 0)), r);
            case "/addons/cms/api.comment/post": {
                JsonObject u = r.user(), a = archive(r.p("aid"));
                if (r.p("content").trim().isEmpty()) throw new Fail(0, "请输入评论内容");
                JsonObject c = obj("id", ++st.seq, "aid", id(a), "user_id", id(u), "content", r.p("content"), "create_date", Store.date("yyyy-MM-dd HH:mm"));
                st.comments.add(c);
                r.msg = "评论成功";
                return obj("comment", st.comment(c), "__token__", token());
            }
            case "/addons/cms/api.comment/delete": {
                JsonObject u = r.user(), c = byId(st.comments, r.p("id"));
                if (c == null) throw new Fail(0, "评论不存在");
                if (c.get("user_id").getAsInt() != id(u)) throw new Fail(0, "只能删除自己的评论");
                st.comments.remove(c);
                r.msg = "删除成功";
                return null;
            }
            case "/addons/cms/api.collection/create": {
                int uid = id(r.user()), aid = r.i("aid", 0);
                String type = r.p("type").equals("agenda") ? "agenda" : "archives";
                JsonObject c = st.collection(uid, type, aid);
                if (c != null) {
                    st.collections.remove(c);
                    r.msg = "已取消收藏";
                } else if (st.collect(uid, type, aid) == null) {
                    throw new Fail(0, "收藏的内容不存在");
                } else {
                    r.msg = "收藏成功";
                }
                return null;
            }
            case "/addons/cms/api.collection/index": {
                int uid = id(r.user());
                List<JsonObject> l = filter(st.collections, c -> c.get("user_id").getAsInt() == uid && s(c, "type").equals(r.p("type")));
                Collections.reverse(l);
                return obj("collectionList", page(l, r));
            }
            case "/addons/cms/api.collection/delete": {
                int uid = id(r.user());
                JsonObject c = find(st.collections, o -> s(o, "id").equals(r.p("id")) && o.get("user_id").getAsInt() == uid);
                if (c == null) throw new Fail(0, "收藏不存在");
                st.collections.remove(c);
                r.msg = "已取消收藏";
                return null;
            }
            case "/addons/myadmin/api/index": {
                JsonObject me = r.me();
                String t = r.p("title");
                int cat = r.i("category_id", 0);
                List<JsonObject> l = new ArrayList<>();
                if (r.p("type").equals("company")) {
                    for (JsonObject c : filter(st.companies, c -> s(c, "name").contains(t))) l.add(st.company(c, me));
                } else {
                    for (JsonObject p : filter(st.products, p -> s(p, "title").contains(t) && (cat == 0 || p.get("category_id").getAsInt() == cat)))
                        l.add(st.product(p, "product"));
                }
                return obj("list", page(l, r), "hot", st.seed.get("hot"), "category", cats(filter(st.products, p -> true)));
            }
            case "/addons/myadmin/api/product": {
                int cat = r.i("category_id", 0);
                List<JsonObject> all = filter(st.products, p -> s(p, "company").equals(r.p("companyappid"))), l = new ArrayList<>();
                for (JsonObject p : all) if (cat == 0 || p.get("category_id").getAsInt() == cat) l.add(st.product(p, "product"));
                return obj("product", page(l, r), "category", cats(all));
            }
            case "/addons/myadmin/api/news": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : filter(st.arr("companyNews"), n -> s(n, "company").equals(r.p("companyappid")))) l.add(st.product(n, "news"));
                return obj("product", page(l, r));
            }
            case "/addons/myadmin/api/single": {
                JsonObject c = find(st.companies, o -> s(o, "identifier").equals(r.p("companyappid")));
                if (c == null) throw new Fail(0, "企业不存在");
                List<JsonObject> l = new ArrayList<>();
                for (int i = 1; i <= c.get("intro").getAsInt(); i++)
                    l.add(st.product(obj("id", id(c) * 10 + i, "title", s(c, "name")), "intro"));
                return obj("product", page(l, r).get("data"));
            }
            case "/api/csmconf/conf/conf": {
                JsonObject c = conf(r), me = r.me(), nav = new JsonObject();
                int n = 0;
                for (String g : new String[]{"client", "expert", "company", "other"}) {
                    JsonArray a = new JsonArray();
                    for (JsonElement e : st.part(c, "nav").getAsJsonObject().getAsJsonArray(g)) {
                        n++;
                        JsonElement link = c.has("outlinks") ? c.getAsJsonObject("outlinks").get(e.getAsJsonArray().get(0).getAsString()) : null;
                        a.add(obj("id", n, "name", e.getAsJsonArray().get(0), "en_name", e.getAsJsonArray().get(1), "iconimage", "/img/nav-" + n + ".png", "type", g, "outlink", link == null ? "" : link));
                    }
                    nav.add(g, a);
                }
                return obj("config", c.get("config"), "nav", nav, "banner", st.part(c, "banner"),
                        "user", me == null ? null : st.signups.get(id(me) + "|" + r.p("id")));
            }
            case "/api/csmconf/signin/dosignin": {
                JsonObject u = r.user();
                conf(r);
                JsonObject reg = fields(r, "name", "area", "hospital", "department", "jobtitle", "certificate");
                reg.addProperty("username", r.p("name"));
                st.signups.put(id(u) + "|" + r.p("id"), reg);
                r.msg = "注册成功";
                return null;
            }
            case "/api/csmconf/conf/itemhall": {
                JsonObject c = conf(r), schedule = st.part(c, "schedule").getAsJsonObject().deepCopy();
                for (JsonElement d : schedule.getAsJsonArray("day"))
                    for (JsonElement h : d.getAsJsonObject().getAsJsonArray("list")) {
                        JsonArray meetings = h.getAsJsonObject().getAsJsonArray("meeting");
                        for (int i = 0; i < meetings.size(); i++) {
                            JsonObject m = st.meet(meetings.get(i).getAsJsonObject(), r.me());
                            m.add("csmconf_conf_id", c.getAsJsonObject("config").get("id"));
                            meetings.set(i, m);
                        }
                    }
                return schedule;
            }
            case "/api/csmconf/conf/itemtask": {
                JsonObject me = r.user(), c = conf(r);
                JsonElement ids = st.part(c, "tasks").getAsJsonObject().get("" + id(me));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : st.meetings(c)) if (ids != null && ids.getAsJsonArray().contains(m.get("id"))) l.add(st.meet(m, me));
                return json(l);
            }
            case "/api/csmconf/conf/itemlive": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : st.meetings(conf(r))) if (!s(m, "live").isEmpty()) l.add(st.meet(m, r.me()));
                return json(l);
            }
            case "/api/csmconf/conf/itemhallagenda": {
                JsonObject m = st.meeting(r.i("id", 0));
                if (m == null) throw new Fail(0, "会议不存在");
                return st.meet(m, r.me());
            }
            case "/api/csmconf/conf/itemnews":
                return page(reports(conf(r)), r);
            case "/api/csmconf/conf/itemnewsdetail":
                for (JsonElement c : st.confs)
                    for (JsonObject o : reports(c.getAsJsonObject())) if (s(o, "id").equals(r.p("id"))) return o;
                throw new Fail(0, "报道不存在");
            case "/api/csmconf/conf/itemguest": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject e : filter(st.part(conf(r), "experts").getAsJsonArray(), e -> s(e, "name").contains(r.p("name"))))
                    l.add(obj("name", e.get("name"), "user", st.brief(e.get("user_id").getAsInt())));
                return page(l, r);
            }
            case "/api/csmconf/conf/itemeposter": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : st.part(conf(r), "posters").getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    def(o, "image", "/img/poster-" + (l.size() + 1) + ".png");
                    def(o, "content", "<h3>" + s(o, "name") + "</h3><p>" + s(o, "author") + "</p>");
                    def(o, "en_content", "<h3>" + s(o, "en_name") + "</h3><p>" + s(o, "en_author") + "</p>");
                    l.add(o);
                }
                return page(l, r);
            }
            case "/api/csmconf/conf/itemdownload":
                return page(filter(st.part(conf(r), "downloads").getAsJsonArray(), o -> true), r);
            case "/api/csmconf/conf/itemcompanyv1": {
                JsonObject exhibitors = st.part(conf(r), "exhibitors").getAsJsonObject().deepCopy(), me = r.me();
                int n = 0;
                for (JsonElement t : exhibitors.getAsJsonArray("type"))
                    for (JsonElement e : t.getAsJsonObject().getAsJsonArray("list")) {
                        JsonObject o = e.getAsJsonObject();
                        String name = s(o, "company");
                        JsonObject company = find(st.companies, c -> s(c, "name").equals(name));
                        o.add("company", company == null ? obj("name", name, "outlink", o.has("outlink") ? o.remove("outlink") : "") : st.company(company, me));
                        def(o, "image", "/img/booth-" + (++n) + ".png");
                    }
                return exhibitors;
            }
            default:
                throw new Fail(404, path);
        }
    }

    // ---- helpers for the answers ----

    private JsonObject login(JsonObject u, Req r) {
        r.msg = "登录成功";
        return obj("userinfo", st.userInfo(u, st.newToken(u)));
    }

    /** Checks and uses up the SMS code sent to the request's mobile for the event. */
    private void check(Req r, String event) {
        String k = r.p("mobile") + "|" + event;
        if (r.p("captcha").isEmpty() || !r.p("captcha").equals(st.codes.get(k))) throw new Fail(0, "验证码错误");
        st.codes.remove(k);
    }

    /** The WeChat account an authorisation code stands for. */
    private static String third(String code) {
        // This replaces the WeChat exchange. In the WeChat login flow, the authorisation code is
        // traded with WeChat's server for the account's id. Here no call leaves the machine: the
        // same code always hashes to the same "wx" id with eight hex digits, so a repeated code
        // means the same account.
        return "wx" + String.format("%08x", code.hashCode());
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private JsonObject archive(String id) {
        JsonObject a = byId(st.archives, id);
        if (a == null) throw new Fail(0, "内容不存在或已删除");
        return a;
    }

    /** The archives of a channel, with those of its sub-channels (a channel's "parent"). */
    private List<JsonObject> channel(String diyname) {
        return filter(st.archives, a -> s(a, "ch").equals(diyname) || !diyname.isEmpty() && s(st.channel(a), "parent").equals(diyname));
    }

    private JsonObject conf(Req r) {
        JsonObject c = st.conf(r.p("id"));
        if (c == null) throw new Fail(0, "会议不存在");
        return c;
    }

    private List<JsonObject> reports(JsonObject conf) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : st.part(conf, "reports").getAsJsonArray()) l.add(st.report(e.getAsJsonObject()));
        return l;
    }

    /** The product categories that the given products use. */
    private JsonArray cats(List<JsonObject> products) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.arr("productCategories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            def(c, "icon", "/img/category-" + id(c) + ".png");
            if (products.stream().anyMatch(p -> p.get("category_id").getAsInt() == id(c))) a.add(c);
        }
        return a;
    }

    /** Collects the id of the category named by id and of everything under it. */
    private static void subtree(JsonArray a, String id, boolean in, Set<String> ids) {
        if (a == null) return;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            boolean inside = in || s(o, "id").equals(id);
            if (inside) ids.add(s(o, "id"));
            subtree(o.getAsJsonArray("son"), id, inside, ids);
            subtree(o.getAsJsonArray("sons"), id, inside, ids);
        }
    }

    private JsonObject page(List<JsonObject> l, Req r) {
        int p = Math.max(1, r.i("page", 1)), from = Math.min(l.size(), (p - 1) * PAGE);
        return obj("total", l.size(), "per_page", PAGE, "current_page", p, "data", json(l.subList(from, Math.min(l.size(), from + PAGE))));
    }

    private static JsonObject fields(Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, r.p(k));
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object e : (List<?>) v) a.add(json(e));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** Makes the server's own paths (/img/.., /files/.., /uploads/..) absolute for the client. */
    private static JsonElement abs(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(abs(en.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, abs(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/(img|files|uploads)/.*")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        return e;
    }

    // ---- request bodies ----

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Text parts become fields; a file part is kept and its path put under "file". */
    private void multipart(byte[] b, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(ISO_8859_1);
        for (int i = indexOf(b, sep, 0), next; i >= 0; i = next) {
            int headStart = i + sep.length + 2, headEnd = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), headStart);
            next = indexOf(b, sep, headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, headStart, headEnd - headStart, UTF_8), name = match(head, "name=\"([^\"]*)\""), file = match(head, "filename=\"([^\"]*)\"");
            String type = match(head, "(?i)content-type:\\s*([^\\s;]+)");
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            if (file != null || "file".equals(name) || (type != null && type.startsWith("image/"))) {
                String ext = file != null && file.contains(".") ? file.substring(file.lastIndexOf('.')) : type != null && type.contains("png") ? ".png" : ".jpg";
                String key = "u" + (++uploads) + ext;
                st.files.put(key, data);
                r.p.put("file", "/uploads/" + key);
            } else if (name != null) {
                r.p.put(name, new String(data, UTF_8));
            }
        }
    }

    private static String match(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    /** The placeholder image: a plain 48x48 blue PNG, made once in memory. */
    private static byte[] png() {
        try {
            int w = 48;
            byte[] row = new byte[1 + w * 3];
            for (int i = 1; i < row.length; i += 3) {
                row[i] = (byte) 0x5B;
                row[i + 1] = (byte) 0x9B;
                row[i + 2] = (byte) 0xD5;
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream(), b = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                for (int y = 0; y < w; y++) d.write(row);
            }
            b.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
            chunk(b, "IDAT", z.toByteArray());
            chunk(b, "IEND", new byte[0]);
            return b.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream b, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        b.write(ByteBuffer.allocate(4).putInt(data.length).array());
        b.write(type.getBytes(ISO_8859_1));
        b.write(data);
        b.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
