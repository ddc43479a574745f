/*
 * STAND-IN: a replacement for the servers the app talks to, none of which can be had here:
 * the station backend (POST /appServlet, form field PARAMJSON), the weather service
 * (GET /onebox/weather/query?cityname=...), the content pages the app shows in WebViews
 * (GET /page/...) and the update file named by CHECK_UPDATE (GET /download/...).
 *
 * It listens on 127.0.0.1:9797. The app keeps its fixed addresses (203.0.113.10/.50/.1:9797,
 * op.juhe.cn); the JVM setting http.proxyHost=127.0.0.1 http.proxyPort=9797 brings every request
 * here in absolute form, and the server answers by path whatever the host.
 *
 * It works on its own data file, stubs/backend/data.json (its README section says what is in it;
 * the test account and the no-data cases are named there). Accounts, validation codes and the
 * records users add live in memory until the server stops. The SMS gateway is a stand-in too:
 * each validation code is printed to stdout. Only the JDK and fastjson are used.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StationServer {

    public static final int DEFAULT_PORT = 9797;
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    /** A kind of per-user record: the TYPEs that list, add, change and delete it, and its fields. */
    private record Kind(String name, String list, String add, String update, String delete,
                        boolean perStation, String fields, String required, String defaults) {
        boolean has(String op, String type) { return op != null && (" " + op + " ").contains(" " + type + " "); }
    }

    /** Fields are space-separated; defaults are KEY=value (empty when no '='), set on new records. */
    private static final Kind[] KINDS = {
        new Kind("MYJOURNEY", "MYJOURNEY", "MYJOURNEY_ADD", "MYJOURNEY_UPDATE", "MYJOURNEY_DELETE", false,
                "USERNAME STARTSTATION ENDSTATION TRAIN TRAINDATE", "STARTSTATION ENDSTATION TRAIN TRAINDATE", ""),
        // The app sends the change of a reservation as RESERV_KEYPASSENGER_UDPATE (sic); both spellings work.
        new Kind("RESERV_KEYPASSENGER", "RESERV_KEYPASSENGER", "RESERV_KEYPASSENGER_ADD",
                "RESERV_KEYPASSENGER_UDPATE RESERV_KEYPASSENGER_UPDATE", "RESERV_KEYPASSENGER_DELETE", true,
                "USERNAME APPOINTPHONENUMBER TRAIN APPOINTDATE APPOINTTIME PASSENGERINFO",
                "APPOINTPHONENUMBER TRAIN APPOINTDATE PASSENGERINFO", "ACCEPT=未受理 REPLYTIME SENDMSG style=预约"),
        new Kind("COMPLAINT", "COMPLAINT_QUERY", "COMPLAINT_ADD", "COMPLAINT_UPDATE", "COMPLAINT_DELETE", true,
                "USERNAME TITLE CONTENT", "TITLE CONTENT", "ACCEPT=未受理 REPLAYTIME SENDMSG"),
        new Kind("CONSULTATION", "CONSULTATION_QUERY", "CONSULTATION_ADD", "CONSULTATION_UPDATE", "CONSULTATION_DELETE", true,
                "USERNAME TITLE CONTENT", "TITLE CONTENT", "ACCEPT=未受理 REPLAYTIME SENDMSG"),
        new Kind("RESERV_LOSTITEMSBYUSER", "RESERV_LOSTITEMSBYUSER", "RESERV_LOSTITEMSBYUSER_ADD",
                "RESERV_LOSTITEMSBYUSER_UPDATE", "RESERV_LOSTITEMSBYUSER_DELETE", true,
                "USERNAME LOSTPHONENUMBER TRAIN CARRIAGE SEATNUMBER DESCRIPTION LOSTPLACE LOSTDATE", "LOSTDATE",
                "DATATYPE=寻物 ACCEPT=未受理 REPLYTIME SENDMSG"),
        new Kind("SUGGEST", null, "SUGGEST_ADD", null, null, false, "USERNAME CONTENT", "CONTENT", ""),
    };

    private static HttpServer server;
    private static File dataFile;
    private static JSONObject data;
    private static final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private static final Map<String, String[]> codes = new HashMap<>();   // phone -> {code, expiry millis}
    private static final Map<String, List<JSONObject>> records = new HashMap<>();
    private static long nextRecId;
    private static final SecureRandom random = new SecureRandom();
    private static byte[] updateFile, image;

    private StationServer() { }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        if (server == null) {
            System.err.println("StationServer: port " + port + " is taken; not started.");
            System.exit(1);
        }
        System.out.println("StationServer listening on http://127.0.0.1:" + port + " (data " + dataFile + ")");
    }

    /** Starts the server in this JVM; does nothing if it already runs here or the port is taken. */
    public static synchronized void start(int port) {
        if (server != null) return;
        load();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StationServer::handle);
            s.start();
            server = s;
        } catch (BindException e) {
            System.out.println("StationServer: port " + port + " already in use, assuming a server runs there.");
        } catch (IOException e) {
            throw new IllegalStateException("StationServer cannot start: " + e, e);
        }
    }

    public static void stop() {
        HttpServer s;
        synchronized (StationServer.class) { s = server; server = null; }
        // outside the lock: stop waits for the exchange in progress, which may be waiting for the lock
        if (s != null) s.stop(1);
    }

    // ------------------------------------------------------------------ data file

    private static void load() {
        dataFile = findDataFile();
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("StationServer cannot read " + dataFile + ": " + e, e);
        }
        accounts.clear();
        codes.clear();
        records.clear();
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            accounts.put(a.getString("PHONENUMER"), a);
        }
        long max = 1000;
        JSONObject seeded = data.getJSONObject("records");
        for (Kind k : KINDS) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray seed = seeded.getJSONArray(k.name());
            if (seed != null) for (Object o : seed) {
                list.add((JSONObject) o);
                try { max = Math.max(max, Long.parseLong(((JSONObject) o).getString("RECID"))); } catch (NumberFormatException ignored) { }
            }
            records.put(k.name(), list);
        }
        nextRecId = max + 1;
    }

    private static File findDataFile() {
        String prop = System.getProperty("backend.data");
        if (prop != null) return new File(prop);
        File f = new File("stubs/backend/data.json");
        if (f.isFile()) return f;
        try {   // walk up from where this class was loaded (e.g. target/classes) to the project folder
            for (File d = new File(StationServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()); d != null; d = d.getParentFile()) {
                f = new File(d, "stubs/backend/data.json");
                if (f.isFile()) return f;
            }
        } catch (Exception ignored) { }
        throw new IllegalStateException("StationServer: data file stubs/backend/data.json not found (set -Dbackend.data=...)");
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    params.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            String pj = params.get("PARAMJSON");
            System.out.println(ex.getRequestMethod() + " " + path + (pj != null ? " PARAMJSON=" + abbreviate(pj) : params.isEmpty() ? "" : " " + params));
            if (path.equals("/appServlet")) {
                send(ex, 200, JSON_TYPE, JSON.toJSONString(app(pj)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/onebox/weather/query")) {
                send(ex, 200, JSON_TYPE, JSON.toJSONString(weather(params.get("cityname"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                String html = page(path.substring(6, path.length() - 5).split("/"));
                if (html == null) notFound(ex);
                else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download/" + data.getJSONObject("version").getString("FILE"))) {
                send(ex, 200, "application/vnd.android.package-archive", updateFile());
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image());
            } else {
                notFound(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String abbreviate(String s) {
        return s.length() <= 400 ? s : s.substring(0, 400) + "...(" + s.length() + " chars)";
    }

    // ------------------------------------------------------------------ /appServlet

    /** A refusal: answered as CODE "0" with this MSG. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refusal(String msg) { super(msg, null, false, false); }
    }

    /** An ordered JSON object from key, value, key, value... */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject reply(String code, String msg, Object payload) {
        return obj("CODE", code, "MSG", msg, "data", payload == null ? new JSONArray() : payload);
    }

    private static JSONObject ok(String msg, Object payload) { return reply("1", msg, payload); }

    private static synchronized JSONObject app(String paramJson) {
        try {
            if (paramJson == null || paramJson.isBlank()) throw new Refusal("缺少请求参数PARAMJSON");
            JSONObject req;
            try {
                req = JSON.parseObject(paramJson);
            } catch (Exception e) {
                throw new Refusal("请求参数格式错误");
            }
            if (req == null) throw new Refusal("请求参数格式错误");
            String type = need(req, "TYPE"), unit = need(req, "UNITCODE");
            if (!data.getJSONObject("stations").containsKey(unit)) throw new Refusal("未知的车站：" + unit);
            switch (type) {
                case "GET_VALIDATECODE": return sendCode(req);
                case "VALIDATE_PHONE": return ok(accounts.containsKey(phone(req)) ? "该号码已被注册" : "该号码未被注册", null);
                case "REGISTER": return register(req);
                case "LOGIN": return login(req);
                case "USERINFO": return ok("查询成功", userData(account(req), false));
                case "MODIFY_USERINFO": return modifyUser(req);
                case "UPLOADPHOTO": return uploadPhoto(req);
                case "MODIFY_PWD": return modifyPassword(req);
                case "FINDBACK_PWD": return findBackPassword(req);
                case "TRAINTIME_LINE": return ok("查询成功", List.of(trainJson(train(need(req, "TRAINLINE")))));
                case "TRAINTIME_LINE_DY": return delay(req, unit);
                case "TRAINTIME_STATION": return stationToStation(req);
                case "TRAINPLAN": return trainPlan(req, unit);
                case "PUBMSG_ALL": return articles("news", unit, false);
                case "PUBMSG_TRAFFICNOTICE": return articles("notice", unit, "true".equalsIgnoreCase(str(req, "SFSYZS")));
                case "RESERV_LOSTITEMSBYADMIN": return foundItems(unit);
                case "RESERV_APPOINTMENTSRV": return ok("查询成功", data.getJSONObject("services").getJSONArray(unit));
                case "SAILTICKETSITE": return agencies(req);
                case "CHECK_UPDATE": return checkUpdate(req);
                default: break;
            }
            for (Kind k : KINDS) {
                if (type.equals(k.list())) return listRecords(k, req, unit);
                if (type.equals(k.add())) return addRecord(k, req, unit);
                if (k.has(k.update(), type)) return updateRecord(k, req);
                if (type.equals(k.delete())) return deleteRecord(k, req);
            }
            JSONObject page = data.getJSONObject("pages").getJSONObject(type);
            if (page != null) {
                if (pageLines(page, unit).isEmpty()) throw new Refusal("暂无数据");
                return ok("查询成功", List.of(obj("TITLE", page.getString("title"), "DETAILURL", base() + "/page/" + unit + "/" + type + ".html")));
            }
            throw new Refusal("不支持的请求类型：" + type);
        } catch (Refusal r) {
            return reply("0", r.getMessage(), null);
        }
    }

    /** The value of a key as text ("" for a value that is not a plain string or number). */
    private static String str(JSONObject o, String key) {
        Object v = o.get(key);
        if (v == null) return null;
        return (v instanceof String || v instanceof Number || v instanceof Boolean) ? String.valueOf(v).trim() : "";
    }

    private static String need(JSONObject req, String key) {
        String v = str(req, key);
        if (v == null || v.isEmpty()) throw new Refusal("缺少参数" + key);
        return v;
    }

    private static String base() { return data.getString("base"); }

    private static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    // ------------------------------------------------------------------ accounts

    private static String phone(JSONObject req) {
        String p = need(req, "PHONENUMER");
        if (!p.matches("1\\d{10}")) throw new Refusal("手机号码格式不正确");
        return p;
    }

    private static JSONObject account(JSONObject req) {
        JSONObject a = accounts.get(need(req, "PHONENUMER"));
        if (a == null) throw new Refusal("该号码未注册");
        return a;
    }

    private static JSONObject sendCode(JSONObject req) {
        String p = phone(req);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(p, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        System.out.println("SMS gateway stand-in: code for " + p + " is " + code);
        return ok("验证码已发送，请注意查收", null);
    }

    /** Checks and uses up the code last sent to the phone. */
    private static void checkCode(String phone, String given) {
        String[] c = codes.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Refusal("验证码已过期，请重新获取");
        if (!c[0].equals(given)) throw new Refusal("验证码错误");
        codes.remove(phone);
    }

    private static JSONObject register(JSONObject req) {
        String p = phone(req), pwd = need(req, "PASSWORD"), code = need(req, "GET_VALIDATECODE");
        if (accounts.containsKey(p)) throw new Refusal("该号码已被注册，请直接登录");
        checkCode(p, code);
        JSONObject a = obj("PHONENUMER", p, "PASSWORD", pwd, "USERNAME", "", "EMAIL", "", "SEX", "", "AGE", "", "PHOTO", "",
                "DEVTYPE", str(req, "DEVTYPE"), "DEVREGID", str(req, "DEVREGID"));
        accounts.put(p, a);
        return ok("注册成功", userData(a, true));
    }

    private static JSONObject login(JSONObject req) {
        JSONObject a = account(req);
        if (!a.getString("PASSWORD").equals(need(req, "PASSWORD"))) throw new Refusal("密码错误");
        a.put("DEVTYPE", str(req, "DEVTYPE"));
        a.put("DEVREGID", str(req, "DEVREGID"));
        return ok("登录成功", userData(a, true));
    }

    private static JSONObject userData(JSONObject a, boolean withPhoto) {
        JSONObject d = obj();
        for (String k : new String[] {"PHONENUMER", "USERNAME", "EMAIL", "SEX", "AGE"}) d.put(k, a.getString(k) == null ? "" : a.getString(k));
        if (withPhoto) d.put("PHOTO", a.getString("PHOTO") == null ? "" : a.getString("PHOTO"));
        return d;
    }

    private static JSONObject modifyUser(JSONObject req) {
        JSONObject a = account(req);
        String age = str(req, "AGE");
        if (age != null && !age.isEmpty() && !age.matches("\\d{1,3}")) throw new Refusal("年龄格式不正确");
        String email = str(req, "EMAIL");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+")) throw new Refusal("邮箱格式不正确");
        for (String k : new String[] {"USERNAME", "EMAIL", "SEX", "AGE"}) if (str(req, k) != null) a.put(k, str(req, k));
        return ok("修改成功", null);
    }

    private static JSONObject uploadPhoto(JSONObject req) {
        JSONObject a = account(req);
        String photo = need(req, "PHOTO");
        try {
            if (Base64.getDecoder().decode(photo.replaceAll("\\s", "")).length == 0) throw new IllegalArgumentException();
        } catch (IllegalArgumentException e) {
            throw new Refusal("头像数据格式不正确");
        }
        a.put("PHOTO", photo);
        return ok("头像上传成功", null);
    }

    private static JSONObject modifyPassword(JSONObject req) {
        JSONObject a = account(req);
        String oldPwd = need(req, "OLD_PASSWORD"), newPwd = need(req, "NEW_PASSWORD");
        if (!a.getString("PASSWORD").equals(oldPwd)) throw new Refusal("原密码错误");
        a.put("PASSWORD", newPwd);
        return ok("密码修改成功", null);
    }

    private static JSONObject findBackPassword(JSONObject req) {
        String p = phone(req), pwd = need(req, "PASSWORD"), code = need(req, "GET_VALIDATECODE");
        JSONObject a = accounts.get(p);
        if (a == null) throw new Refusal("该号码未注册");
        checkCode(p, code);
        a.put("PASSWORD", pwd);
        return ok("密码重置成功，请使用新密码登录", null);
    }

    // ------------------------------------------------------------------ per-user records

    private static List<JSONObject> mine(Kind k, String phone, String unit) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records.get(k.name()))
            if (phone.equals(r.getString("PHONENUMER")) && (!k.perStation() || unit.equals(r.getString("UNITCODE")))) out.add(r);
        return out;
    }

    private static JSONObject listRecords(Kind k, JSONObject req, String unit) {
        String recId = str(req, "RECID");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : mine(k, need(req, "PHONENUMER"), unit))
            if (recId == null || recId.isEmpty() || recId.equals(r.getString("RECID"))) out.add(r);
        if (out.isEmpty()) throw new Refusal("暂无数据");
        return ok("查询成功", out);
    }

    private static JSONObject addRecord(Kind k, JSONObject req, String unit) {
        JSONObject a = account(req);
        for (String f : k.required().split(" ")) need(req, f);
        JSONObject r = obj();
        r.put("RECID", String.valueOf(nextRecId++));
        r.put("PHONENUMER", a.getString("PHONENUMER"));
        r.put("UNITCODE", unit);
        for (String f : k.fields().split(" ")) r.put(f, str(req, f) == null ? "" : str(req, f));
        for (String d : k.defaults().split(" ")) if (!d.isEmpty()) r.put(d.replaceAll("=.*", ""), d.contains("=") ? d.substring(d.indexOf('=') + 1) : "");
        r.put("SUBMITTIME", now("yyyy-MM-dd HH:mm:ss"));
        records.get(k.name()).add(0, r);   // newest first: the app reads a new journey as row 0
        return ok(k.name().equals("SUGGEST") ? "感谢您的宝贵意见" : "提交成功", List.of(r));
    }

    private static JSONObject find(Kind k, JSONObject req) {
        String id = need(req, "RECID");
        for (JSONObject r : records.get(k.name())) if (id.equals(r.getString("RECID"))) return r;
        throw new Refusal("未找到该记录，可能已被删除");
    }

    private static JSONObject updateRecord(Kind k, JSONObject req) {
        JSONObject r = find(k, req);
        String p = str(req, "PHONENUMER");
        if (p != null && !p.isEmpty() && !p.equals(r.getString("PHONENUMER"))) throw new Refusal("无权修改该记录");
        if ("已受理".equals(r.getString("ACCEPT"))) throw new Refusal("该记录已受理，不能修改");
        for (String f : k.fields().split(" ")) {
            String v = str(req, f);
            if (v != null) r.put(f, v);
        }
        if (r.containsKey("ACCEPT")) r.put("ACCEPT", "未受理");   // a changed request waits to be handled again
        return ok("修改成功", List.of(r));
    }

    private static JSONObject deleteRecord(Kind k, JSONObject req) {
        records.get(k.name()).remove(find(k, req));
        return ok("删除成功", null);
    }

    // ------------------------------------------------------------------ timetable

    private static final String NULL = "null";   // the app expects missing stop values as the text "null"

    private static JSONObject train(String number) {
        for (Object o : data.getJSONArray("trains"))
            if (((JSONObject) o).getString("TRAIN").equalsIgnoreCase(number)) return (JSONObject) o;
        throw new Refusal("未查询到" + number + "次列车");
    }

    private static JSONArray stops(JSONObject t) { return t.getJSONArray("STOPS"); }

    private static String cell(JSONArray stop, int i) {
        String v = i < stop.size() ? stop.getString(i) : null;
        return v == null || v.isEmpty() ? (i <= 2 ? "" : NULL) : v;
    }

    private static String plain(String station) {
        String s = station == null ? "" : station.trim();
        return s.endsWith("站") ? s.substring(0, s.length() - 1) : s;
    }

    private static int indexOf(JSONObject t, String station) {
        JSONArray s = stops(t);
        for (int i = 0; i < s.size(); i++) if (s.getJSONArray(i).getString(0).equals(plain(station))) return i;
        return -1;
    }

    private static int minutes(String hhmm) { return hhmm.isEmpty() ? -1 : LocalTime.parse(hhmm).toSecondOfDay() / 60; }

    private static String hhmm(int minutes) { return String.format("%02d:%02d", (minutes / 60) % 24, minutes % 60); }

    /** Running time from the first departure to the last arrival, "HH:mm", counting midnight crossings. */
    private static String runningTime(JSONObject t) {
        int total = 0, last = -1;
        for (Object o : stops(t)) for (int i = 1; i <= 2; i++) {
            int m = minutes(cell((JSONArray) o, i));
            if (m < 0) continue;
            if (last >= 0) total += (m - last + 1440) % 1440;
            last = m;
        }
        return String.format("%02d:%02d", total / 60, total % 60);
    }

    private static JSONObject trainJson(JSONObject t) {
        JSONArray station = new JSONArray();
        JSONArray s = stops(t);
        for (int i = 0; i < s.size(); i++) {
            JSONArray stop = s.getJSONArray(i);
            station.add(obj("STATIONORDER", String.valueOf(i + 1), "TRAINSTATION", cell(stop, 0), "ARRIVALTIME", cell(stop, 1),
                    "STARTTIME", cell(stop, 2), "PLATFORM", cell(stop, 3), "CHECKINNUM", cell(stop, 4), "ENTRANCE", cell(stop, 5)));
        }
        return obj("RECID", t.getString("TRAIN"), "TRAIN", t.getString("TRAIN"), "INTERVALTIME", runningTime(t), "STATION", station);
    }

    private static String trainType(String number) {
        char c = Character.toUpperCase(number.charAt(0));
        return "GDC".indexOf(c) >= 0 ? "GDC" : "ZTK".indexOf(c) >= 0 ? String.valueOf(c) : "OTHER";
    }

    private static JSONObject stationToStation(JSONObject req) {
        String from = plain(need(req, "STARTSTATION")), to = plain(need(req, "ENDSTATION"));
        String type = str(req, "TRAINTYPE") == null || str(req, "TRAINTYPE").isEmpty() ? "ALL" : str(req, "TRAINTYPE");
        if (!List.of("ALL", "GDC", "Z", "T", "K", "OTHER").contains(type)) throw new Refusal("不支持的车次类型：" + type);
        if (from.equals(to)) throw new Refusal("出发站和到达站不能相同");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data.getJSONArray("trains")) {
            JSONObject t = (JSONObject) o;
            int a = indexOf(t, from), b = indexOf(t, to);
            if (a >= 0 && b > a && (type.equals("ALL") || type.equals(trainType(t.getString("TRAIN"))))) found.add(t);
        }
        if (found.isEmpty()) throw new Refusal("未查询到" + from + "至" + to + "的车次");
        found.sort(Comparator.comparingInt(t -> minutes(cell(stops(t).getJSONArray(indexOf(t, from)), 2))));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : found) out.add(trainJson(t));
        return ok("查询成功", out);
    }

    /** Planned and expected times from this station on (DELAY minutes late); the station's stop comes first. */
    private static JSONObject delay(JSONObject req, String unit) {
        JSONObject t = train(need(req, "TRAINLINE"));
        int late = t.getIntValue("DELAY"), from = Math.max(0, indexOf(t, stationStop(unit)));
        JSONArray station = new JSONArray();
        JSONArray s = stops(t);
        for (int i = from; i < s.size(); i++) {
            JSONArray stop = s.getJSONArray(i);
            station.add(obj("STATIONORDER", String.valueOf(i + 1), "TRAINSTATION", cell(stop, 0),
                    "PLANARRIVALTIME", cell(stop, 1), "ACTUALARRIVALTIME", shift(cell(stop, 1), late),
                    "PLANSTARTTIME", cell(stop, 2), "ACTUALSTARTTIME", shift(cell(stop, 2), late)));
        }
        return ok(late == 0 ? "列车正点" : "列车晚点" + late + "分钟",
                List.of(obj("TRAIN", t.getString("TRAIN"), "DELAY", String.valueOf(late), "STATION", station)));
    }

    private static String shift(String hhmm, int late) { return hhmm.isEmpty() ? "" : hhmm(minutes(hhmm) + late); }

    private static String stationStop(String unit) { return data.getJSONObject("stations").getJSONObject(unit).getString("stop"); }

    private static String stationName(String unit) { return data.getJSONObject("stations").getJSONObject(unit).getString("name"); }

    private static JSONObject trainPlan(JSONObject req, String unit) {
        String type = need(req, "TRAINTYPE"), line = str(req, "TRAINLINE");
        List<JSONObject> out = new ArrayList<>();
        if (type.equals("TRAINPLAN_TIME")) {   // on-time / late list worked out from the timetable
            String stop = stationStop(unit), today = LocalDate.now().toString();
            List<JSONObject> trains = new ArrayList<>();
            for (Object o : data.getJSONArray("trains")) {
                JSONObject t = (JSONObject) o;
                int i = indexOf(t, stop);
                if (i >= 0 && !cell(stops(t).getJSONArray(i), 2).isEmpty()) trains.add(t);
            }
            trains.sort(Comparator.comparingInt(t -> minutes(cell(stops(t).getJSONArray(indexOf(t, stop)), 2))));
            for (JSONObject t : trains) {
                JSONArray s = stops(t);
                String plan = cell(s.getJSONArray(indexOf(t, stop)), 2);
                int late = t.getIntValue("DELAY");
                out.add(obj("CONTENT", String.format("%s次（%s—%s）%s计划%s开，%s", t.getString("TRAIN"), cell(s.getJSONArray(0), 0),
                        cell(s.getJSONArray(s.size() - 1), 0), stationName(unit), plan,
                        late == 0 ? "正点" : "晚点" + late + "分钟，预计" + shift(plan, late) + "开"), "BILLTIME", today + " " + plan));
            }
        } else if (type.equals("TRAINPLAN_OPEN") || type.equals("TRAINPLAN_STOP")) {
            JSONArray list = data.getJSONObject("trainPlans").getJSONObject(unit).getJSONArray(type);
            for (Object o : list) out.add(obj("CONTENT", ((JSONArray) o).getString(0), "BILLTIME", ((JSONArray) o).getString(1)));
        } else {
            throw new Refusal("不支持的计划类型：" + type);
        }
        if (line != null && !line.isEmpty()) out.removeIf(p -> !p.getString("CONTENT").toUpperCase().contains(line.toUpperCase()));
        if (out.isEmpty()) throw new Refusal("暂无数据");
        return ok("查询成功", out);
    }

    // ------------------------------------------------------------------ news, notices, found items, agencies, update

    /** News (section "news") or traffic notices ("notice"): the data file's fields, a title image and a page address. */
    private static JSONObject articles(String section, String unit, boolean homeOnly) {
        JSONArray list = data.getJSONObject(section.equals("news") ? "news" : "notices").getJSONArray(unit);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject d = obj();
            d.putAll(list.getJSONObject(i));
            if (homeOnly && !d.getBooleanValue("HOME")) continue;
            d.remove("HOME");
            d.remove("BODY");
            d.put("TITLEIMGURL", base() + "/img/" + section + (i + 1) + ".png");
            d.put("DETAILURL", base() + "/page/" + unit + "/" + section + "/" + (i + 1) + ".html");
            out.add(d);
        }
        if (out.isEmpty()) throw new Refusal("暂无数据");
        return ok("查询成功", out);
    }

    private static JSONObject foundItems(String unit) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONObject("foundItems").getJSONArray(unit)) {
            JSONObject d = obj("DATATYPE", "招领", "ACCEPT", "待认领");
            d.putAll((JSONObject) o);
            out.add(d);
        }
        if (out.isEmpty()) throw new Refusal("暂无数据");
        return ok("查询成功", out);
    }

    private static JSONObject agencies(JSONObject req) {
        String region = need(req, "REGION"), name = str(req, "STDNAME"), address = str(req, "ADDRESS");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("agencies")) {
            JSONObject a = (JSONObject) o;
            if (!region.equals(a.getString("REGION"))) continue;
            if (name != null && !a.getString("STDNAME").contains(name)) continue;
            if (address != null && !a.getString("ADDRESS").contains(address)) continue;
            JSONObject d = obj();
            d.putAll(a);
            d.put("TITLEIMGURL", "");
            out.add(d);
        }
        if (out.isEmpty()) throw new Refusal(region + "暂无代售点");
        return ok("查询成功", out);
    }

    private static JSONObject checkUpdate(JSONObject req) {
        JSONObject v = data.getJSONObject("version");
        String newest = v.getString("APP_VERSION");
        boolean newer = compareVersions(newest, need(req, "VERSION")) > 0;
        JSONObject d = obj("APP_UPDATE", String.valueOf(newer), "APP_VERSION", newest);
        if (newer) d.put("APP_URL", base() + "/download/" + v.getString("FILE"));
        return ok(newer ? v.getString("NOTE") : "当前已是最新版本", d);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The update file: a small zip (an APK is one) holding a note about this stand-in. */
    private static synchronized byte[] updateFile() throws IOException {
        if (updateFile == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("Stand-in update package, version " + data.getJSONObject("version").getString("APP_VERSION")
                        + ", served by backend.StationServer.\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            updateFile = bytes.toByteArray();
        }
        return updateFile;
    }

    /** A plain 160x100 picture for title images (drawn once). */
    private static synchronized byte[] image() throws IOException {
        if (image == null) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 100; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, y < 70 ? 0x2B7BD6 : 0xD9342B);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bytes);
            image = bytes.toByteArray();
        }
        return image;
    }

    // ------------------------------------------------------------------ content pages

    private static List<String> pageLines(JSONObject page, String unit) {
        List<String> lines = new ArrayList<>();
        for (String key : new String[] {"text", unit}) {
            JSONArray a = page.getJSONArray(key);
            if (a != null) lines.addAll(a.toJavaList(String.class));
        }
        return lines;
    }

    /** /page/UNIT/TYPE.html, /page/UNIT/news/N.html (counts a read) and /page/UNIT/notice/N.html. */
    private static synchronized String page(String[] parts) {
        if (parts.length < 2 || !data.getJSONObject("stations").containsKey(parts[0])) return null;
        String unit = parts[0];
        if (parts.length == 2) {
            JSONObject page = data.getJSONObject("pages").getJSONObject(parts[1]);
            if (page == null || pageLines(page, unit).isEmpty()) return null;
            return html(unit, page.getString("title"), null, pageLines(page, unit));
        }
        JSONArray list = parts.length == 3 && (parts[1].equals("news") || parts[1].equals("notice"))
                ? data.getJSONObject(parts[1].equals("news") ? "news" : "notices").getJSONArray(unit) : null;
        int i;
        try { i = Integer.parseInt(parts[2]) - 1; } catch (NumberFormatException e) { return null; }
        if (list == null || i < 0 || i >= list.size()) return null;
        JSONObject n = list.getJSONObject(i);
        String meta = n.getString("SOURCE") + " · " + n.getString("AUTHOR") + " · " + n.getString("BILLTIME");
        if (parts[1].equals("news")) {
            n.put("READCOUNT", n.getIntValue("READCOUNT") + 1);
            meta += " · 阅读 " + n.getIntValue("READCOUNT");
        }
        return html(unit, n.getString("TITLE"), meta, n.getJSONArray("BODY").toJavaList(String.class));
    }

    private static String html(String unit, String title, String meta, List<String> lines) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>").append(esc(title))
                .append("</title></head><body style=\"font-family:sans-serif;padding:12px\"><h2>").append(esc(title)).append("</h2>")
                .append("<p style=\"color:#888\">").append(esc(meta == null ? stationName(unit) : meta)).append("</p>");
        for (String l : lines) b.append("<p>").append(esc(l)).append("</p>");
        return b.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ weather (the op.juhe.cn reply shape)

    private static JSONObject weather(String city) {
        JSONObject w = city == null ? null : data.getJSONObject("weather").getJSONObject(city.trim().replaceAll("市$", ""));
        if (w == null) return obj("reason", city == null ? "错误的请求参数" : "暂不支持该城市", "error_code", city == null ? "207302" : "207301");
        LocalDate today = LocalDate.now();
        JSONObject realtime = obj();
        realtime.putAll(w.getJSONObject("realtime"));
        realtime.put("date", today.toString());
        realtime.put("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        realtime.put("week", today.getDayOfWeek().getValue() % 7);   // 0 = Sunday
        JSONArray days = new JSONArray();
        JSONArray src = w.getJSONArray("days");
        for (int i = 0; i < src.size(); i++) {
            LocalDate d = today.plusDays(i);
            days.add(obj("date", d.toString(), "week", String.valueOf("日一二三四五六".charAt(d.getDayOfWeek().getValue() % 7)),
                    "info", obj("day", src.getJSONObject(i).getJSONArray("day"), "night", src.getJSONObject(i).getJSONArray("night"))));
        }
        JSONObject d = obj("realtime", realtime, "life", obj("date", today.toString(), "info", w.getJSONObject("life")),
                "weather", days, "date", today.toString(), "isForeign", 0);
        return obj("reason", "successed!", "result", obj("data", d), "error_code", "0");
    }
}
