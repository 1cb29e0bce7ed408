// Stand-in for the app's backend servers (BMS, UIS, UDS, EPGDS, HMVOD, TVB, MCN, CSMS comments, ASM update, BI,
// log upload, DSP ads, watch/share counts) and the customer-service mail server (SMTP), over data/*.json.
// Roots under one base B (default http://127.0.0.1:8686): BMS B/bms/  UIS B/uis/  UDS B/uds/  EPGDS B/epgds/?action=
// (mHome, mPage&catId=live for the Live tab, mLiveHome, mAssetRecommend&postId=, mPage&catId=detailAd ...)
// HMVOD B/hmvod/  TVB B/tvb/  MCN B/mcn/?id=  CSMS B/csms (no trailing /)  ASM B/asm/update?from=app  BI B/bi/
// log B/log/upload?mac=%s&log=%s  DSP B/dsp/video  counts B/count/{query,watch,share}?type=&id=  pages B/web/<name>.html
// Served media: B/media/<id>/master.m3u8, B/img/<name>.png, B/files/<path>. SMTP on 127.0.0.1:2525 by default.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class StubServer {
    public static final int DEFAULT_PORT = 8686;
    public static final int DEFAULT_SMTP_PORT = 2525;
    static final String[] LANGS = {"zh_TW", "zh_CN", "en_US"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long CODE_LIFE = 300_000;
    private static volatile StubServer running;

    private final JsonObject cat = load("catalogue.json"), svc = load("services.json");
    private HttpServer http;
    private ServerSocket smtp;
    private final Random random = new Random();
    public long tokenLifeMs = 7L * 24 * 3600 * 1000, smsIntervalMs = 30_000;
    /** The page behind the hover button: "hover" (campaign detail) or "hoverLive" (the live event). */
    public String hoverPage = "hover";
    private volatile String lastLang = "zh_TW";

    // state
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();   // phone -> {code, sentAt}
    final Map<String, String[]> emailCodes = new ConcurrentHashMap<>(); // email -> {code, sentAt, userId}
    final Map<String, Long> verified = new ConcurrentHashMap<>();       // phone -> checkCode time
    final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    final Set<String> usedCodes = ConcurrentHashMap.newKeySet();         // redeem codes used up
    final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> likeMsgs = new CopyOnWriteArrayList<>();
    final Map<String, Set<String>> contentLikes = new ConcurrentHashMap<>();
    final Map<String, int[]> counts = new ConcurrentHashMap<>();        // id -> {watch, share}
    final Map<String, String> cmTokens = new ConcurrentHashMap<>();     // HMVOD token -> account
    final Map<String, Set<String>> hmvodBought = new ConcurrentHashMap<>(); // account -> programGuid
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    public final List<String> biEvents = new CopyOnWriteArrayList<>();
    public final List<String> logs = new CopyOnWriteArrayList<>();
    public final List<String> mails = new CopyOnWriteArrayList<>();
    public final List<String> sms = new CopyOnWriteArrayList<>();
    int latestAppVer, updateType;

    static final class User {
        String userId, accountId, passMd5, name, email, image = "", address, localz, token;
        long tokenExpiry;
        final Map<String, String> third = new LinkedHashMap<>();
        final List<Map<String, String>> history = new CopyOnWriteArrayList<>();
        final List<Map<String, String>> collections = new CopyOnWriteArrayList<>();
        final List<Map<String, String>> banners = new CopyOnWriteArrayList<>();
        final List<Map<String, String>> bookings = new CopyOnWriteArrayList<>();
    }

    /** Request: path after the server prefix, merged query/body parameters, uploaded files. */
    static final class Req {
        String path, base, lang;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, List<byte[]>> files = new LinkedHashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A complete answer: HTTP status, content type, bytes. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public StubServer() {
        JsonObject up = cat.getAsJsonObject("update");
        latestAppVer = up.get("appVer").getAsInt();
        updateType = up.get("type").getAsInt();
        for (JsonElement e : svc.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userId = str(o, "userId");
            u.accountId = str(o, "accountId");
            u.passMd5 = md5(str(o, "password"));
            u.name = str(o, "name");
            u.email = str(o, "email");
            u.address = str(o, "address");
            u.localz = str(o, "localz");
            for (Map.Entry<String, JsonElement> b : o.getAsJsonObject("thirdBind").entrySet()) {
                u.third.put(b.getKey(), b.getValue().getAsString());
            }
            users.put(u.userId, u);
        }
        long t = System.currentTimeMillis() - 3_600_000;
        for (JsonElement e : svc.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> c = new LinkedHashMap<>();
            for (String k : o.keySet()) c.put(k, o.get(k).getAsString());
            c.put("commentId", "C" + (comments.size() + 1));
            c.put("createTime", t += 60_000);
            c.put("type", "1");
            c.put("images", new ArrayList<String>());
            c.put("likes", ConcurrentHashMap.newKeySet());
            comments.add(c);
        }
        for (JsonElement e : svc.getAsJsonArray("likes")) {
            JsonObject o = e.getAsJsonObject();
            addCommentLike(str(o, "userId"), comments.get(o.get("commentIndex").getAsInt()));
        }
    }

    // ---------------------------------------------------------------- life cycle

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        int smtpPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stub.smtpPort", DEFAULT_SMTP_PORT);
        StubServer s = new StubServer().start(port, smtpPort);
        System.out.println("Stub server on " + s.baseUrl() + " (SMTP on 127.0.0.1:" + s.smtpPort() + "); Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /** Starts on the given ports (0 = any free port) of 127.0.0.1. */
    public StubServer start(int port, int smtpPort) throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        smtp = new ServerSocket(smtpPort, 10, lo);
        Thread t = new Thread(this::smtpLoop, "stub-smtp");
        t.setDaemon(true);
        t.start();
        running = this;
        return this;
    }

    public static StubServer startOnFreePorts() throws Exception {
        return new StubServer().start(0, 0);
    }

    public void stop() {
        if (http != null) http.stop(0);
        try {
            if (smtp != null) smtp.close();
        } catch (Exception ignored) {
        }
        if (running == this) running = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int smtpPort() {
        return smtp.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static StubServer running() {
        return running;
    }

    /** The last SMS code sent to a phone (any form: "61234567" with areaCode, "+85261234567", "85261234567"). */
    public static String lastSmsCode(String areaCode, String phone) {
        String[] c = running.smsCodes.get(phoneKey(phone, areaCode));
        return c == null ? null : c[0];
    }

    public static String lastEmailCode(String email) {
        String[] c = running.emailCodes.get(email.trim().toLowerCase());
        return c == null ? null : c[0];
    }

    /** Makes the user's current token expire (the next call with it answers 1004). */
    public void expireToken(String userId) {
        User u = users.get(userId);
        if (u != null) u.tokenExpiry = 0;
    }

    /** Publishes a newer app version: type 1 = optional update, any other = forced. */
    public void publishUpdate(int appVer, int type) {
        latestAppVer = appVer;
        updateType = type;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        Res res;
        try {
            Req r = parse(ex);
            String full = ex.getRequestURI().getRawPath();
            String[] seg = full.replaceFirst("^/+", "").split("/", 2);
            r.path = seg.length > 1 ? seg[1] : "";
            if (seg[0].equals("bi") || seg[0].equals("log")) (seg[0].equals("bi") ? biEvents : logs).add(r.path + " " + GSON.toJson(r.p));
            switch (seg[0]) {
                case "bms", "uis" -> res = json(bms(r));
                case "uds" -> res = json(uds(r));
                case "epgds" -> res = json(epg(r));
                case "hmvod" -> res = hmvod(r);
                case "tvb" -> res = json(tvb(r));
                case "mcn" -> res = json(mcn(r));
                case "csms" -> res = json(csms(r));
                case "asm" -> res = json(asm(r));
                case "count" -> res = json(count(r));
                case "dsp" -> res = json(dsp(r));
                case "bi", "log" -> res = json(ok(null));
                case "media" -> res = media(r);
                case "img", "files" -> res = file(seg[0] + "/" + r.path);
                case "web" -> res = web(r);
                default -> res = null;
            }
            if (res == null) res = new Res(404, "text/plain", ("no such path: " + full).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "application/json", GSON.toJson(err(500, e.toString())).getBytes(StandardCharsets.UTF_8));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(res.body);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            String raw = new String(body, StandardCharsets.UTF_8).trim();
            if (raw.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(raw).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                }
            } else if (!raw.startsWith("<")) {
                form(r, raw);
            }
        }
        String l = r.s("l").isEmpty() ? r.s("lang") : r.s("l");
        if (Arrays.asList(LANGS).contains(l)) lastLang = l; // a request naming no language gets the last one named
        r.lang = lastLang;
        return r;
    }

    private static void form(Req r, String q) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
                // a raw JSON value (banner/update sends one unencoded) is kept as it came
            }
            r.p.put(k, v);
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(bytes);
            } else {
                r.p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static Res json(Object o) {
        return o == null ? null : new Res(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return m("code", 200, "mes", "success", "message", "success", "data", data == null ? new LinkedHashMap<>() : data);
    }

    static Map<String, Object> err(int code, String mes) {
        return m("code", code, "mes", mes, "message", mes);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject load(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
        try {
            if (in == null) in = new java.io.FileInputStream("stubs/server/data/" + name);
            try (InputStream is = in) {
                return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server data " + name, e);
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Picks the request's language out of "zh_TW|zh_CN|en_US". */
    static String t(String s, String lang) {
        String[] v = s.split("\\|", -1);
        int i = Arrays.asList(LANGS).indexOf(lang);
        return v.length == 3 ? v[Math.max(i, 0)] : s;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** One key per phone: area code digits + local number (default area 852). */
    static String phoneKey(String accountId, String areaCode) {
        String d = digits(accountId), a = digits(areaCode);
        if (a.isEmpty()) return d.length() <= 8 ? "852" + d : d;
        return d.startsWith(a) && d.length() - a.length() >= 8 ? d : a + d;
    }

    private String epg(Req r, String action) {
        return r.base + "/epgds/?action=" + action; // the app adds l= to every EPGDS request
    }

    private static String img(Req r, String name) {
        return r.base + "/img/" + name + ".png";
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    private JsonObject find(JsonArray a, String key, String id) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject asset(String id) {
        return find(cat.getAsJsonArray("assets"), "id", id);
    }

    private JsonObject channel(String id) {
        return find(cat.getAsJsonArray("channels"), "id", id);
    }

    private JsonObject kind(JsonObject a) {
        return cat.getAsJsonObject("kinds").getAsJsonObject(str(a, "kind"));
    }

    private int[] count(String id) {
        return counts.computeIfAbsent(id, k -> new int[]{100 + (k.hashCode() & 0x3ff), 10 + (k.hashCode() & 0x3f)});
    }

    // ---------------------------------------------------------------- users and tokens

    private User byPhone(String key) {
        for (User u : users.values()) {
            if (u.accountId.equals(key)) return u;
        }
        return null;
    }

    /** The user of userId+userToken, or null when the token is unknown or expired. */
    private User auth(Req r) {
        User u = users.get(r.s("userId"));
        if (u == null || u.token == null || !u.token.equals(r.s("userToken")) || u.tokenExpiry < System.currentTimeMillis()) return null;
        return u;
    }

    private Map<String, Object> tokenError(Req r) {
        return r.s("userId").isEmpty() || r.s("userToken").isEmpty() ? err(400, "userId and userToken are required") : err(1004, "token expired, please log in again");
    }

    private Map<String, Object> login(User u, Req r) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.tokenExpiry = System.currentTimeMillis() + tokenLifeMs;
        return userData(u, r);
    }

    private Map<String, Object> userData(User u, Req r) {
        String[] ot = u.third.keySet().toArray(new String[0]);
        return m("userId", u.userId, "accountId", u.accountId, "userToken", u.token, "name", u.name,
                "imgPrefix", r.base + "/files/", "image", u.image.isEmpty() ? "avatar/default.png" : u.image,
                "email", u.email, "localz", u.localz, "langs", List.of(m("address", u.address, "name", u.name)),
                "originalType", String.join(",", ot), "originalId", String.join(",", u.third.values()));
    }

    private User newUser(String phone) {
        User u = new User();
        u.userId = String.valueOf(10001 + users.size());
        u.accountId = phone;
        u.name = "";
        u.email = "";
        u.address = "";
        u.localz = "HK";
        users.put(u.userId, u);
        return u;
    }

    /** SMS codes are printed here: there is no SMS gateway. */
    private Map<String, Object> sendCode(String phone) {
        String[] last = smsCodes.get(phone);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < smsIntervalMs) return err(2011, "verification code asked too often");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, now()});
        String line = "[SMS to +" + phone + "] your verification code is " + code;
        sms.add(line);
        System.out.println(line);
        return ok(m("userCode", ""));
    }

    private boolean takeCode(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE) return false;
        smsCodes.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- BMS (and UIS)

    private Object bms(Req r) {
        String phone = phoneKey(r.s("accountId"), r.s("areaCode"));
        User u;
        switch (r.path) {
            case "user/login/getCode":
                if (r.s("accountId").isEmpty()) return err(400, "accountId is required");
                return sendCode(phone);
            case "user/login/checkCode":
                if (!takeCode(phone, r.s("userCode"))) return err(4002, "verification code wrong or expired");
                verified.put(phone, System.currentTimeMillis());
                return ok(null);
            case "user/login/checkTel":
                return byPhone(phone) != null ? ok(null) : err(1006, "phone number not registered");
            case "user/login/pass":
                u = byPhone(phone);
                if (u == null) return err(1006, "phone number not registered");
                if (u.passMd5 == null || !u.passMd5.equalsIgnoreCase(r.s("userPass"))) return err(1007, "wrong password");
                return ok(login(u, r));
            case "user/tvlogin/login":
                if (!takeCode(phone, r.s("userCode"))) return err(4002, "verification code wrong or expired");
                u = byPhone(phone);
                if (u == null) u = newUser(phone);
                if (!r.s("originalId").isEmpty()) u.third.put(r.s("originalType"), r.s("originalId")); // binds a phone to a third-party sign-in
                return ok(login(u, r));
            case "user/login/register":
            case "user/login/resetPass":
                if (!takeCode(phone, r.s("userCode")) && !recentlyVerified(phone)) return err(4002, "verify the phone number first");
                u = byPhone(phone);
                if (r.path.endsWith("register") && u != null) return err(1009, "phone number already registered");
                if (r.path.endsWith("resetPass") && u == null) return err(1006, "phone number not registered");
                if (u == null) u = newUser(phone);
                u.passMd5 = r.s("userPass").toLowerCase();
                verified.remove(phone);
                return ok(login(u, r));
            default:
                return bmsUser(r);
        }
    }

    private boolean recentlyVerified(String phone) {
        Long t = verified.get(phone);
        return t != null && System.currentTimeMillis() - t < CODE_LIFE;
    }

    private Object bmsUser(Req r) {
        JsonObject prod = product(r.s("productCode"));
        Map<String, Object> order;
        if (r.path.equals("user/tvlogin/logout")) {
            User u = auth(r);
            if (u != null) u.token = null;
            return ok(null);
        }
        if (r.path.equals("services/ticket")) return m("services", List.of(m("serviceContent", text("ticket", r.lang)[1])));
        if (r.path.equals("hmvodPack/ticket") || r.path.equals("hmvodPack")) {
            boolean ticket = r.path.endsWith("ticket");
            return ok(m("products", products(r, p -> ticket ? p.has("ticket") : str(p, "origin").equals("1"))));
        }
        if (r.path.equals("user/thirdlogin/checkThirdBind")) {
            for (User u : users.values()) {
                if (r.s("originalId").equals(u.third.get(r.s("originalType")))) return ok(login(u, r));
            }
            return err(2010, "no phone number bound to this account");
        }
        if (r.path.equals("user/login/uploadImg")) {
            List<byte[]> f = r.files.values().stream().findFirst().orElse(null);
            if (f == null) return err(400, "no file");
            String path = "avatar/" + UUID.randomUUID() + ".jpg";
            files.put("files/" + path, f.get(0));
            return ok(m("imgPrefix", r.base + "/files/", "filePath", path));
        }
        User u = auth(r);
        if (u == null) return tokenError(r);
        switch (r.path) {
            case "user/busi/checkUserToken":
                return ok(null);
            case "user/login/getUserInfo":
                return ok(userData(u, r));
            case "user/login/changeTel": {
                // The app sends accountId = the new number's area code + the old account.
                String area = digits(r.s("accountId"));
                area = area.endsWith(u.accountId) ? area.substring(0, area.length() - u.accountId.length()) : "";
                String phone = phoneKey(r.s("newTel"), area);
                if (!recentlyVerified(phone)) return err(4002, "verify the new phone number first");
                if (byPhone(phone) != null) return err(1009, "phone number already registered");
                u.accountId = phone;
                return ok(null);
            }
            case "user/login/getEmailCode": {
                String email = r.s("email").toLowerCase();
                if (!email.contains("@")) return err(4001, "invalid e-mail address");
                String code = String.format("%06d", random.nextInt(1_000_000));
                emailCodes.put(email, new String[]{code, now(), u.userId});
                String line = "[MAIL to " + email + "] your verification code is " + code;
                mails.add(line);
                System.out.println(line);
                return ok(null);
            }
            case "user/login/changeUserInfo":
            case "user/login/changeUserInfoLang":
                if (!r.s("email").isEmpty()) {
                    String[] c = emailCodes.get(r.s("email").toLowerCase());
                    if (c == null || !c[0].equals(r.s("emailCode")) || !c[2].equals(u.userId)) return err(4002, "e-mail code wrong");
                    emailCodes.remove(r.s("email").toLowerCase());
                    u.email = r.s("email");
                }
                if (!r.s("image").isEmpty()) u.image = r.s("image");
                if (r.p.containsKey("name")) u.name = r.s("name");
                return ok(userData(u, r));
            case "user/thirdlogin/changeThirdBind": {
                String type = r.s("originalType"), id = r.s("originalId");
                if ("1".equals(r.s("bindFlag"))) {
                    for (User o : users.values()) {
                        if (o != u && id.equals(o.third.get(type))) return err(2007, "bound to another account");
                    }
                    u.third.put(type, id);
                } else {
                    u.third.remove(type);
                }
                return ok(m("originalType", String.join(",", u.third.keySet()), "originalId", String.join(",", u.third.values())));
            }
            case "busi/auth": {
                Set<String> need = new HashSet<>(Arrays.asList(r.s("serviceCodes").split(",")));
                need.remove("");
                if (need.isEmpty()) need.addAll(servicesOf(r.s("contentCode")));
                if (need.isEmpty()) return ok(m("authResult", 200));
                Predicate<JsonObject> match = p -> need.contains(str(p, "services"));
                if (entitled(u, match)) return ok(m("authResult", 200));
                return m("code", 3001, "mes", "not purchased", "data", products(r, match));
            }
            case "busi/authHmvod": {
                Predicate<JsonObject> match = p -> str(p, "origin").equals(r.s("origin")) && str(p, "authType").equals(r.s("type").isEmpty() ? "1" : r.s("type"));
                List<Object> list = products(r, match);
                boolean ok = entitled(u, match);
                return m("code", ok ? 200 : 3001, "mes", ok ? "success" : "not purchased",
                        "data", m("authResult", ok ? 200 : 3001, "totalCount", list.size(), "products", list));
            }
            case "product/orderlist": {
                List<Object> groups = new ArrayList<>();
                for (JsonElement g : svc.getAsJsonArray("productGroups")) {
                    Set<String> codes = new HashSet<>();
                    g.getAsJsonObject().getAsJsonArray("products").forEach(e -> codes.add(e.getAsString()));
                    Predicate<JsonObject> match = p -> codes.contains(str(p, "productCode"));
                    groups.add(m("title", t(str(g.getAsJsonObject(), "title"), r.lang),
                            "result", m("authResult", entitled(u, match) ? "200" : "3001", "products", products(r, match))));
                }
                return ok(groups);
            }
            case "pay/redeem/cashRedeemCode": { // a valid unused code of this product goes on to its order, paid, redeem platform 7
                JsonElement c = svc.getAsJsonObject("redeemCodes").get(r.s("redeemCode"));
                if (c == null || !c.getAsString().equals(r.s("productCode")) || !usedCodes.add(r.s("redeemCode"))) return err(5004, "invalid redeem code");
            }
            case "order/create": {
                if (prod == null) return err(5001, "no such product");
                boolean redeemed = r.path.startsWith("pay/");
                order = new LinkedHashMap<>();
                String no = "NO" + System.currentTimeMillis() + orders.size();
                order.put("orderNo", no);
                order.put("transactionId", "T" + no.substring(2));
                order.put("userId", u.userId);
                order.put("productCode", str(prod, "productCode"));
                order.put("status", redeemed ? "1" : "0");
                order.put("createdAt", System.currentTimeMillis());
                order.put("contentCode", r.s("contentCode"));
                order.put("contentName", r.s("contentName"));
                if (redeemed) order.put("payPlatform", 7); // a pay call names the others
                orders.add(order);
                return ok(m("transactionId", order.get("transactionId"), "orderNo", no, "productCode", order.get("productCode")));
            }
            case "order/query":
                return ok(m("orders", queryOrders(u, r)));
            case "pay/public/getPayList":
                if ("ANDROID".equals(r.s("platType"))) {
                    List<Object> l = new ArrayList<>();
                    svc.getAsJsonArray("ticketPayMethods").forEach(e -> l.add(m("payPlatform", e.getAsInt())));
                    return ok(m("payList", l));
                }
                return ok(m("payList", svc.getAsJsonArray("payMethods")));
            case "pay/google/verify":
                return err(5001, "purchase could not be verified");
            default:
                return pay(r, u);
        }
    }

    /** Payment endpoints: they describe the order; no payment completes here, so every order stays unpaid. */
    private Object pay(Req r, User u) {
        Map<String, Object> o = null;
        for (Map<String, Object> x : orders) {
            if (x.get("transactionId").equals(r.s("transactionId")) && x.get("userId").equals(u.userId)) o = x;
        }
        if (!r.path.startsWith("pay/")) return null;
        if (o == null) return r.path.startsWith("pay/vmpapp/") ? m("return_status", "01", "return_char", "order not found") : err(5002, "order not found");
        boolean paid = "1".equals(o.get("status"));
        JsonObject prod = product((String) o.get("productCode"));
        String info = "out_trade_no=" + o.get("transactionId") + "&subject=" + enc(t(str(prod, "productName"), r.lang)) + "&total_fee=" + str(prod, "price") + "&currency=HKD";
        switch (r.path) {
            case "pay/alipayhk/getOrderInfo":
                o.put("payPlatform", 1);
                return ok(m("orderInfo", info, "sign", md5(info)));
            case "pay/alipayhk/querysingle":
            case "pay/paypal/paypalCapture":
                return paid ? ok(m("payStatus", "TRADE_SUCCESS")) : err(5001, "order not paid");
            case "pay/wxpay/query":
                return ok(m("payStatus", paid ? "SUCCESS" : "NOTPAY"));
            case "pay/vmpapp/readyPay":
                o.put("payPlatform", "WeChat".equals(r.s("payType")) ? 3 : 1);
                return m("return_status", "00", "out_trade_no", o.get("transactionId"), "wallet", r.s("wallet"), "fee_type", "HKD",
                        "transaction_amount", str(prod, "price"), "pay_apptrade", "WeChat".equals(r.s("payType"))
                                ? m("noncestr", md5(info).substring(0, 16), "partnerid", "stub", "prepayid", "wx" + o.get("transactionId"), "sign", md5(info), "timestamp", now().substring(0, 10))
                                : info + "&sign=" + md5(info));
            case "pay/vmpapp/query":
                return m("return_status", "00", "trade_status", paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
            case "pay/paypal/createPay":
                o.put("payPlatform", 8);
                return m("code", 200, "payPalBody", m("id", "PP" + o.get("transactionId"), "status", "CREATED"));
            case "pay/wxpay/createApp":
                o.put("payPlatform", 3);
                return ok(m("prepayid", "wx" + o.get("transactionId"), "noncestr", md5(info).substring(0, 16), "sign", md5(info), "timestamp", now().substring(0, 10)));
            default:
                return null;
        }
    }

    private List<Object> queryOrders(User u, Req r) {
        String origins = r.s("orderOrigin");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> mine = new ArrayList<>(orders);
        Collections.reverse(mine);
        for (Map<String, Object> o : mine) {
            JsonObject p = product((String) o.get("productCode"));
            boolean paid = "1".equals(o.get("status"));
            long created = (Long) o.get("createdAt"), expire = created + p.get("days").getAsLong() * 86_400_000L;
            if (!o.get("userId").equals(u.userId)) continue;
            if (!origins.isEmpty() && (!paid || !originIn(str(p, "origin"), origins))) continue;
            if ("0".equals(r.s("includeExpired")) && expire < System.currentTimeMillis()) continue;
            String price = str(p, "price");
            out.add(m("orderNo", o.get("orderNo"), "productName", t(str(p, "productName"), r.lang), "explain1", t(str(p, "explain1"), r.lang),
                    "price", origins.isEmpty() ? String.valueOf(Math.round(Double.parseDouble(price) * 100)) : price,
                    "payPlatform", o.get("payPlatform"), "type", String.valueOf(p.get("productType").getAsInt()), "status", paid ? "1" : "0",
                    "createTime", f.format(new Date(created)), "payTime", paid ? f.format(new Date(created)) : "",
                    "validTime", f.format(new Date(created)), "expireTime", f.format(new Date(expire)), "contentName", o.get("contentName")));
        }
        int size = r.i("pageSize", 20), from = (Math.max(r.i("pageNum", 1), 1) - 1) * size;
        return from >= out.size() ? new ArrayList<>() : out.subList(from, Math.min(out.size(), from + size));
    }

    /** "1113" = origins 11 and 13; "1" = origin 1. */
    private static boolean originIn(String origin, String list) {
        for (int i = 0; i + origin.length() <= list.length(); i += origin.length()) {
            if (list.startsWith(origin, i)) return true;
        }
        return false;
    }

    private JsonObject product(String code) {
        return find(svc.getAsJsonArray("products"), "productCode", code);
    }

    private List<Object> products(Req r, Predicate<JsonObject> match) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : svc.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!match.test(p)) continue;
            Map<String, Object> x = new LinkedHashMap<>();
            for (String k : p.keySet()) {
                JsonElement v = p.get(k);
                x.put(k, v.getAsJsonPrimitive().isString() ? t(v.getAsString(), r.lang) : v);
            }
            x.put("price", String.valueOf(Math.round(p.get("price").getAsDouble() * 100))); // products carry cents
            out.add(x);
        }
        return out;
    }

    /** True when the user has a paid, unexpired order of a matching product. */
    private boolean entitled(User u, Predicate<JsonObject> match) {
        for (Map<String, Object> o : orders) {
            JsonObject p = product((String) o.get("productCode"));
            if (o.get("userId").equals(u.userId) && "1".equals(o.get("status")) && match.test(p)
                    && (Long) o.get("createdAt") + p.get("days").getAsLong() * 86_400_000L > System.currentTimeMillis()) return true;
        }
        return false;
    }

    private Set<String> servicesOf(String contentCode) {
        Set<String> s = new HashSet<>();
        JsonObject a = asset(contentCode.replaceFirst("-\\d+$", "")), c = channel(contentCode);
        if (a != null && a.get("paidFrom").getAsInt() > 0) s.add(str(kind(a), "services"));
        if (c != null && c.get("fee").getAsInt() > 0) s.add(c.has("event") ? "EVENT" : "VIP");
        s.remove("");
        return s;
    }

    private String[] text(String id, String lang) {
        JsonArray a = cat.getAsJsonObject("texts").getAsJsonArray(id);
        return a == null ? null : new String[]{t(a.get(0).getAsString(), lang), t(a.get(1).getAsString(), lang)};
    }

    // ---------------------------------------------------------------- UDS: tab order, favourites, history, bookings

    private Object uds(Req r) {
        User u = users.get(r.s("userId"));
        if (r.path.equals("collection/account")) {
            int n = 0;
            boolean mine = false;
            for (User x : users.values()) {
                for (Map<String, String> c : x.collections) {
                    if (c.get("collectId").equals(r.s("collectId"))) {
                        n++;
                        mine |= x == u;
                    }
                }
            }
            return ok(m("resultNum", mine, "collectUsers", String.valueOf(n)));
        }
        if (u == null) return err(1001, "unknown user");
        switch (r.path) {
            case "banner/list":
                return ok(m("banners", banners(u, r)));
            case "banner/update": {
                JsonArray a = JsonParser.parseString(r.s("linkObjIds")).getAsJsonArray();
                u.banners.clear();
                for (JsonElement e : a) u.banners.add(flat(e.getAsJsonObject()));
                return ok(null);
            }
            case "collection/collect":
                return ok(save(u.collections, "collectId", bean(r, "collectTime")));
            case "history/add":
                return ok(save(u.history, "historyId", bean(r, "historyTime")));
            case "collection/addBatch":
            case "history/addBatch": {
                boolean c = r.path.startsWith("collection");
                JsonArray a = JsonParser.parseString(r.s(c ? "collections" : "historys").replace('\'', '"')).getAsJsonArray();
                for (JsonElement e : a) {
                    Map<String, String> b = flat(e.getAsJsonObject());
                    b.putIfAbsent(c ? "collectTime" : "historyTime", now());
                    save(c ? u.collections : u.history, c ? "collectId" : "historyId", b);
                }
                return ok(null);
            }
            case "collection/list":
                return ok(m("resultList", page(u.collections, "collectType", r.s("collectTypes"), "collectTime", r), "resultNum", String.valueOf(u.collections.size())));
            case "history/list": {
                List<Map<String, String>> h = u.history;
                if (!r.s("historyId").isEmpty()) h = filter(h, x -> x.get("historyId").equals(r.s("historyId")));
                List<Map<String, String>> typed = filter(h, x -> in(x.get("historyType"), r.s("historyTypes")));
                return ok(m("resultList", page(h, "historyType", r.s("historyTypes"), "historyTime", r), "resultNum", String.valueOf(typed.size())));
            }
            case "collection/del":
                return ok(remove(u.collections, "collectId", r.s("collectId")));
            case "history/del":
                return ok(remove(u.history, "historyId", r.s("historyIds").isEmpty() ? r.s("historyId") : r.s("historyIds")));
            case "booking/add":
                return ok(save(u.bookings, "programId", bean(r, "bookTime")));
            case "booking/list":
                return ok(m("bookings", page(u.bookings, "", "", "startTime", r)));
            case "booking/del":
                return ok(remove(u.bookings, "programId", r.s("programId")));
            default:
                return null;
        }
    }

    private static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : o.keySet()) m.put(k, str(o, k));
        return m;
    }

    private static Map<String, String> bean(Req r, String timeKey) {
        Map<String, String> b = new LinkedHashMap<>(r.p);
        if (b.getOrDefault(timeKey, "").isEmpty()) b.put(timeKey, now());
        return b;
    }

    /** Adds or replaces (same id) and keeps the newest first. */
    private static Map<String, String> save(List<Map<String, String>> list, String idKey, Map<String, String> b) {
        if (b.getOrDefault(idKey, "").isEmpty()) throw new IllegalArgumentException(idKey + " is required");
        list.removeIf(x -> b.get(idKey).equals(x.get(idKey)));
        list.add(0, b);
        return b;
    }

    private static Map<String, Object> remove(List<Map<String, String>> list, String idKey, String ids) {
        Set<String> s = new HashSet<>(Arrays.asList(ids.split(",")));
        int before = list.size();
        list.removeIf(x -> ids.isEmpty() || s.contains(x.get(idKey)));
        return m("deleted", before - list.size());
    }

    private static boolean in(String v, String csv) {
        return csv.isEmpty() || Arrays.asList(csv.split(",")).contains(v == null || v.isEmpty() ? "0" : v);
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T x : l) if (p.test(x)) out.add(x);
        return out;
    }

    /** Newest first by timeKey, filtered by type, paged by pindex (0-based) / psize. */
    private static List<Map<String, String>> page(List<Map<String, String>> l, String typeKey, String types, String timeKey, Req r) {
        List<Map<String, String>> out = filter(l, x -> typeKey.isEmpty() || in(x.get(typeKey), types));
        out.sort((a, b) -> Long.compare(num(b.get(timeKey)), num(a.get(timeKey))));
        int size = r.i("psize", 10), from = r.i("pindex", 0) * size;
        return from >= out.size() ? new ArrayList<>() : out.subList(from, Math.min(out.size(), from + size));
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private List<Object> banners(User u, Req r) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (JsonElement e : cat.getAsJsonArray("navbar")) {
            JsonObject n = e.getAsJsonObject();
            if (!isTab(n)) continue;
            Map<String, String> saved = null;
            for (Map<String, String> b : u.banners) if (str(n, "id").equals(b.get("linkObjId"))) saved = b;
            i++;
            out.add(m("linkObjId", str(n, "id"), "title", t(str(n, "title"), r.lang), "layout", str(n, "layout"), "iconImage", img(r, "tab-" + str(n, "id")),
                    "display", saved == null ? "true" : saved.getOrDefault("display", "true"), "sort", saved == null ? String.valueOf(i) : saved.getOrDefault("sort", "" + i)));
        }
        out.sort((a, b) -> Long.compare(num((String) ((Map<?, ?>) a).get("sort")), num((String) ((Map<?, ?>) b).get("sort"))));
        return out;
    }

    private static boolean isTab(JsonObject n) {
        return !Arrays.asList("NT_App_Start_Window", "NT_App_Ad_Detail", "NT_App_Hover_Button").contains(str(n, "layout"));
    }

    // ---------------------------------------------------------------- EPGDS: the catalogue

    private Object epg(Req r) {
        String action = r.s("action");
        switch (action) {
            case "mHome": {
                List<Object> nav = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("navbar")) {
                    JsonObject n = e.getAsJsonObject();
                    String id = str(n, "id");
                    nav.add(m("title", t(str(n, "title"), r.lang), "layout", str(n, "layout"), "linkType", "1", "linkObjId", id,
                            "jsonUrl", epg(r, "mPage&catId=" + id), "iconImage", img(r, "tab-" + id),
                            "contentImage", img(r, "nav-" + id), "bgImage1", img(r, "float-" + id)));
                }
                return ok(m("navbar", nav));
            }
            case "mConfig": {
                Map<String, Object> c = new LinkedHashMap<>();
                for (String k : cat.getAsJsonObject("config").keySet()) c.put(k, t(str(cat.getAsJsonObject("config"), k), r.lang));
                Map<String, Object> res = ok(c);
                res.putAll(c); // getUrl("mConfig") readers take the whole body as the config
                return res;
            }
            case "mPage":
                if (r.s("catId").equals("hover")) r.p.put("catId", hoverPage);
                return page(r);
            case "mLiveChannels": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("channels")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!c.has("event")) out.add(element(r, str(c, "id")).get("channel"));
                }
                return ok(m("channels", out));
            }
            case "mAsset":
                return r.s("assetId").startsWith("hm:") ? hmParse(r, r.s("assetId").substring(3)) : assetDetail(r);
            case "mAssetItemVods": {
                String item = r.s("itemId");
                JsonObject a = asset(item.replaceFirst("-\\d+$", ""));
                if (a == null) return err(404, "no such item");
                return ok(m("vodList", vods(r, item)));
            }
            case "mAssetRecommend":
                return ok(m("assets", recommend(r)));
            case "mLiveHome": {
                JsonObject c = cat.getAsJsonArray("channels").get(0).getAsJsonObject();
                Map<String, Object> win = channelDetail(r, c);
                win.put("playing", m("programName", onAir(c, r.lang)));
                List<Object> groups = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("channels")) {
                    JsonObject ch = e.getAsJsonObject();
                    if (!ch.has("event")) groups.add(m("groupId", str(ch, "id"), "groupName", t(str(ch, "name"), r.lang), "jsonUrl", epg(r, "mLivePrograms&channelId=" + str(ch, "id"))));
                }
                return ok(m("playingWin", win, "groups", groups));
            }
            case "mLiveChannel": {
                JsonObject c = channel(r.s("channelId"));
                return c == null ? err(404, "no such channel") : ok(m("detail", channelDetail(r, c)));
            }
            case "mLivePrograms": {
                JsonObject c = channel(r.s("channelId"));
                return c == null ? err(404, "no such channel") : ok(m("programs", programs(c, r)));
            }
            case "mCategorys": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("filters")) {
                    JsonObject f = e.getAsJsonObject();
                    List<Object> vals = new ArrayList<>();
                    for (Map.Entry<String, JsonElement> v : f.getAsJsonObject("values").entrySet()) {
                        boolean used = false;
                        for (JsonElement a : cat.getAsJsonArray("assets")) {
                            JsonObject ao = a.getAsJsonObject();
                            used |= str(ao, "kind").equals(r.s("categoryId")) && str(ao.getAsJsonObject("tags"), str(f, "code")).equals(v.getKey());
                        }
                        if (used) vals.add(m("categoryId", v.getKey(), "categoryName", t(v.getValue().getAsString(), r.lang)));
                    }
                    if (!vals.isEmpty()) list.add(m("categoryCode", str(f, "code"), "categoryName", t(str(f, "name"), r.lang), "list", vals));
                }
                return ok(m("list", list));
            }
            case "mFilter": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("assets")) {
                    JsonObject a = e.getAsJsonObject();
                    boolean hit = r.s("categoryId").isEmpty() || str(a, "kind").equals(r.s("categoryId"));
                    for (JsonElement f : cat.getAsJsonArray("filters")) {
                        String code = str(f.getAsJsonObject(), "code");
                        hit &= r.s(code).isEmpty() || str(a.getAsJsonObject("tags"), code).equals(r.s(code));
                    }
                    if (hit) out.add(assetBean(r, a));
                }
                return ok(m("assets", pageOf(out, r)));
            }
            case "mHotwords": {
                List<JsonObject> all = new ArrayList<>();
                cat.getAsJsonArray("assets").forEach(e -> all.add(e.getAsJsonObject()));
                all.sort((a, b) -> count(str(b, "id"))[0] - count(str(a, "id"))[0]);
                List<Object> words = new ArrayList<>();
                for (JsonObject a : all.subList(0, Math.min(8, all.size()))) words.add(m("name", t(str(a, "name"), r.lang)));
                return ok(m("hotwords", words));
            }
            case "mSearch": {
                String wd = r.s("wd").toLowerCase();
                List<Object> hits = new ArrayList<>();
                for (JsonElement e : cat.getAsJsonArray("assets")) {
                    JsonObject a = e.getAsJsonObject();
                    String hay = (str(a, "name") + "|" + str(a, "actor") + "|" + str(a, "director")).toLowerCase();
                    if (!wd.isEmpty() && hay.contains(wd)) {
                        hits.add(m("name", t(str(a, "name"), r.lang), "image", img(r, str(a, "id")), "year", str(a, "year"),
                                "director", t(str(a, "director"), r.lang), "actor", t(str(a, "actor"), r.lang), "assetType", str(kind(a), "type"),
                                "layout", str(kind(a), "layout"), "jsonUrl", epg(r, "mAsset&assetId=" + str(a, "id"))));
                    }
                }
                return ok(m("result", List.of(m("jsonUrl", epg(r, "mSearch&wd=" + enc(r.s("wd"))), "total", hits.size(), "list", pageOf(hits, r)))));
            }
            case "mText": {
                String[] x = text(r.s("id"), r.lang);
                return x == null ? err(404, "no such text") : ok(m("list", List.of(m("title", x[0], "content", x[1]))));
            }
            default:
                return err(404, "unknown action " + action);
        }
    }

    private static List<Object> pageOf(List<Object> all, Req r) {
        int size = r.i("pageSize", 10), from = (Math.max(r.i("pageNum", 1), 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Object page(Req r) {
        JsonArray comps = cat.getAsJsonObject("pages").getAsJsonArray(r.s("catId"));
        if (comps == null) return err(404, "no such page");
        List<Object> out = new ArrayList<>();
        int only = r.i("comp", -1);
        for (int i = 0; i < comps.size(); i++) {
            if (only >= 0 && i != only) continue;
            JsonObject c = comps.get(i).getAsJsonObject();
            List<String> refs = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("items")) refs.add(e.getAsString());
            if (only >= 0) refs = moreOf(refs);
            List<Object> els = new ArrayList<>();
            for (String ref : refs) els.add(element(r, ref));
            if (c.has("more") && only < 0 && !str(c, "layout").contains("MoreList")) { // a row's last element is its "more" entry
                els.add(m("elementId", "more" + i, "linkType", 1, "title", t("更多|更多|More", r.lang), "jsonUrl", epg(r, "mPage&catId=" + r.s("catId") + "&comp=" + i),
                        "layout", str(c, "layout").contains("Vertical") ? "NT_App_Vertical_Pic_MoreList" : "NT_App_Horizontal_Pic_MoreList_2"));
            }
            out.add(m("layout", str(c, "layout"), "title", t(str(c, "title"), r.lang), "titleColor", "#222222", "summary", "", "summaryColor", "#888888",
                    "bgImage", img(r, "bg-" + r.s("catId") + i), "iconImage", img(r, "icon-" + r.s("catId") + i),
                    "jsonUrl", c.has("more") ? epg(r, "mPage&catId=" + r.s("catId") + "&comp=" + i) : "",
                    "pages", "1", "total", String.valueOf(els.size()), "elements", els));
        }
        Map<String, Object> data = m("comps", out, "detail", m("bgColor", "#1A1A2E", "catName", r.s("catId")));
        return ok(data);
    }

    /** A row's "more" page: every asset of the kinds the row shows. */
    private List<String> moreOf(List<String> refs) {
        Set<String> kinds = new HashSet<>();
        for (String ref : refs) if (asset(ref) != null) kinds.add(str(asset(ref), "kind"));
        List<String> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("assets")) if (kinds.contains(str(e.getAsJsonObject(), "kind"))) out.add(str(e.getAsJsonObject(), "id"));
        return out;
    }

    private Map<String, Object> element(Req r, String ref) {
        String[] p = ref.split(":");
        JsonObject a = asset(ref), c = channel(p[p.length == 1 ? 0 : 1]);
        Map<String, Object> e = m("elementId", ref, "linkType", 1, "summary", "", "score", "", "playNum", "");
        if (a != null) {
            boolean paid = a.get("paidFrom").getAsInt() > 0;
            e.putAll(m("title", t(str(a, "name"), r.lang), "summary", t(str(a, "desc"), r.lang), "layout", str(kind(a), "layout"),
                    "jsonUrl", epg(r, "mAsset&assetId=" + ref), "linkObjId", ref, "content", ref, "score", str(a, "score"),
                    "contentImage", img(r, ref), "contentTopImage", img(r, ref + "-top"), "playNum", String.valueOf(count(ref)[0]),
                    "cornerMark", paid ? m("text", "VIP", "textColor", "#FFFFFF", "bgColor", "#D4A017") : null,
                    "tags", List.of(m("tagName", t(str(cat.getAsJsonArray("filters").get(0).getAsJsonObject().getAsJsonObject("values"), str(a.getAsJsonObject("tags"), "genre")), r.lang)))));
        } else if (c != null && (p.length == 1 || p[0].equals("live") || p[0].equals("ev"))) {
            String id = str(c, "id");
            e.putAll(m("title", t(str(c, "name"), r.lang), "layout", p[0].equals("live") ? "NT_App_Event_Video_Live" : "NT_App_Page_Detail_Live",
                    "jsonUrl", epg(r, "mLiveChannel&channelId=" + id), "linkObjId", id, "content", id, "contentImage", img(r, id),
                    "channel", m("channelId", id, "channelName", t(str(c, "name"), r.lang), "channelLogo", img(r, "logo-" + id), "jsonUrl", epg(r, "mLiveChannel&channelId=" + id),
                            "playing", m("programName", onAir(c, r.lang), "playStartTime", slot(0), "playEndTime", slot(1)))));
            if (p[0].equals("ev")) {
                e.putAll(m("layout", p[2], "content", p[3], "fee", c.get("fee").getAsInt(), "serviceCodes", "EVENT", "iconImage", img(r, "hover-" + id),
                        "jsonUrl", p[2].equals("NT_Activity_Live") ? epg(r, "mLiveChannel&channelId=" + id) : r.base + "/web/event.html?l=" + r.lang));
            }
        } else if (p[0].equals("cat") || p[0].equals("val")) {
            JsonObject k = cat.getAsJsonObject("kinds").getAsJsonObject(p[1]);
            String title = p[0].equals("cat") ? t(str(k, "name"), r.lang) : t(str(find(cat.getAsJsonArray("filters"), "code", p[2]).getAsJsonObject("values"), p[3]), r.lang);
            e.putAll(m("title", title, "layout", "NT_App_Page_Filter", "linkObjId", p[1], "content", p[0].equals("val") ? p[3] : "",
                    "jsonUrl", epg(r, "mCategorys&categoryId=" + p[1]), "contentImage", img(r, "cat-" + p[1])));
        } else if (p[0].equals("text") || p[0].equals("url")) {
            String[] x = text(p[1], r.lang);
            e.putAll(m("title", x[0], "summary", x[1], "layout", p[0].equals("text") ? "NT_App_Activities_Text" : "NT_App_Page_Url", "contentImage", img(r, p[1]),
                    "jsonUrl", p[0].equals("text") ? epg(r, "mText&id=" + p[1]) : r.base + "/web/" + p[1] + ".html?l=" + r.lang));
        } else if (p[0].equals("hm")) {
            JsonObject h = hmProgram(p[1]);
            e.putAll(m("title", t(str(h, "title"), r.lang), "layout", "UTV_App_Page_Detail_HMVOD", "jsonUrl", epg(r, "mAsset&assetId=" + ref),
                    "linkObjId", p[1], "content", p[1], "contentImage", img(r, p[1])));
        } else if (p[0].equals("ad")) {
            e.putAll(m("title", p[1], "layout", "NT_App_Ad_Detail_" + p[1], "contentImage", img(r, "ad-" + p[1]), "jsonUrl", r.base + "/web/event.html?l=" + r.lang));
        }
        return e;
    }

    private Map<String, Object> assetBean(Req r, JsonObject a) {
        String id = str(a, "id");
        return m("assetId", id, "catId", str(a, "kind"), "assetName", t(str(a, "name"), r.lang), "assetImg", img(r, id), "bgImg", img(r, id + "-bg"),
                "layout", str(kind(a), "layout"), "assetFrom", a.has("from") ? str(a, "from") : "0", "jsonUrl", epg(r, "mAsset&assetId=" + id),
                "assetType", str(kind(a), "type"), "description", t(str(a, "desc"), r.lang), "score", str(a, "score"),
                "assetSummary", t(str(a, "desc"), r.lang), "updateTo", String.valueOf(a.get("eps").getAsInt()));
    }

    private Object assetDetail(Req r) {
        String id = r.s("assetId");
        JsonObject a = asset(id);
        if (a == null) return ok(m("detail", null));
        int eps = a.get("eps").getAsInt(), paidFrom = a.get("paidFrom").getAsInt();
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= eps; i++) {
            String name = eps == 1 ? t(str(a, "name"), r.lang) : t("第" + i + "集|第" + i + "集|Episode " + i, r.lang);
            items.add(m("itemId", id + "-" + i, "itemName", name, "itemImg", img(r, id + "-" + i), "jsonUrl", epg(r, "mAssetItemVods&itemId=" + id + "-" + i),
                    "fee", paidFrom > 0 && i >= paidFrom ? "1" : "0", "episode", String.valueOf(i), "summary", t(str(a, "desc"), r.lang),
                    "date", str(a, "year") + "-01-0" + Math.min(i, 9), "focus", "", "state", ""));
        }
        Map<String, Object> detail = m("assetId", id, "assetName", t(str(a, "name"), r.lang), "assetImg", img(r, id), "bgImg", img(r, id + "-bg"),
                "description", t(str(a, "desc"), r.lang), "director", t(str(a, "director"), r.lang), "actor", t(str(a, "actor"), r.lang),
                "assetType", str(kind(a), "type"), "assetFrom", a.has("from") ? str(a, "from") : "0", "serviceCodes", paidFrom > 0 ? str(kind(a), "services") : "",
                "assetShellId", id, "year", str(a, "year"), "score", str(a, "score"), "layout", str(kind(a), "layout"));
        return ok(m("detail", detail, "item", m("list", items, "total", String.valueOf(eps), "pages", "1", "jsonUrl", epg(r, "mAsset&assetId=" + id)),
                "recommend", m("jsonUrl", epg(r, "mAssetRecommend&assetId=" + id))));
    }

    private List<Object> vods(Req r, String item) {
        List<Object> out = new ArrayList<>();
        String[][] rates = {{"3000", "1080P"}, {"1500", "720P"}, {"600", "480P"}};
        for (String[] b : rates) {
            out.add(m("playUrl", r.base + "/media/" + item + "/" + b[0] + ".m3u8", "videoBitrate", b[0], "bitrateName", b[1], "outputStreamType", "1"));
        }
        out.add(m("playUrl", r.base + "/media/" + item + "/audio.m3u8", "videoBitrate", "64", "bitrateName", "Audio", "outputStreamType", "2"));
        return out;
    }

    private List<Object> recommend(Req r) {
        List<Object> out = new ArrayList<>();
        if (!r.s("postId").isEmpty()) {
            JsonObject post = find(svc.getAsJsonObject("tvb").getAsJsonArray("posts"), "post_id", r.s("postId"));
            for (JsonElement e : svc.getAsJsonObject("tvb").getAsJsonArray("posts")) {
                JsonObject p = e.getAsJsonObject();
                if (post != null && str(p, "user_id").equals(str(post, "user_id")) && p != post) {
                    out.add(m("assetId", str(p, "post_id"), "assetName", t(str(p, "post_content"), r.lang), "assetImg", img(r, str(p, "post_id")),
                            "layout", "Page_Detail_TVB", "assetType", "TVB", "assetFrom", "1", "jsonUrl", "", "description", t(str(p, "post_description"), r.lang)));
                }
            }
            return out;
        }
        JsonObject a = asset(r.s("assetId"));
        for (JsonElement e : cat.getAsJsonArray("assets")) {
            JsonObject o = e.getAsJsonObject();
            if (a != null && o != a && str(o, "kind").equals(str(a, "kind")) || a != null && o != a && str(o.getAsJsonObject("tags"), "genre").equals(str(a.getAsJsonObject("tags"), "genre"))) {
                out.add(assetBean(r, o));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- live channels

    private Map<String, Object> channelDetail(Req r, JsonObject c) {
        String id = str(c, "id");
        boolean mcn = "MIGUMCN".equals(str(c, "provider"));
        String play = mcn ? r.base + "/mcn/?id=" + id : r.base + "/media/" + id + "/master.m3u8";
        Map<String, Object> url = m("playurl", play, "customerId", "stub", "contentId", id, "bitrateCode", "auto", "bitrateName", "Auto");
        return m("channelId", id, "channelName", t(str(c, "name"), r.lang), "channelNum", c.get("num").getAsInt(), "channelLogo", img(r, "logo-" + id),
                "encryptType", c.get("encrypt").getAsInt(), "providerCode", str(c, "provider"), "shiftTime", str(c, "shift"),
                "fee", String.valueOf(c.get("fee").getAsInt()), "serviceCodes", c.get("fee").getAsInt() > 0 ? (c.has("event") ? "EVENT" : "VIP") : "",
                "jsonUrl", epg(r, "mLiveChannel&channelId=" + id), "jsonUrl4Program", epg(r, "mLivePrograms&channelId=" + id),
                "audioStreamAddress", r.base + "/media/" + id + "/audio.m3u8", "reviewPlayurl", r.base + "/media/" + id + "/master.m3u8?timeshift=0",
                "livePlayurls", List.of(url), "reviewPlayurls", List.of(m("playurl", r.base + "/media/" + id + "/master.m3u8?timeshift=0", "customerId", "stub", "contentId", id)));
    }

    /** Two-hour slots from midnight: the show of slot i is shows[i % n]. */
    private static String onAir(JsonObject c, String lang) {
        JsonArray shows = c.getAsJsonArray("shows");
        int h = java.time.LocalTime.now().getHour() / 2;
        return t(shows.get(h % shows.size()).getAsString(), lang);
    }

    private static String slot(int next) {
        int h = (java.time.LocalTime.now().getHour() / 2 + next) * 2 % 24;
        return String.format("%02d:00", h);
    }

    private List<Object> programs(JsonObject c, Req r) {
        java.time.LocalDate today = java.time.LocalDate.now(), day = today;
        try {
            if (!r.s("date").isEmpty()) day = java.time.LocalDate.parse(r.s("date").substring(0, 10));
        } catch (Exception ignored) {
        }
        int nowSlot = java.time.LocalTime.now().getHour() / 2;
        JsonArray shows = c.getAsJsonArray("shows");
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            int cmp = day.isBefore(today) ? -1 : day.isAfter(today) ? 1 : Integer.compare(i, nowSlot);
            out.add(m("programId", str(c, "id") + "-" + day + "-" + i, "programName", t(shows.get(i % shows.size()).getAsString(), r.lang),
                    "startTime", String.format("%02d:00", i * 2), "endTime", String.format("%02d:00", (i * 2 + 2) % 24), "programDate", day.toString(),
                    "duration", "7200", "status", cmp < 0 ? "1" : cmp == 0 ? "2" : "0", "channelId", str(c, "id"), "channelName", t(str(c, "name"), r.lang)));
        }
        return out;
    }

    // ---------------------------------------------------------------- HMVOD (XML, except the two list actions)

    private JsonObject hmProgram(String guid) {
        return find(svc.getAsJsonObject("hmvod").getAsJsonArray("programs"), "guid", guid.replaceFirst("-E\\d+$", ""));
    }

    private Object hmParse(Req r, String guid) {
        JsonObject h = hmProgram(guid);
        if (h == null) return ok(m("detail", null));
        String memo = h.has("dramaId") ? "hmvod://season?dramaId=" + str(h, "dramaId") + "&seasonId=" + str(h, "seasonId") : "";
        return ok(m("detail", m("assetType", str(h, "vodType"), "assetImg", img(r, guid), "assetName", t(str(h, "title"), r.lang),
                "originId", guid, "providerMemo", memo)));
    }

    private static String x(String tag, Object... body) {
        StringBuilder b = new StringBuilder("<").append(tag).append('>');
        for (Object o : body) b.append(o instanceof String && !((String) o).startsWith("<") ? cdata((String) o) : String.valueOf(o));
        return b.append("</").append(tag).append('>').toString();
    }

    /** Text with '&' goes in CDATA: SAX parsers split text at entity references, and the handlers keep one chunk. */
    private static String cdata(String s) {
        return s.contains("&") || s.contains("<") ? "<![CDATA[" + s + "]]>" : s;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** <tag>value</tag> for each key/value pair. */
    private static String xs(String... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append(x(kv[i], kv[i + 1]));
        return b.toString();
    }

    private static Res xml(String root, String body) {
        return new Res(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + x(root, body)).getBytes(StandardCharsets.UTF_8));
    }

    private String hmAccount(Req r) {
        return cmTokens.get(r.s("token"));
    }

    /** HMVOD tickets: paid ticket orders of the BMS user minus the tickets already spent. */
    private int tickets(String account) {
        User u = account == null ? null : byPhone(account);
        if (u == null) return 0;
        int n = 0;
        for (Map<String, Object> o : orders) {
            if (o.get("userId").equals(u.userId) && "1".equals(o.get("status")) && product((String) o.get("productCode")).has("ticket")) n++;
        }
        return n - hmvodBought.getOrDefault(account, Collections.emptySet()).size();
    }

    private boolean hmFree(String guid) {
        JsonObject h = hmProgram(guid);
        if (h == null) return false;
        if (guid.matches(".*-E\\d+$")) {
            int ep = Integer.parseInt(guid.replaceFirst(".*-E", ""));
            return ep <= (h.has("freeEpisodes") ? h.get("freeEpisodes").getAsInt() : 0);
        }
        return "FREE TO WATCH".equals(str(h, "vodType"));
    }

    private boolean hmEntitled(String account, String guid) {
        if (hmFree(guid)) return true;
        if (account == null) return false;
        if (hmvodBought.getOrDefault(account, Collections.emptySet()).contains(guid)) return true;
        User u = byPhone(account);
        return u != null && "VIP".equals(str(hmProgram(guid), "vodType"))
                && entitled(u, p -> "1".equals(str(p, "origin")) && "1".equals(str(p, "authType")));
    }

    private String hmUrl(Req r, String action, String query) {
        return r.base + "/hmvod/" + action + "?" + query + "&mobileno=" + enc(r.s("mobileno")) + "&token=" + enc(r.s("token")) + "&lang=" + r.lang;
    }

    private Res hmvod(Req r) {
        JsonObject hm = svc.getAsJsonObject("hmvod");
        String guid = r.s("programGuid"), account = hmAccount(r);
        switch (r.path) {
            case "cmLogin.action": {
                String acc = digits(r.s("mobileno"));
                User u = byPhone(phoneKey(acc, r.s("areaCode")));
                if (!acc.equals("00001415") && u == null) {
                    return xml("login", xs("result", "FAIL", "errorCode", "0x800A2008", "message", "not a CM account"));
                }
                String token = "CM" + UUID.randomUUID().toString().replace("-", "");
                cmTokens.put(token, u == null ? acc : u.accountId);
                return xml("login", xs("result", "SUCCESS", "errorCode", "0", "token", token, "message", ""));
            }
            case "getDramaLandingPageCategoryList3.action": {
                List<Object> tabs = new ArrayList<>();
                for (JsonElement e : hm.getAsJsonArray("tabs")) {
                    JsonObject tb = e.getAsJsonObject();
                    tabs.add(m("tabId", str(tb, "tabId"), "tabName", t(str(tb, "tabName"), r.lang), "type", str(tb, "type"),
                            "mainCategoryList", hmCats(r, tb.getAsJsonArray("main")), "promoteCategoryList", hmCats(r, tb.getAsJsonArray("promote")),
                            "rollingCategoryList", new ArrayList<>()));
                }
                return json(m("result", "SUCCESS", "tabList", tabs));
            }
            case "movieList2.action": {
                JsonObject c = find(hm.getAsJsonArray("categories"), "categoryId", r.s("categoryId"));
                List<Object> list = new ArrayList<>();
                if (c != null) c.getAsJsonArray("programs").forEach(e -> list.add(hmProgramBean(r, str(c, "categoryId"), e.getAsString())));
                int from = Math.max(0, r.i("startIndex", 0)), to = Math.min(list.size(), r.i("endIndex", list.size()));
                return json(m("result", "SUCCESS", "programList", from >= to ? new ArrayList<>() : list.subList(from, to)));
            }
            case "seasonDetail.action": {
                JsonObject h = null;
                for (JsonElement e : hm.getAsJsonArray("programs")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "dramaId").equals(r.s("dramaId")) && str(o, "seasonId").equals(r.s("seasonId"))) h = o;
                }
                if (h == null) return xml("seasonDetail", xs("result", "FAIL", "errorCode", "0x800A2001", "message", "no such season"));
                StringBuilder list = new StringBuilder();
                String sg = str(h, "guid");
                for (int i = 1; i <= h.get("episodes").getAsInt(); i++) {
                    String eg = sg + "-E" + i;
                    String type = hmFree(eg) ? "FREE TO WATCH" : str(h, "vodType");
                    // displayType comes before keyartImageURL: HmvodTvDetailHandler stores a program's displayType there
                    list.append(x("program", xs("programId", eg, "title", t("第" + i + "集|第" + i + "集|Episode " + i, r.lang), "description", t(str(h, "desc"), r.lang),
                            "season", str(h, "seasonId"), "episode", String.valueOf(i), "vodType", type, "seasonVodType", str(h, "vodType"),
                            "startPosition", "0", "endPosition", "1800", "programGuid", eg, "displayType", "episode", "imageURL", img(r, eg),
                            "keyartImageURL", img(r, eg + "-key")),
                            x("orderList", x("item", xs("programId", eg + "-T", "programGuid", eg, "displayType", "trailer", "orderURL", r.base + "/media/" + eg + "-T/600.m3u8")),
                                    x("item", xs("programId", eg, "programGuid", eg, "displayType", "episode", "orderURL", orderUrl(r, eg))))));
                }
                return xml("seasonDetail", xs("result", "SUCCESS", "message", "", "errorCode", "0", "dramaId", str(h, "dramaId"), "title", t(str(h, "title"), r.lang),
                        "description", t(str(h, "desc"), r.lang), "seasonId", str(h, "seasonId"), "seasonNumber", str(h, "seasonId"),
                        "svodPaidStatus", account != null && hmEntitled(account, sg + "-E" + h.get("episodes").getAsInt()) ? "1" : "0",
                        "svodBuyButtonDescription", t("訂閱會員|订阅会员|Subscribe", r.lang), "vodType", str(h, "vodType"), "categoryId", "102",
                        "actor", t(str(h, "actor"), r.lang), "director", t(str(h, "director"), r.lang), "class", "drama", "warning", "", "year", str(h, "year"),
                        "startPosition", "0", "endPosition", "1800", "locale", r.lang, "programGuid", sg, "imageURL", img(r, sg), "highImageURL", img(r, sg + "-hi"),
                        "keyartImageURL", img(r, sg + "-key")) + x("programList", list.toString()));
            }
            case "detail.action": {
                JsonObject h = hmProgram(guid);
                if (h == null) return xml("detail", xs("result", "FAIL", "errorCode", "0x800A2001", "message", "no such program"));
                return xml("detail", xs("result", "SUCCESS", "errorCode", "0", "programGuid", guid, "title", t(str(h, "title"), r.lang),
                        "description", t(str(h, "desc"), r.lang), "vodType", str(h, "vodType"), "actor", t(str(h, "actor"), r.lang),
                        "director", t(str(h, "director"), r.lang), "year", str(h, "year"), "imageURL", img(r, guid), "keyartImageURL", img(r, guid + "-key"))
                        + x("orderList", x("item", xs("programGuid", guid, "displayType", "movie", "orderURL", orderUrl(r, guid)))));
            }
            case "checkPlay.action":
            case "CmcheckPlay.action": {
                JsonObject h = hmProgram(guid);
                if (h == null) return xml("checkPlay", xs("result", "FAIL", "errorCode", "0x800A2001", "message", "no such program"));
                String play = hmUrl(r, "playback.action", "programGuid=" + guid);
                if (hmFree(guid)) return xml("checkPlay", xs("result", "SUCCESS", "errorCode", "0", "playable", "true", "freePlayable", "true", "redirectURL", play, "type", "PLAY"));
                if (account == null || account.equals("00001415")) return xml("checkPlay", xs("result", "FAIL", "errorCode", "0x800A2005", "playable", "false", "message", "please log in"));
                if (hmEntitled(account, guid)) return xml("checkPlay", xs("result", "SUCCESS", "errorCode", "0", "playable", "true", "freePlayable", "false", "redirectURL", play, "type", "PLAY"));
                if ("VIP".equals(str(h, "vodType"))) return xml("checkPlay", xs("result", "FAIL", "errorCode", "0x800A2004", "playable", "false", "message", "membership required"));
                if (tickets(account) > 0) return xml("checkPlay", xs("result", "SUCCESS", "errorCode", "0", "playable", "true", "type", "CHECKPLAY", "payment", "TICKET", "message", "use a ticket"));
                return xml("checkPlay", xs("result", "FAIL", "errorCode", "0x800A2007", "playable", "false", "message", "no tickets left"));
            }
            case "userInfo.action": {
                if (account == null) return xml("userInfo", xs("result", "FAIL", "errorCode", "0x800A2005", "tickets", "0", "expireDate", ""));
                String exp = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86_400_000));
                int n = tickets(account);
                return xml("userInfo", xs("result", "SUCCESS", "errorCode", "0", "accountId", account, "tickets", String.valueOf(n), "expireDate", n > 0 ? exp : ""));
            }
            case "payPlay.action": {
                if (account == null) return xml("payPlay", xs("result", "FAIL", "errorCode", "0x800A2005", "redirectURL", ""));
                if (hmProgram(guid) == null) return xml("payPlay", xs("result", "FAIL", "errorCode", "0x800A2001", "redirectURL", ""));
                if (!hmEntitled(account, guid)) {
                    if (tickets(account) <= 0) return xml("payPlay", xs("result", "FAIL", "errorCode", "0x800A2007", "redirectURL", "", "message", "no tickets left"));
                    hmvodBought.computeIfAbsent(account, k -> ConcurrentHashMap.newKeySet()).add(guid);
                }
                return xml("payPlay", xs("result", "SUCCESS", "errorCode", "0", "redirectURL", hmUrl(r, "playback.action", "programGuid=" + guid)));
            }
            case "playback.action": {
                boolean ok = hmProgram(guid) != null && hmEntitled(account, guid);
                String url = ok ? r.base + "/media/" + guid + "/master.m3u8" : "";
                return xml("playback", xs("result", ok ? "SUCCESS" : "FAIL", "errorCode", ok ? "0" : "0x800A2005", "url", url, "codeCsUrl", url));
            }
            case "getm3u8":
                return hmFree(guid) ? media(mediaReq(r, guid + "/master.m3u8")) : new Res(403, "text/plain", "not free".getBytes(StandardCharsets.UTF_8));
            default:
                return null;
        }
    }

    private static Req mediaReq(Req r, String path) {
        Req m = new Req();
        m.base = r.base;
        m.path = path;
        return m;
    }

    /** Free programs have a direct stream (getm3u8) order URL; the others go through checkPlay. */
    private String orderUrl(Req r, String guid) {
        return hmFree(guid) ? r.base + "/hmvod/getm3u8?programGuid=" + guid : hmUrl(r, "checkPlay.action", "programGuid=" + guid);
    }

    private List<Object> hmCats(Req r, JsonArray ids) {
        List<Object> out = new ArrayList<>();
        if (ids == null) return out;
        for (JsonElement id : ids) {
            JsonObject c = find(svc.getAsJsonObject("hmvod").getAsJsonArray("categories"), "categoryId", id.getAsString());
            out.add(m("categoryId", str(c, "categoryId"), "sortBy", "hot", "programClassify", str(c, "className"), "title", t(str(c, "title"), r.lang),
                    "className", str(c, "className"), "warning", str(c, "warning"),
                    "detailURL", r.base + "/hmvod/movieList2.action?categoryId=" + str(c, "categoryId") + "&lang=" + r.lang));
        }
        return out;
    }

    private Map<String, Object> hmProgramBean(Req r, String categoryId, String guid) {
        JsonObject h = hmProgram(guid);
        String url = h.has("dramaId") ? "seasonDetail.action?dramaId=" + str(h, "dramaId") + "&seasonId=" + str(h, "seasonId") : "detail.action?programGuid=" + guid;
        return m("categoryId", categoryId, "programGuid", guid, "title", t(str(h, "title"), r.lang), "vodType", str(h, "vodType"),
                "imageURL", img(r, guid), "programClassify", h.has("dramaId") ? "drama" : "movie",
                "detailURL", r.base + "/hmvod/" + url + "&lang=" + r.lang + "&mobileno=&token="); // the app fills in (or strips) the last two
    }

    // ---------------------------------------------------------------- TVB, MCN, ASM, counts, DSP

    private Object tvb(Req r) {
        JsonObject tv = svc.getAsJsonObject("tvb");
        switch (r.path) {
            case "api/posts/user/list":
                return ok(tv.getAsJsonArray("users"));
            case "api/posts/feed/list": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : tv.getAsJsonArray("posts")) {
                    JsonObject p = e.getAsJsonObject();
                    if (r.s("artist_id").isEmpty() || str(p, "user_id").equals(r.s("artist_id"))) out.add(post(r, p, false));
                }
                int limit = r.i("limit", out.size());
                return ok(out.subList(0, Math.min(limit, out.size())));
            }
            case "api/posts/detail": {
                JsonObject p = find(tv.getAsJsonArray("posts"), "post_id", r.s("post_id"));
                return p == null ? err(404, "no such post") : ok(post(r, p, true));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> post(Req r, JsonObject p, boolean detail) {
        String id = str(p, "post_id");
        Map<String, Object> m = m("post_id", id, "user_id", str(p, "user_id"), "post_content", t(str(p, "post_content"), r.lang), "post_thumbnail_image", img(r, id));
        if (detail) {
            m.putAll(m("user_nickname", str(find(svc.getAsJsonObject("tvb").getAsJsonArray("users"), "user_id", str(p, "user_id")), "user_nickname"),
                    "post_description", t(str(p, "post_description"), r.lang), "downstream", r.base + "/media/" + id + "/1500.m3u8",
                    "cookies", "tvb_session=" + md5(id + r.s("access_key")).substring(0, 16)));
        }
        return m;
    }

    private Object mcn(Req r) {
        String id = r.s("id").isEmpty() ? r.path.replaceFirst(".*/", "") : r.s("id");
        JsonObject c = channel(id);
        if (c == null || !"MIGUMCN".equals(str(c, "provider"))) return m("code", 404, "message", "no such channel", "body", m("urlInfo", m()));
        return m("code", 200, "message", "success", "body", m("urlInfo", m("url", r.base + "/media/" + id + "/master.m3u8", "contentId", id)));
    }

    /** Any success means "a newer version exists"; no update is code 404. */
    private Object asm(Req r) {
        int ver = r.i("appVer", 0);
        if (latestAppVer <= ver) return err(404, "already the latest version");
        return ok(List.of(m("type", updateType, "appVer", latestAppVer, "appPackage", "hk.renrofen.an",
                "url", "https://play.google.com/store/apps/details?id=hk.renrofen.an", "desc", t("有新版本|有新版本|A new version is available", r.lang))));
    }

    /** /count/query, /count/watch, /count/share with id (kind 0 asset, 1 channel). */
    private Object count(Req r) {
        int[] c = count(r.s("id"));
        if (r.path.equals("watch")) c[0]++;
        if (r.path.equals("share")) c[1]++;
        return ok(m("id", r.s("id"), "watchNum", String.valueOf(c[0]), "shareNum", String.valueOf(c[1])));
    }

    private Object dsp(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : svc.getAsJsonArray("dsp")) {
            JsonObject d = e.getAsJsonObject();
            String id = str(d, "creative_id");
            out.add(m("creative_id", id, "creative_type", str(d, "creative_type"), "animation_duration", d.get("animation_duration").getAsInt(),
                    "animation_url", r.base + "/media/" + id + "/600.m3u8", "dest_url", r.base + str(d, "dest_url"), "download_url", "",
                    "monitor_url", r.base + "/bi/dsp/show?id=" + id, "click_monitor_url", r.base + "/bi/dsp/click?id=" + id,
                    "hunt", d.get("hunt").getAsBoolean(), "user_define", str(d, "user_define")));
        }
        return m("status", 0, "message", "success", "results", out);
    }

    // ---------------------------------------------------------------- CSMS: comments and likes

    private Object csms(Req r) {
        User viewer = users.get(r.s("userId"));
        switch (r.path) {
            case "comment":
            case "reply": {
                boolean reply = r.path.equals("reply");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : comments) {
                    if (reply ? r.s("commentId").equals(c.get("rootId")) : "1".equals(c.get("type")) && r.s("objectId").equals(c.get("objectId"))
                            && (r.s("objectType").isEmpty() || r.s("objectType").equals(c.get("objectType")))) list.add(c);
                }
                list.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
                int size = r.i("pageSize", 10), pages = (list.size() + size - 1) / size;
                List<Object> out = new ArrayList<>();
                for (Object c : pageOf(new ArrayList<>(list), r)) out.add(commentBean(r, (Map<String, Object>) c, viewer));
                return ok(m("totalCount", String.valueOf(list.size()), "totalPage", pages, "isBanned", 0, reply ? "replyList" : "commentList", out));
            }
            case "send": {
                User u = users.get(r.s("userId"));
                if (u == null) return err(1004, "please log in");
                List<byte[]> imgs = r.files.getOrDefault("image", new ArrayList<>());
                if (r.s("content").isEmpty() && imgs.isEmpty()) return err(400, "empty comment");
                Map<String, Object> c = new LinkedHashMap<>();
                String id = "C" + (comments.size() + 1);
                for (String k : new String[]{"objectId", "objectName", "objectType", "userId", "content", "rootId", "parentId", "parUserId"}) c.put(k, r.s(k));
                c.put("type", r.s("type").isEmpty() ? "1" : r.s("type"));
                c.put("commentId", id);
                c.put("createTime", System.currentTimeMillis());
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < imgs.size(); i++) {
                    String path = "files/comment/" + id + "-" + i + ".png";
                    files.put(path, imgs.get(i));
                    paths.add(path);
                }
                c.put("images", paths);
                c.put("likes", ConcurrentHashMap.newKeySet());
                comments.add(c);
                return ok(m("commentId", id, "createTime", c.get("createTime")));
            }
            case "like":
            case "like_cancel": {
                for (Map<String, Object> c : comments) {
                    if (!c.get("commentId").equals(r.s("commentId"))) continue;
                    if (r.path.equals("like")) addCommentLike(r.s("userId"), c);
                    else ((Set<String>) c.get("likes")).remove(r.s("userId"));
                    return ok(m("likeNum", ((Set<?>) c.get("likes")).size()));
                }
                return err(404, "no such comment");
            }
            case "content/contentLikeCount": {
                List<Object> out = new ArrayList<>();
                for (String id : r.s("contentIds").split(",")) {
                    if (!id.isEmpty()) out.add(m("contentId", id, "sum", String.valueOf(contentLikes.getOrDefault(id, Collections.emptySet()).size())));
                }
                return ok(out);
            }
            case "content/contentLike": {
                if (users.get(r.s("likeUid")) == null) return err(1004, "please log in");
                Set<String> s = contentLikes.computeIfAbsent(r.s("contentId"), k -> ConcurrentHashMap.newKeySet());
                if ("1".equals(r.s("actionType"))) s.remove(r.s("likeUid"));
                else s.add(r.s("likeUid"));
                return ok(m("sum", String.valueOf(s.size())));
            }
            case "content/contentIsLike":
                return ok(m("isLike", contentLikes.getOrDefault(r.s("contentId"), Collections.emptySet()).contains(r.s("likeUid"))));
            case "msg_like": {
                List<Object> mine = new ArrayList<>();
                for (int i = likeMsgs.size() - 1; i >= 0; i--) {
                    Map<String, Object> l = likeMsgs.get(i);
                    if (!l.get("toUserId").equals(r.s("userId"))) continue;
                    User from = users.get((String) l.get("fromUserId"));
                    mine.add(m("content", l.get("content"), "createTime", l.get("createTime"), "objectName", l.get("objectName"),
                            "userName", from == null ? "" : from.name, "userImage", from == null ? "" : avatar(r, from)));
                }
                List<Object> page = pageOf(mine, r);
                return ok(m("totalCount", mine.size(), "canLoadMoreFlag", r.i("pageNum", 1) * r.i("pageSize", 10) < mine.size(), "likeMsgList", page));
            }
            case "msg_clean":
                likeMsgs.removeIf(l -> l.get("toUserId").equals(r.s("userId")));
                return ok(null);
            default:
                return null;
        }
    }

    private void addCommentLike(String userId, Map<String, Object> c) {
        ((Set<String>) c.computeIfAbsent("likes", k -> ConcurrentHashMap.newKeySet())).add(userId);
        if (!userId.equals(c.get("userId"))) {
            likeMsgs.add(m("toUserId", c.get("userId"), "fromUserId", userId, "commentId", c.get("commentId"), "content", c.get("content"),
                    "objectName", c.get("objectName"), "createTime", System.currentTimeMillis()));
        }
    }

    private Map<String, Object> commentBean(Req r, Map<String, Object> c, User viewer) {
        User u = users.get((String) c.get("userId")), par = users.get(String.valueOf(c.get("parUserId")));
        List<Object> imgs = new ArrayList<>();
        for (Object p : (List<?>) c.get("images")) imgs.add(m("imgPath", r.base + "/" + p));
        Set<?> likes = (Set<?>) c.get("likes");
        List<Object> replies = new ArrayList<>();
        if ("1".equals(c.get("type"))) {
            for (Map<String, Object> x : comments) if (c.get("commentId").equals(x.get("rootId"))) replies.add(commentBean(r, x, viewer));
        }
        return m("commentId", c.get("commentId"), "content", c.get("content"), "createTime", c.get("createTime"), "userId", c.get("userId"),
                "userName", u == null ? "" : u.name, "userImage", u == null ? "" : avatar(r, u), "image", imgs, "type", c.get("type"),
                "rootId", c.get("rootId"), "parentId", c.get("parentId"), "parUserId", c.get("parUserId"), "parUserName", par == null ? "" : par.name,
                "likeNum", likes.size(), "isLike", viewer != null && likes.contains(viewer.userId), "replyNum", replies.size(), "replies", replies);
    }

    private static String avatar(Req r, User u) {
        return r.base + "/files/" + (u.image.isEmpty() ? "avatar/default.png" : u.image);
    }

    // ---------------------------------------------------------------- media, images, web pages

    /** HLS: master playlists with three resolutions and an audio-only variant; live channels slide, VOD ends. */
    private Res media(Req r) {
        String[] p = r.path.split("/");
        String id = p[0], q = r.s("timeshift").isEmpty() ? "" : "?timeshift=" + r.s("timeshift");
        boolean live = channel(id) != null;
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        if (p.length == 2 && p[1].equals("master.m3u8")) {
            String[][] v = {{"3000", "1920x1080"}, {"1500", "1280x720"}, {"600", "800x450"}};
            for (String[] x : v) {
                b.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(x[0]).append("000,RESOLUTION=").append(x[1]).append('\n')
                        .append(r.base).append("/media/").append(id).append('/').append(x[0]).append(".m3u8").append(q).append('\n');
            }
            b.append("#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\n").append(r.base).append("/media/").append(id).append("/audio.m3u8").append(q).append('\n');
        } else if (p.length == 2 && p[1].endsWith(".m3u8")) {
            String v = p[1].replace(".m3u8", "");
            long seq = live ? System.currentTimeMillis() / 6000 + Math.min(0, num(r.s("timeshift"))) / 6 : 0;
            b.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
            for (long i = seq; i < seq + (live ? 3 : 10); i++) {
                b.append("#EXTINF:6.0,\n").append(r.base).append("/media/").append(id).append('/').append(v).append('/').append(i).append(".ts\n");
            }
            if (!live) b.append("#EXT-X-ENDLIST\n");
        } else if (p.length == 3 && p[2].endsWith(".ts")) {
            // Every .ts request gets the same fixed bytes: seven 188-byte packets, whatever the
            // channel, bitrate or segment number in the path. A player gets segments that are
            // framed correctly, but nothing in them depends on which segment was asked for.
            byte[] ts = new byte[188 * 7];
            for (int i = 0; i < ts.length; i += 188) {
                Arrays.fill(ts, i, i + 188, (byte) 0xFF);
                ts[i] = 0x47;
                ts[i + 1] = 0x1F;
                ts[i + 2] = (byte) 0xFF;
                ts[i + 3] = 0x10;
            }
            return new Res(200, "video/mp2t", ts);
        } else {
            return null;
        }
        return new Res(200, "application/vnd.apple.mpegurl", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Uploaded files as stored; any other image name gets a solid colour picture of its own. */
    private Res file(String path) throws Exception {
        // Any name under img/ or files/ answers 200, even if it was never uploaded. A name with no
        // stored file gets a generated picture instead of the 404 a plain file server would send.
        byte[] f = files.get(path);
        if (f != null) return new Res(200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage im = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = im.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
            g.fillRect(0, 0, 320, 180);
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.5f));
            g.fillRect(0, 140, 320, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            images.put(path, png = out.toByteArray());
        }
        return new Res(200, "image/png", png);
    }

    /** /web/terms.html, privacy, ticket, event, form, rules (H5 pages the app opens). */
    private Res web(Req r) {
        String[] x = text(r.path.replace(".html", ""), r.lang);
        if (x == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(x[0]) + "</title></head><body><h1>" + esc(x[0])
                + "</h1><p>" + esc(x[1]) + "</p>" + (r.path.matches("(terms|privacy).*") ? "" : "<p id=\"who\"></p><script>function onLogin(a){"
                + "document.getElementById('who').textContent=a.data.isLogin=='true'?'Signed in':'Guest';}prompt('cmhk://epg/isLogin?return=onLogin');</script>")
                + "</body></html>";
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- SMTP: receives the feedback mail

    private void smtpLoop() {
        while (!smtp.isClosed()) {
            try {
                Socket s = smtp.accept();
                Thread t = new Thread(() -> smtpSession(s), "stub-smtp-session");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void smtpSession(Socket s) {
        try (Socket sock = s;
             BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(sock.getOutputStream(), true)) {
            out.print("220 127.0.0.1 stub SMTP\r\n");
            out.flush();
            StringBuilder env = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                String cmd = line.toUpperCase();
                String reply;
                if (cmd.startsWith("EHLO")) {
                    reply = "250-127.0.0.1\r\n250-AUTH PLAIN LOGIN\r\n250 8BITMIME";
                } else if (cmd.startsWith("AUTH LOGIN")) {
                    out.print("334 VXNlcm5hbWU6\r\n");
                    out.flush();
                    in.readLine();
                    out.print("334 UGFzc3dvcmQ6\r\n");
                    out.flush();
                    in.readLine();
                    reply = "235 accepted";
                } else if (cmd.startsWith("AUTH")) {
                    // Bare "AUTH PLAIN" reads one credentials line first. With the credentials on
                    // the same line it answers at once. In both cases any credentials pass.
                    if (cmd.trim().equals("AUTH PLAIN")) {
                        out.print("334 \r\n");
                        out.flush();
                        in.readLine();
                    }
                    reply = "235 accepted";
                } else if (cmd.startsWith("MAIL") || cmd.startsWith("RCPT")) {
                    env.append(line).append('\n');
                    reply = "250 OK";
                } else if (cmd.startsWith("DATA")) {
                    out.print("354 end with <CRLF>.<CRLF>\r\n");
                    out.flush();
                    StringBuilder msg = new StringBuilder(env);
                    while ((line = in.readLine()) != null && !line.equals(".")) msg.append(line.startsWith("..") ? line.substring(1) : line).append('\n');
                    mails.add(msg.toString());
                    System.out.println("[SMTP] mail received:\n" + msg);
                    env.setLength(0);
                    reply = "250 queued";
                } else if (cmd.startsWith("QUIT")) {
                    out.print("221 bye\r\n");
                    out.flush();
                    return;
                } else {
                    reply = "250 OK";
                }
                out.print(reply + "\r\n");
                out.flush();
            }
        } catch (Exception ignored) {
        }
    }
}
