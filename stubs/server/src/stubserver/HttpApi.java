/* Stand-in for the app's backend, which cannot be had: the HTTP API that the app calls
 * (envelope {code, message, message_zh, data}, always HTTP 200 with the status in code;
 * Bearer-token or sessionKey auth; form, JSON, text/json and multipart bodies), and the files it serves. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class HttpApi implements HttpHandler {

    static final String MSG_RELOGIN = "请重新登录";
    static final double AROUND_KM = 3.0;
    static final long SMS_TIMESTAMP_MILLIS = 5 * 60 * 1000L;

    /** An answer with a status other than 200 (sent in the envelope's code). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One multipart part. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] bytes;
    }

    /** What the handlers read from a request. */
    static final class Request {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        JsonObject json;
        List<Part> parts = new ArrayList<>();
        String authorization;
        String rawBody = "";
    }

    private final Server server;
    private final Store store;
    private final byte[] secret = Codec.randomBytes(32);

    HttpApi(Server server, Store store) {
        this.server = server;
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            int code = 200;
            String message = "成功";
            Object data = null;
            try {
                data = route(read(ex));
            } catch (ApiError e) {
                code = e.code;
                message = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                message = "服务器错误";
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", code);
            envelope.put("message", code == 200 ? "success" : message);
            envelope.put("message_zh", message);
            envelope.put("data", data);
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
            send(ex, 200, "application/json;charset=utf-8", Store.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object route(Request r) throws Exception {
        String p = r.path;
        if (p.equals("/getTimeStamp")) {
            method(r, "POST");
            return String.valueOf(System.currentTimeMillis());
        } else if (p.equals("/getSmsCodeNew")) {
            method(r, "POST");
            return sendSmsCode(r);
        } else if (p.equals("/login")) {
            method(r, "POST");
            return login(r);
        } else if (p.equals("/loginOut")) {
            method(r, "POST");
            store.endSession(bySessionKey(r).sessionKey);
            return "";
        } else if (p.equals("/ureg")) {
            method(r, "POST");
            return register(r);
        } else if (p.equals("/refreshToken")) {
            method(r, "GET");
            Store.Session s = bearer(r);
            String token = store.refreshToken(bearerToken(r));
            return loginInfo(store.userByUin(s.uin), s, token);
        } else if (p.startsWith("/userInfo/")) {
            return userInfo(r, p.substring("/userInfo/".length()));
        } else if (p.equals("/identity")) {
            method(r, "POST");
            return identity(r);
        } else if (p.equals("/images")) {
            method(r, "POST");
            return images(r);
        } else if (p.equals("/bills")) {
            method(r, "GET");
            Store.Session s = bearer(r);
            checkSelf(s, r.params.get("uin"));
            List<Store.Bill> all = store.bills(s.uin);
            return pageData(all.size(), Store.page(all, intParam(r, "offset", 0), intParam(r, "size", 12)));
        } else if (p.equals("/billRule")) {
            method(r, "GET");
            return store.billRule();
        } else if (p.equals("/report")) {
            method(r, "POST");
            return report(r);
        } else if (p.equals("/devices")) {
            method(r, "GET");
            bearer(r);
            if (!"around".equals(r.params.get("type"))) {
                throw new ApiError(400, "参数错误");
            }
            List<Store.Device> around = store.devicesAround(doubleParam(r, "lat"), doubleParam(r, "lng"), AROUND_KM);
            return pageData(around.size(), around);
        } else if (p.equals("/orders")) {
            method(r, "GET");
            return orders(r);
        } else if (p.equals("/systemMessage")) {
            method(r, "POST");
            bySessionKey(r);
            return messages(r);
        } else if (p.equals("/userOrder")) {
            method(r, "POST");
            return userOrders(r);
        } else if (p.equals("/userOrderDetail")) {
            method(r, "POST");
            return userOrderDetail(r);
        } else if (p.equals("/advert")) {
            method(r, "GET");
            Store.Advert a = store.advert();
            return img(a == null ? "" : absolute(a.img));
        } else if (p.equals("/agentActive")) {
            method(r, "POST");
            bySessionKey(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Activity a : store.activities(intParam(r, "start", 0), intParam(r, "size", 12))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("activeImg", absolute(a.activeImg));
                m.put("detailImg", absolute(a.detailImg));
                out.add(m);
            }
            return out;
        } else if (p.equals("/getAppSoftVersion")) {
            method(r, "POST");
            bySessionKey(r);
            Store.AppVersion v = store.appVersion();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appVersion", v.appVersion);
            m.put("downLoadUrl", absolute("files/" + v.file));
            return m;
        } else if (p.equals("/recharge/ali")) {
            method(r, "POST");
            return rechargeAli(r);
        } else if (p.equals("/recharge/wechat")) {
            method(r, "POST");
            return rechargeWechat(r);
        } else if (p.startsWith("/recharge/check/")) {
            method(r, "GET");
            return checkRecharge(r, p.substring("/recharge/check/".length()));
        }
        throw new ApiError(404, "接口不存在");
    }

    // ---- account ----

    private Object sendSmsCode(Request r) {
        String data = r.params.get("data");
        JsonObject plain;
        try {
            plain = JsonParser.parseString(Codec.decryptSms(data)).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiError(400, "参数错误");
        }
        String phone = string(plain, "phone");
        long ts;
        try {
            ts = plain.get("timeStamp").getAsLong();
        } catch (Exception e) {
            throw new ApiError(400, "参数错误");
        }
        if (ts < 100000000000L) {
            ts *= 1000;   // seconds
        }
        if (Math.abs(System.currentTimeMillis() - ts) > SMS_TIMESTAMP_MILLIS) {
            throw new ApiError(400, "请求已过期，请重新获取验证码");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号码格式不正确");
        }
        String code = store.issueSmsCode(phone);
        System.out.println("SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    private Object login(Request r) {
        String phone = string(r.json, "phone");
        String code = string(r.json, "password");
        if (phone == null || code == null || !store.checkSmsCode(phone, code, true)) {
            throw new ApiError(400, "验证码错误或已过期");
        }
        Store.User u = store.user(phone);
        if (u == null) {
            u = store.newUser(phone);
        }
        Store.Session s = store.newSession(u.uin);
        return loginInfo(u, s, s.tokens.iterator().next());
    }

    private Object register(Request r) {
        String phone = string(r.json, "phone");
        String code = string(r.json, "password");
        if (phone == null || code == null || !store.checkSmsCode(phone, code, false)) {
            throw new ApiError(400, "验证码错误或已过期");
        }
        if (store.user(phone) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        return store.newUser(phone);
    }

    private Map<String, Object> loginInfo(Store.User u, Store.Session s, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (store) {
            m.put("sessionKey", s.sessionKey);
            m.put("uin", u.uin);
            m.put("portIp", "127.0.0.1");
            m.put("port", String.valueOf(server.tcpPort()));
            m.put("userBalance", String.valueOf(u.balance));
            m.put("userCashMoney", u.userCashMoney == null ? "0" : u.userCashMoney);
            m.put("identityStatus", u.identityStatus);
            m.put("type", 0);
            m.put("userName", u.name);
            m.put("imgPath", u.portrait);
            m.put("exemptCashMoneyStatus", u.exemptCashMoneyStatus);
            m.put("token", token);
        }
        return m;
    }

    private Object userInfo(Request r, String uinText) {
        Store.Session s = bearer(r);
        checkSelf(s, uinText);
        Store.User u = store.userByUin(s.uin);
        if (r.method.equals("GET")) {
            synchronized (store) {
                return Store.GSON.toJsonTree(u);
            }
        }
        method(r, "PUT");
        String portrait = string(r.json, "portrait");
        String name = string(r.json, "name");
        String gender = string(r.json, "gender");
        synchronized (store) {
            if (portrait != null && !portrait.isEmpty()) {
                u.portrait = portrait;
            }
            if (name != null && !name.isEmpty()) {
                u.name = name;
            }
            if ("0".equals(gender) || "1".equals(gender)) {
                u.gender = gender;
            }
        }
        return "";
    }

    /** Real-name verification: keeps the name and ID number and marks the user verified. */
    private Object identity(Request r) {
        Store.Session s = bearer(r);
        String realName = string(r.json, "realName");
        String identity = string(r.json, "identity");
        if (realName == null || realName.isEmpty() || identity == null || identity.isEmpty()) {
            throw new ApiError(400, "参数错误");
        }
        Store.User u = store.userByUin(s.uin);
        synchronized (store) {
            u.realName = realName;
            u.identity = identity;
            u.identityStatus = "1";
        }
        return "";
    }

    private Object images(Request r) {
        bearer(r);
        List<String> urls = new ArrayList<>();
        for (Part part : r.parts) {
            if ("file".equals(part.name) && part.bytes.length > 0) {
                urls.add(absolute("files/" + store.addUpload(part.filename, part.bytes, part.contentType)));
            }
        }
        if (urls.isEmpty()) {
            throw new ApiError(400, "请选择图片");
        }
        return img(join(urls));
    }

    private Object report(Request r) {
        Store.Session s = bearer(r);
        String type = r.params.get("type");
        if (r.json == null || !("device".equals(type) || "order".equals(type))) {
            throw new ApiError(400, "参数错误");
        }
        String key = "device".equals(type) ? "device_id" : "order_id";
        String id = string(r.json, key);
        if (id == null || id.isEmpty()) {
            throw new ApiError(400, "参数错误");
        }
        store.addReport(type, s.uin, r.rawBody);
        return "";
    }

    // ---- orders, messages ----

    private Object orders(Request r) {
        Store.Session s = bearer(r);
        checkSelf(s, r.params.get("uin"));
        boolean done = "true".equals(r.params.get("is_done"));
        List<Store.Order> mine = new ArrayList<>();
        synchronized (store) {
            for (Store.Order o : store.orders(s.uin)) {
                if (o.isDone() == done) {
                    mine.add(o);
                }
            }
            if (!done) {
                return Store.GSON.toJsonTree(pageData(mine.size(), mine));
            }
            return Store.GSON.toJsonTree(pageData(mine.size(),
                    Store.page(mine, intParam(r, "offset", 0), intParam(r, "size", 10))));
        }
    }

    private Object userOrders(Request r) {
        Store.Session s = bySessionKey(r);
        checkSelf(s, r.params.get("userId"));
        List<Store.Order> done = new ArrayList<>();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (store) {
            for (Store.Order o : store.orders(s.uin)) {
                if (o.isDone()) {
                    done.add(o);
                }
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            for (Store.Order o : Store.page(done, intParam(r, "start", 0), intParam(r, "size", 12))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("deviceId", o.device_id);
                m.put("orderMoney", String.valueOf(o.deduct_amount));
                m.put("orderTime", f.format(new Date(o.start_time * 1000)));
                m.put("orderChange", String.valueOf(o.deduct_times));
                m.put("orderId", String.valueOf(o.order_id));
                out.add(m);
            }
        }
        return out;
    }

    /** An ended order of the user: its fee, time (ms), distance (m) along the lock's reported places, and those places. */
    private Object userOrderDetail(Request r) {
        Store.Session s = bySessionKey(r);
        Store.Order o = store.order(intParam(r, "orderId", 0));
        if (o == null || o.uin != s.uin || !o.isDone()) {
            throw new ApiError(404, "订单不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Object>> points = new ArrayList<>();
        double metres = 0;
        synchronized (store) {
            for (int i = 0; i < o.route.size(); i++) {
                int[] p = o.route.get(i);
                if (i > 0) {
                    int[] q = o.route.get(i - 1);
                    metres += 1000 * Store.distanceKm(q[0] / 1e6, q[1] / 1e6, p[0] / 1e6, p[1] / 1e6);
                }
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("lat", String.valueOf(p[0]));
                point.put("lon", String.valueOf(p[1]));
                points.add(point);
            }
            m.put("deviceId", o.device_id);
            m.put("orderFee", String.valueOf(o.deduct_amount));
            m.put("travelTime", String.valueOf((o.end_time - o.start_time) * 1000));
        }
        m.put("travel", String.valueOf(Math.round(metres)));
        m.put("locaLsit", points);
        return m;
    }

    private Object messages(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Message msg : store.messages(intParam(r, "start", 0), intParam(r, "size", 12))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", msg.title);
            m.put("content", msg.content);
            m.put("messageDate", msg.messageDate);
            out.add(m);
        }
        return out;
    }

    // ---- payments ----

    private Object rechargeAli(Request r) {
        Store.Session s = bySessionKey(r);
        int yuan = intParam(r, "recharge", 0);
        int item = intParam(r, "item", 0);
        if (yuan <= 0 || (item != 0 && item != 1)) {
            throw new ApiError(400, "参数错误");
        }
        Store.Trade t = store.newTrade(s.uin, yuan * 100, "ali", item);
        Map<String, String> fields = new TreeMap<>();
        fields.put("out_trade_no", t.out_trade_number);
        fields.put("subject", item == 1 ? "押金" : "充值");
        fields.put("total_amount", String.format(Locale.US, "%d.%02d", t.amount / 100, t.amount % 100));
        fields.put("timestamp", String.valueOf(Store.nowSeconds()));
        String content = signContent(fields);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(e.getKey()).append('=').append(urlEncode(e.getValue())).append('&');
        }
        sb.append("sign_type=HMAC-SHA256&sign=").append(Codec.hmacHex(secret, content));
        return sb.toString();
    }

    private Object rechargeWechat(Request r) {
        Store.Session s = bearer(r);
        String uin = string(r.json, "uin");
        checkSelf(s, uin);
        int amount;
        try {
            amount = r.json.get("amount").getAsInt();
        } catch (Exception e) {
            throw new ApiError(400, "参数错误");
        }
        if (amount <= 0) {
            throw new ApiError(400, "参数错误");
        }
        Store.Trade t = store.newTrade(s.uin, amount, "wx", 0);
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", "gxxc-standin-app");
        fields.put("partnerid", "gxxc-standin-merchant");
        fields.put("prepayid", "prepay" + Codec.randomHex(12));
        fields.put("noncestr", Codec.randomHex(16));
        fields.put("package", "Sign=WXPay");
        fields.put("timestamp", String.valueOf(Store.nowSeconds()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appid", fields.get("appid"));
        m.put("partnerid", fields.get("partnerid"));
        m.put("prepayid", fields.get("prepayid"));
        m.put("noncestr", fields.get("noncestr"));
        m.put("packageValue", fields.get("package"));
        m.put("timestamp", fields.get("timestamp"));
        m.put("sign", Codec.hmacHex(secret, signContent(fields)).toUpperCase(Locale.US));
        m.put("out_trade_number", t.out_trade_number);
        return m;
    }

    private Object checkRecharge(Request r, String no) {
        Store.Session s = bearer(r);
        Store.Trade t = store.trade(no);
        if (t == null || t.uin != s.uin) {
            throw new ApiError(404, "订单不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (store) {
            m.put("out_trade_number", t.out_trade_number);
            m.put("amount", t.amount);
            m.put("paid", t.paid);
            m.put("trade_state", t.paid ? "SUCCESS" : "NOTPAY");
        }
        return m;
    }

    private static String signContent(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    // ---- auth ----

    private static String bearerToken(Request r) {
        String h = r.authorization;
        if (h == null || !h.startsWith("Bearer ")) {
            return null;
        }
        String t = h.substring("Bearer ".length()).trim();
        return t.isEmpty() ? null : t;
    }

    private Store.Session bearer(Request r) {
        Store.Session s = store.sessionByToken(bearerToken(r));
        if (s == null) {
            throw new ApiError(401, MSG_RELOGIN);
        }
        return s;
    }

    private Store.Session bySessionKey(Request r) {
        Store.Session s = store.sessionByKey(r.params.get("sessionKey"));
        if (s == null) {
            throw new ApiError(401, MSG_RELOGIN);
        }
        return s;
    }

    /** A uin given by the request, when given, must be the signed-in user's. */
    private static void checkSelf(Store.Session s, String uin) {
        if (uin != null && !uin.equals(String.valueOf(s.uin))) {
            throw new ApiError(403, "无权访问");
        }
    }

    private static void method(Request r, String expected) {
        if (!r.method.equals(expected)) {
            throw new ApiError(405, "请求方式错误");
        }
    }

    // ---- helpers ----

    private String absolute(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url == null ? "" : url;
        }
        return server.httpUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static Map<String, Object> img(String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", url);
        return m;
    }

    private static Map<String, Object> pageData(int total, Object items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", total);
        m.put("items", items);
        return m;
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String s : parts) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    private static String string(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int intParam(Request r, String name, int def) {
        String v = r.params.get(name);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误");
        }
    }

    private static double doubleParam(Request r, String name) {
        try {
            return Double.parseDouble(r.params.get(name).trim());
        } catch (Exception e) {
            throw new ApiError(400, "参数错误");
        }
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod().toUpperCase(Locale.US);
        r.path = ex.getRequestURI().getPath();
        r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.US);
        if (type.startsWith("multipart/")) {
            r.parts = parseMultipart(body, boundary(ex.getRequestHeaders().getFirst("Content-Type")));
            for (Part p : r.parts) {
                if (p.filename == null) {
                    r.params.put(p.name, new String(p.bytes, StandardCharsets.UTF_8));
                }
            }
            return r;
        }
        r.rawBody = new String(body, StandardCharsets.UTF_8);
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(r.rawBody, r.params);
        } else if (type.contains("json") || r.rawBody.trim().startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(r.rawBody);
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                }
            } catch (Exception e) {
                throw new ApiError(400, "参数错误");
            }
        }
        return r;
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.US).startsWith("boundary=")) {
                String b = t.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw new ApiError(400, "参数错误");
    }

    static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;   // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd <= end) {
                Part part = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.US);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = headerParam(line, "name");
                        part.filename = headerParam(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                int dataStart = headerEnd + 4;
                part.bytes = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, part.bytes, 0, part.bytes.length);
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Store.StoredFile f = "GET".equalsIgnoreCase(ex.getRequestMethod()) ? store.file(name) : null;
        if (f == null) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> HTTP 404");
            send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> HTTP 200");
        send(ex, 200, f.contentType, f.bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void log(String line) {
        System.out.println("[stubserver] " + line);
    }
}
