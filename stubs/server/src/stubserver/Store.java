/* Stand-in for the app's backend, which cannot be had: its state, kept in memory and seeded from
 * seed.json (users, SMS codes, sessions, devices, orders, bills, trades, reports, files, messages,
 * adverts, activities), and the rules that change it (login, wash start and charge, payment, the
 * Bluetooth lock's ride and its charge). */
package stubserver;

import java.io.Reader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class Store {

    /** Fields the server keeps for itself: read from seed.json, never sent to the app. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Internal {
    }

    static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Internal.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    /** Results of a wash start (TCP cmd 12). */
    public static final int START_OK = 0;
    public static final int START_BUSY = 1;
    public static final int START_NO_BALANCE = 2;
    public static final int START_OFFLINE = 3;
    public static final int START_UNKNOWN = 10;

    static final long SMS_CODE_MILLIS = 5 * 60 * 1000L;

    // ---- records (field names as the app's beans read them) ----

    public static final class User {
        public String name;
        public int uin;
        public String phone;
        public String identity;
        public int exemptCashMoneyStatus;
        public String gender;
        public String identityStatus;
        @Internal
        public String realName;
        public String portrait;
        public String userCashMoney;   // cents, integer string
        public int balance;            // cents
        public int gift;               // cents
        public int free_times;
    }

    public static final class Device {
        public String sn;
        public double lat;
        public double lng;
        public String state;           // IDLE, BUSY, OFFLINE
        public String mac;
        @Internal
        public boolean lock;           // a Bluetooth lock (the legacy bike path) rather than a wash machine
    }

    public static final class Order {
        public int order_id;
        public String device_id;
        public long start_time;        // s
        public long end_time;          // s, 0 while washing
        public int deduct_times;
        public int deduct_amount;      // cents
        @Internal
        public int uin;
        @Internal
        public List<int[]> route = new ArrayList<>();   // lat, lng (degrees x 1e6) where a lock opened and closed

        public boolean isDone() {
            return end_time != 0;
        }
    }

    public static final class Bill {
        public int id;
        public int time_stamp;         // s
        public int charge;             // cents
        public int gift_amount;        // cents
        public String charge_type;     // ali, wx, consume
        public int gift_times;
        public int deduct_balance;     // cents
        public int deduct_gift;        // cents
        public int deduct_times;
        @Internal
        public int uin;
    }

    public static final class BillRule {
        public int price;              // cents
        public int duration;           // s
    }

    /** A payment order handed to Alipay or WeChat Pay (their stand-in never pays). */
    public static final class Trade {
        public String out_trade_number;
        public int uin;
        public int amount;             // cents
        public String channel;         // ali, wx
        public int item;               // 0 recharge, 1 deposit
        public boolean paid;
    }

    public static final class Report {
        public String type;            // device, order
        public int uin;
        public String body;            // the JSON the app sent
        public long time;              // ms
    }

    static final class Session {
        String sessionKey;
        int uin;
        Set<String> tokens = new HashSet<>();
    }

    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static final class Message {
        String title;
        String content;
        long messageDate;              // ms
    }

    static final class Activity {
        String activeImg;
        String detailImg;
    }

    static final class Advert {
        String img;
    }

    static final class AppVersion {
        String appVersion;
        String file;
    }

    static final class Picture {
        String name;
        int width;
        int height;
        String color;
    }

    /** The shape of seed.json. */
    static final class Seed {
        BillRule billRule;
        List<User> users;
        List<Device> devices;
        List<Order> orders;
        List<Bill> bills;
        List<Picture> pictures;
        List<Advert> adverts;
        List<Activity> activities;
        List<Message> messages;
        AppVersion appVersion;
    }

    /** Outcome of a wash start: the result code and, on START_OK, the open order. */
    public static final class WashStart {
        public final int result;
        public final Order order;

        WashStart(int result, Order order) {
            this.result = result;
            this.order = order;
        }
    }

    // ---- state ----

    private final BillRule billRule;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final Map<String, Trade> trades = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();   // phone -> {code, expiry ms}
    private final Map<String, Session> sessionsByKey = new HashMap<>();
    private final Map<String, Session> sessionsByToken = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Message> messages;
    private final List<Activity> activities;
    private final List<Advert> adverts;
    private final AppVersion appVersion;
    private int nextOrderId = 1001;
    private int nextBillId = 1;
    private int nextTradeSeq = 1;
    private int nextFileId = 1;

    Store(Reader seedJson) {
        Seed seed = GSON.fromJson(seedJson, Seed.class);
        billRule = seed.billRule;
        for (User u : nonNull(seed.users)) {
            users.put(u.uin, u);
        }
        for (Device d : nonNull(seed.devices)) {
            devices.put(d.sn, d);
        }
        for (Order o : nonNull(seed.orders)) {
            orders.add(o);
            nextOrderId = Math.max(nextOrderId, o.order_id + 1);
        }
        for (Bill b : nonNull(seed.bills)) {
            bills.add(b);
            nextBillId = Math.max(nextBillId, b.id + 1);
        }
        for (Picture p : nonNull(seed.pictures)) {
            files.put(p.name, new StoredFile(Codec.solidPng(p.width, p.height, p.color), "image/png"));
        }
        messages = new ArrayList<>(nonNull(seed.messages));
        activities = new ArrayList<>(nonNull(seed.activities));
        adverts = new ArrayList<>(nonNull(seed.adverts));
        appVersion = seed.appVersion;
        if (appVersion != null) {
            // No release build of the app exists here: the download is a small placeholder file.
            String text = "gxxc " + appVersion.appVersion + " (stand-in download of the stub server)\n";
            files.put(appVersion.file, new StoredFile(text.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    "application/vnd.android.package-archive"));
        }
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- users and sign-in ----

    public synchronized User user(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByUin(int uin) {
        return users.get(uin);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    synchronized User newUser(String phone) {
        int uin = 10001;
        for (Integer k : users.keySet()) {
            uin = Math.max(uin, k + 1);
        }
        User u = new User();
        u.uin = uin;
        u.phone = phone;
        u.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.identity = "";
        u.gender = "0";
        u.identityStatus = "0";
        u.portrait = "";
        u.userCashMoney = "0";
        users.put(uin, u);
        return u;
    }

    /** Makes a 4-digit code for the phone, valid for 5 minutes; the latest one counts. */
    synchronized String issueSmsCode(String phone) {
        String code = Codec.randomDigits(4);
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_CODE_MILLIS)});
        return code;
    }

    /** The phone's current SMS code (null when none or expired). */
    public synchronized String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return null;
        }
        return c[0];
    }

    synchronized boolean checkSmsCode(String phone, String code, boolean consume) {
        String current = smsCode(phone);
        if (current == null || !current.equals(code)) {
            return false;
        }
        if (consume) {
            smsCodes.remove(phone);
        }
        return true;
    }

    synchronized Session newSession(int uin) {
        Session s = new Session();
        s.uin = uin;
        s.sessionKey = Codec.randomHex(16);
        s.tokens.add(Codec.randomHex(24));
        sessionsByKey.put(s.sessionKey, s);
        for (String t : s.tokens) {
            sessionsByToken.put(t, s);
        }
        return s;
    }

    /** Adds a fresh token to the token's session (the old one stays valid until logout). */
    synchronized String refreshToken(String token) {
        Session s = sessionsByToken.get(token);
        if (s == null) {
            return null;
        }
        String fresh = Codec.randomHex(24);
        s.tokens.add(fresh);
        sessionsByToken.put(fresh, s);
        return fresh;
    }

    synchronized void endSession(String sessionKey) {
        Session s = sessionsByKey.remove(sessionKey);
        if (s != null) {
            for (String t : s.tokens) {
                sessionsByToken.remove(t);
            }
        }
    }

    synchronized Session sessionByToken(String token) {
        return token == null ? null : sessionsByToken.get(token);
    }

    synchronized Session sessionByKey(String sessionKey) {
        return sessionKey == null ? null : sessionsByKey.get(sessionKey);
    }

    /** Whether the token is a live token of that user (the TCP login check). */
    public synchronized boolean tokenValid(int uin, String token) {
        Session s = sessionByToken(token);
        return s != null && s.uin == uin;
    }

    // ---- devices and washes ----

    public synchronized Device device(String sn) {
        return sn == null ? null : devices.get(sn);
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(devices.values());
    }

    synchronized List<Device> devicesAround(double lat, double lng, double km) {
        List<Device> out = new ArrayList<>();
        for (Device d : devices.values()) {
            if (distanceKm(lat, lng, d.lat, d.lng) <= km) {
                out.add(d);
            }
        }
        return out;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public synchronized BillRule billRule() {
        return billRule;
    }

    /** Binds the device to the user: checks it, marks it BUSY and opens an order. */
    public synchronized WashStart startWash(int uin, String sn) {
        User u = users.get(uin);
        Device d = device(sn);
        if (u == null || d == null) {
            return new WashStart(START_UNKNOWN, null);
        }
        if ("OFFLINE".equalsIgnoreCase(d.state)) {
            return new WashStart(START_OFFLINE, null);
        }
        if (!"IDLE".equalsIgnoreCase(d.state)) {
            return new WashStart(START_BUSY, null);
        }
        int price = billRule.price;
        if (u.free_times < 1 && u.balance < price && u.gift < price) {
            return new WashStart(START_NO_BALANCE, null);
        }
        d.state = "BUSY";
        Order o = new Order();
        o.order_id = nextOrderId++;
        o.device_id = d.sn;
        o.start_time = nowSeconds();
        o.uin = uin;
        orders.add(o);
        return new WashStart(START_OK, o);
    }

    /**
     * Ends the order's wash: charges the rule's price (a free wash first, else the gift, else the balance;
     * when neither covers it any more, the gift and then the balance as far as they go), records the
     * consumption bill, closes the order and frees the device. Null when no such open order.
     */
    public synchronized Order finishWash(int orderId) {
        Order o = order(orderId);
        if (o == null || o.isDone()) {
            return null;
        }
        User u = users.get(o.uin);
        int price = billRule.price;
        int times = 0;
        int fromGift = 0;
        int fromBalance = 0;
        if (u.free_times >= 1) {
            times = 1;
        } else if (u.gift >= price) {
            fromGift = price;
        } else if (u.balance >= price) {
            fromBalance = price;
        } else {
            fromGift = Math.max(0, Math.min(u.gift, price));
            fromBalance = Math.max(0, Math.min(u.balance, price - fromGift));
        }
        u.free_times -= times;
        u.gift -= fromGift;
        u.balance -= fromBalance;

        Bill b = new Bill();
        b.id = nextBillId++;
        b.time_stamp = (int) nowSeconds();
        b.charge_type = "consume";
        b.deduct_times = times;
        b.deduct_gift = fromGift;
        b.deduct_balance = fromBalance;
        b.uin = u.uin;
        bills.add(b);

        o.end_time = Math.max(nowSeconds(), o.start_time + 1);
        o.deduct_times = times;
        o.deduct_amount = fromGift + fromBalance;
        Device d = devices.get(o.device_id);
        if (d != null) {
            d.state = "IDLE";
        }
        return o;
    }

    /**
     * Whether the user may open the Bluetooth lock (GetDeviceInfoRep.unlockable): 7 unknown device, -1 the
     * user's own open ride on it (open again), 6 the user rides another one, 1 offline, 4 in use by someone
     * else, 2 free (open over Bluetooth).
     */
    public synchronized int unlockable(int uin, String sn) {
        Device d = device(sn);
        if (d == null) {
            return 7;
        }
        for (Order o : orders) {
            if (o.uin == uin && !o.isDone()) {
                return o.device_id.equals(sn) ? -1 : 6;
            }
        }
        return "OFFLINE".equalsIgnoreCase(d.state) ? 1 : "IDLE".equalsIgnoreCase(d.state) ? 2 : 4;
    }

    /** The lock reported open at the time (s) and place: opens the user's ride order on it, unless one is open. */
    public synchronized Order lockOpened(int uin, String sn, long time, int lat, int lng) {
        for (Order o : orders(uin)) {
            if (!o.isDone() && o.device_id.equals(sn)) {
                return o;
            }
        }
        Device d = device(sn);
        if (d == null || !users.containsKey(uin)) {
            return null;
        }
        d.state = "BUSY";
        Order o = new Order();
        o.order_id = nextOrderId++;
        o.device_id = sn;
        o.start_time = time;
        o.uin = uin;
        o.route.add(new int[]{lat, lng});
        orders.add(o);
        return o;
    }

    /**
     * The lock reported closed at the time (s) and place: ends the user's open ride on it and charges the bill rule's
     * price for every started duration (at least one) to the balance, recording the consumption bill. Null
     * when the user has no open ride on it.
     */
    public synchronized Order lockClosed(int uin, String sn, long time, int lat, int lng) {
        for (Order o : orders(uin)) {
            if (!o.isDone() && o.device_id.equals(sn)) {
                o.end_time = Math.max(time, o.start_time + 1);
                o.route.add(new int[]{lat, lng});
                long periods = (o.end_time - o.start_time + billRule.duration - 1) / billRule.duration;
                o.deduct_amount = (int) (billRule.price * periods);
                User u = users.get(uin);
                u.balance -= o.deduct_amount;
                Bill b = new Bill();
                b.id = nextBillId++;
                b.time_stamp = (int) nowSeconds();
                b.charge_type = "consume";
                b.deduct_balance = o.deduct_amount;
                b.uin = uin;
                bills.add(b);
                devices.get(sn).state = "IDLE";
                return o;
            }
        }
        return null;
    }

    public synchronized Order order(int orderId) {
        for (Order o : orders) {
            if (o.order_id == orderId) {
                return o;
            }
        }
        return null;
    }

    /** The user's orders, newest first. */
    public synchronized List<Order> orders(int uin) {
        List<Order> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).uin == uin) {
                out.add(orders.get(i));
            }
        }
        return out;
    }

    /** The user's bills, newest first. */
    public synchronized List<Bill> bills(int uin) {
        List<Bill> out = new ArrayList<>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            if (bills.get(i).uin == uin) {
                out.add(bills.get(i));
            }
        }
        return out;
    }

    // ---- payments ----

    synchronized Trade newTrade(int uin, int amount, String channel, int item) {
        Trade t = new Trade();
        t.out_trade_number = String.format("%d%04d", System.currentTimeMillis(), nextTradeSeq++ % 10000);
        t.uin = uin;
        t.amount = amount;
        t.channel = channel;
        t.item = item;
        trades.put(t.out_trade_number, t);
        return t;
    }

    public synchronized Trade trade(String outTradeNumber) {
        return trades.get(outTradeNumber);
    }

    /**
     * Marks the trade paid and credits it: a recharge adds its amount to the balance and records the
     * bill, a deposit sets the user's deposit. False when unknown or already paid. The payment
     * stand-in never calls this; only tests do.
     */
    public synchronized boolean payTrade(String outTradeNumber) {
        Trade t = trades.get(outTradeNumber);
        if (t == null || t.paid) {
            return false;
        }
        t.paid = true;
        User u = users.get(t.uin);
        if (t.item == 1) {
            u.userCashMoney = String.valueOf(t.amount);
            return true;
        }
        u.balance += t.amount;
        Bill b = new Bill();
        b.id = nextBillId++;
        b.time_stamp = (int) nowSeconds();
        b.charge = t.amount;
        b.charge_type = t.channel;
        b.uin = u.uin;
        bills.add(b);
        return true;
    }

    // ---- reports, files, content ----

    synchronized void addReport(String type, int uin, String body) {
        Report r = new Report();
        r.type = type;
        r.uin = uin;
        r.body = body;
        r.time = System.currentTimeMillis();
        reports.add(r);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** Keeps an uploaded file under a new name (keeping the extension) and returns that name. */
    synchronized String addUpload(String originalName, byte[] bytes, String contentType) {
        String ext = "";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0 && originalName.length() - dot <= 6) {
            ext = originalName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        }
        String name = "upload-" + (nextFileId++) + ext;
        files.put(name, new StoredFile(bytes, contentType == null ? "application/octet-stream" : contentType));
        return name;
    }

    synchronized StoredFile file(String name) {
        return files.get(name);
    }

    /** Names of the stored files (seeded pictures, uploads, the app download). */
    public synchronized Set<String> fileNames() {
        return new HashSet<>(files.keySet());
    }

    synchronized List<Message> messages(int start, int size) {
        List<Message> sorted = new ArrayList<>(messages);
        Collections.sort(sorted, (a, b) -> Long.compare(b.messageDate, a.messageDate));
        return page(sorted, start, size);
    }

    synchronized List<Activity> activities(int start, int size) {
        return page(activities, start, size);
    }

    synchronized Advert advert() {
        return adverts.isEmpty() ? null : adverts.get(0);
    }

    synchronized AppVersion appVersion() {
        return appVersion;
    }

    static <T> List<T> page(List<T> list, int start, int size) {
        int from = Math.max(0, Math.min(start, list.size()));
        int to = Math.max(from, Math.min(list.size(), from + Math.max(0, size)));
        return new ArrayList<>(list.subList(from, to));
    }
}
