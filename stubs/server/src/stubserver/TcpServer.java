/* Stand-in for the app's backend, which cannot be had: the TCP session the app keeps with it
 * (frames 0xEA | length (2 bytes, big-endian) | UTF-8 JSON | checksum (2 bytes, sum of the payload bytes);
 * cmd 11 login, cmd 12 device bind / wash start, cmd 13 wash finished and its acknowledgement,
 * empty heartbeat frames). The wash machine is a plain stand-in: it finishes after the bill rule's
 * duration, or after the seconds of the system property gxxc.washSeconds when that is set.
 * On the same connection, protobuf packets of the legacy Bluetooth-lock path (package xcd): a 16-byte
 * header (packet length 4, header length 2, version 2, command 4, sequence 4 bytes, big-endian; its first
 * byte is never 0xEA) and the body. Device info (257/258) and lock status (261/262) requests are answered;
 * a bind (cmd 12) of a Bluetooth lock is answered with its device info instead of a wash start. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solbelia.gxxc.protobuf.xcd;

final class TcpServer {

    static final int FRAME_HEAD = 0xEA;

    private final Store store;
    private final ServerSocket serverSocket;
    private final ScheduledExecutorService washTimer;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Connection> byUin = new ConcurrentHashMap<>();
    private final AtomicInteger connectionCount = new AtomicInteger();
    private final Thread acceptThread;
    private volatile boolean running = true;

    TcpServer(Store store) throws IOException {
        this.store = store;
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        this.washTimer = Executors.newSingleThreadScheduledExecutor(daemon("stubserver-wash"));
        this.acceptThread = daemon("stubserver-tcp-accept").newThread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
        acceptThread.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
        washTimer.shutdownNow();
        try {
            acceptThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                final Connection c = new Connection(socket);
                connections.add(c);
                daemon("stubserver-tcp-" + connectionCount.incrementAndGet()).newThread(new Runnable() {
                    @Override
                    public void run() {
                        c.readLoop();
                    }
                }).start();
            } catch (IOException e) {
                if (running) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    /** The wash machine's duration in seconds: gxxc.washSeconds when set, else the bill rule's. */
    long washSeconds() {
        String s = System.getProperty("gxxc.washSeconds");
        if (s != null && !s.trim().isEmpty()) {
            try {
                return Math.max(0, Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                log("gxxc.washSeconds is not a number: " + s);
            }
        }
        return store.billRule().duration;
    }

    private void finishWash(int orderId) {
        Store.Order o = store.finishWash(orderId);
        if (o == null) {
            return;
        }
        log("wash finished: order " + o.order_id + " on " + o.device_id + ", times " + o.deduct_times
                + ", amount " + o.deduct_amount);
        Connection c = byUin.get(o.uin);
        if (c == null) {
            return;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cmd", 13);
        m.put("sn", o.device_id);
        m.put("order", String.valueOf(o.order_id));
        m.put("times", o.deduct_times);
        m.put("amount", o.deduct_amount);
        c.send(m);
    }

    static int checksum(byte[] payload) {
        int sum = 0;
        for (byte b : payload) {
            sum += b & 0xFF;
        }
        return sum & 0xFFFF;
    }

    static byte[] frame(byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(payload.length + 5);
        int sum = checksum(payload);
        out.write(FRAME_HEAD);
        out.write((payload.length >> 8) & 0xFF);
        out.write(payload.length & 0xFF);
        out.write(payload, 0, payload.length);
        out.write((sum >> 8) & 0xFF);
        out.write(sum & 0xFF);
        return out.toByteArray();
    }

    private final class Connection {
        private final Socket socket;
        private volatile Integer uin;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            log("connection from " + socket.getRemoteSocketAddress());
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    int head = in.read();
                    if (head < 0) {
                        break;
                    }
                    if (head != FRAME_HEAD) {
                        int length = (head << 24) | (in.readUnsignedByte() << 16) | in.readUnsignedShort();
                        int headerLength = in.readUnsignedShort();
                        in.readUnsignedShort();   // version
                        int command = in.readInt();
                        in.skipBytes(headerLength - 12);   // the sequence
                        byte[] body = new byte[length - headerLength];
                        in.readFully(body);
                        handlePacket(command, body);
                        continue;
                    }
                    int len = in.readUnsignedShort();
                    byte[] payload = new byte[len];
                    in.readFully(payload);
                    int sum = in.readUnsignedShort();
                    if (sum != checksum(payload)) {
                        log("frame with a wrong checksum dropped");
                        continue;
                    }
                    if (len == 0) {
                        continue;   // heartbeat
                    }
                    if (!handle(new String(payload, StandardCharsets.UTF_8))) {
                        break;
                    }
                }
            } catch (EOFException ignored) {
            } catch (IOException e) {
                if (running && !socket.isClosed()) {
                    log("connection error: " + e);
                }
            } finally {
                close();
            }
        }

        /** Handles one JSON message; false closes the connection. */
        private boolean handle(String json) {
            JsonObject msg;
            int cmd;
            try {
                msg = JsonParser.parseString(json).getAsJsonObject();
                cmd = msg.get("cmd").getAsInt();
            } catch (Exception e) {
                log("bad message dropped: " + json.length() + " chars");
                return true;
            }
            if (cmd == 11) {
                int u = intField(msg, "uin");
                String token = stringField(msg, "token");
                boolean ok = token != null && store.tokenValid(u, token);
                send(result(11, ok ? 0 : 1, null));
                log("login uin " + u + ": " + (ok ? "ok" : "refused"));
                if (!ok) {
                    return false;
                }
                uin = u;
                byUin.put(u, this);
            } else if (cmd == 12) {
                String sn = stringField(msg, "sn");
                Integer me = uin;
                Store.Device device = store.device(sn);
                if (me != null && device != null && device.lock) {
                    sendDeviceInfo(me, sn);
                    return true;
                }
                Store.WashStart start;
                if (me == null || (msg.has("uin") && intField(msg, "uin") != me)) {
                    start = new Store.WashStart(Store.START_UNKNOWN, null);
                } else {
                    start = store.startWash(me, sn);
                }
                send(result(12, start.result, sn));
                log("bind " + sn + " for uin " + me + ": result " + start.result);
                if (start.result == Store.START_OK) {
                    final int orderId = start.order.order_id;
                    washTimer.schedule(new Runnable() {
                        @Override
                        public void run() {
                            finishWash(orderId);
                        }
                    }, washSeconds(), TimeUnit.SECONDS);
                }
            } else if (cmd == 13) {
                log("wash finish acknowledged by uin " + uin);
            } else {
                log("unknown cmd " + cmd + " ignored");
            }
            return true;
        }

        /** One protobuf request, its user known from the session key and uin of its BaseRequest. */
        private void handlePacket(int command, byte[] body) throws IOException {
            if (command == 257) {
                xcd.GetDeviceInfoReq req = xcd.GetDeviceInfoReq.parseFrom(body);
                Integer me = requester(req.getBaseRequest());
                if (me != null) {
                    sendDeviceInfo(me, req.getImei());
                }
            } else if (command == 261) {
                xcd.DeviceLockStatusRequest req = xcd.DeviceLockStatusRequest.parseFrom(body);
                Integer me = requester(req.getBaseRequest());
                if (me == null) {
                    return;
                }
                xcd.DeviceLockStatusResponse.Builder rep = xcd.DeviceLockStatusResponse.newBuilder();
                if (req.getOp() == 2) {
                    Store.Order o = store.lockOpened(me, req.getImei(), req.getK1() != 0 ? req.getK1() : Store.nowSeconds(),
                            req.getLatitude(), req.getLongitude());
                    if (o != null) {
                        rep.setOrderId(String.valueOf(o.order_id)).setAction(2).setFee(0);
                    } else {
                        rep.setAction(3);
                    }
                } else {
                    // the app reports the close location in the radius (lng) and altitude (lat) fields
                    Store.Order o = store.lockClosed(me, req.getImei(), req.getK2() != 0 ? req.getK2() : Store.nowSeconds(),
                            req.getAltitude(), req.getRadius());
                    if (o != null) {
                        rep.setOrderId(String.valueOf(o.order_id)).setAction(1).setFee(o.deduct_amount);
                    } else {
                        rep.setAction(3);
                    }
                }
                log("lock status op " + req.getOp() + " of " + req.getImei() + " for uin " + me + ": action "
                        + rep.getAction() + ", fee " + rep.getFee());
                sendPacket(262, rep.build().toByteArray());
            } else {
                log("protobuf command " + command + " ignored");
            }
        }

        private Integer requester(xcd.BaseRequest base) {
            Store.Session s = store.sessionByKey(base.getSessionKey().toStringUtf8());
            if (s == null || s.uin != base.getUin()) {
                log("protobuf request with an unknown session dropped");
                return null;
            }
            return s.uin;
        }

        private void sendDeviceInfo(int me, String sn) {
            Store.Device d = store.device(sn);
            int unlockable = store.unlockable(me, sn);
            log("device info " + sn + " for uin " + me + ": unlockable " + unlockable);
            sendPacket(258, xcd.GetDeviceInfoRep.newBuilder().setMac(d == null ? "" : d.mac)
                    .setUnlockable(unlockable).build().toByteArray());
        }

        void sendPacket(int command, byte[] body) {
            byte[] bytes = ByteBuffer.allocate(16 + body.length).putInt(16 + body.length).putShort((short) 16)
                    .putShort((short) 1).putInt(command).putInt(0).put(body).array();
            write(bytes);
        }

        private Map<String, Object> result(int cmd, int result, String sn) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cmd", cmd);
            m.put("result", result);
            if (sn != null) {
                m.put("sn", sn);
            }
            return m;
        }

        void send(Map<String, Object> message) {
            write(frame(Store.GSON.toJson(message).getBytes(StandardCharsets.UTF_8)));
        }

        private void write(byte[] bytes) {
            synchronized (this) {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    log("send failed: " + e);
                }
            }
        }

        void close() {
            connections.remove(this);
            Integer u = uin;
            if (u != null) {
                byUin.remove(u, this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static int intField(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    private static String stringField(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    private static void log(String line) {
        System.out.println("[stubserver] " + line);
    }
}
