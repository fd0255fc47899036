// Stand-in for the CMS server (UDP 0x55 protocol), written for this project. It answers from what the client sends
// and from its data file fleet.json (users, groups, devices, positions, tracks, alarms, recordings): login, device
// pages and group tree, keep-alive, GPS start/stop with 06/09 position pushes, online-state and GPS-flag changes,
// alarm pushes (0x13) and the 0xA0 history query. Media packets (video, audio, PTZ, talk, file lists, playback)
// are handed on to CmsMedia. Listens on 127.0.0.1 only; its threads end on stop().
package standin.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmsServer {
    static final int PAGE_SIZE = 35;
    static final int RECORD_LENGTH = 40;
    static final long PUSH_MS = 1000;
    static final long SESSION_TIMEOUT_MS = 20000;
    static final Charset GB2312 = Charset.forName("GB2312");

    final CmsMedia media = new CmsMedia(this);
    private final JsonObject data;
    private volatile DatagramSocket socket;
    private volatile boolean running;
    private Thread receiver;
    private Thread pusher;
    private final Map<InetSocketAddress, Session> sessions = new ConcurrentHashMap<>();
    private final List<byte[]> received = new ArrayList<>();
    private int nextSession = 0x21;

    /** One logged-in client: its session byte, the devices it follows by GPS, their moving positions. */
    static final class Session {
        final InetSocketAddress client;
        final byte s;
        final long loginAt;
        volatile long lastSeen;
        final Set<Integer> gps = new LinkedHashSet<>();
        final Map<Integer, double[]> positions = new ConcurrentHashMap<>();
        final Set<Integer> changesDone = new LinkedHashSet<>();

        Session(InetSocketAddress client, byte s) {
            this.client = client;
            this.s = s;
            this.loginAt = System.currentTimeMillis();
            this.lastSeen = loginAt;
        }
    }

    public CmsServer() {
        this("/standin/cms/fleet.json");
    }

    public CmsServer(String resource) {
        try (InputStreamReader in = new InputStreamReader(CmsServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    public JsonObject data() {
        return data;
    }

    public void start(int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        socket.setSoTimeout(200);
        running = true;
        receiver = new Thread(this::receiveLoop, "cms-standin-receive");
        pusher = new Thread(this::pushLoop, "cms-standin-push");
        receiver.start();
        pusher.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        running = false;
        media.stop();
        try {
            if (receiver != null) receiver.join(2000);
            if (pusher != null) pusher.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (socket != null) socket.close();
        sessions.clear();
    }

    public void send(byte[] bytes, int length, InetSocketAddress to) {
        try {
            socket.send(new DatagramPacket(bytes, length, to));
        } catch (Exception e) {
            // the client is gone; UDP has no error to report
        }
    }

    /** Copies of every datagram received so far, in order. */
    public List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void receiveLoop() {
        byte[] buf = new byte[65536];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (Exception e) {
                if (!running) break;
                continue;
            }
            byte[] d = java.util.Arrays.copyOf(p.getData(), p.getLength());
            synchronized (received) {
                received.add(d);
            }
            InetSocketAddress from = (InetSocketAddress) p.getSocketAddress();
            try {
                onPacket(d, from);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void onPacket(byte[] d, InetSocketAddress from) {
        Session session = sessions.get(from);
        if (session != null) session.lastSeen = System.currentTimeMillis();
        if (d.length < 3 || d[0] != 0x55) return;
        int cmd = d[1] & 0xFF;
        if (cmd == 0x01 && d[2] == 0 && d.length >= 40 && d[3] == 1) {
            login(d, from);
        } else if (cmd == 0x01 && d[2] == 0 && d[3] == 3) {
            // keep-alive: lastSeen is updated above; nothing to answer
        } else if (cmd == 0x01 && (d[2] == 1 || d[2] == 2) && d.length >= 8 && d[7] == 4) {
            gpsStartStop(session, d[2] == 1, u16(d, 3));
        } else if (cmd == 0xA0) {
            historyQuery(d, from);
        } else {
            media.onPacket(d, d.length, from);
        }
    }

    // ---- login, device pages, group tree, GPS flags, alarms ----

    private void login(byte[] d, InetSocketAddress from) {
        String password = cString(d, 5, 10);
        String user = cString(d, 20, 20);
        boolean ok = false;
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("name").getAsString().equals(user) && o.get("password").getAsString().equals(password)) ok = true;
        }
        if (!ok) return; // the client reads no refusal: it waits for a device page and times out
        byte s;
        synchronized (this) {
            s = (byte) nextSession;
            nextSession = nextSession >= 0x7E ? 0x21 : nextSession + 1;
        }
        Session session = new Session(from, s);
        sessions.put(from, session);
        JsonArray devices = data.getAsJsonArray("devices");
        int total = devices.size();
        for (int first = 0; ; first += PAGE_SIZE) {
            int n = Math.min(PAGE_SIZE, total - first);
            byte[] p = new byte[10 + n * RECORD_LENGTH];
            p[0] = 0x55;
            p[1] = 0x01;
            p[2] = 0x10;
            p[3] = s;
            p[6] = RECORD_LENGTH;
            put16(p, 7, total);
            p[9] = (byte) n;
            for (int i = 0; i < n; i++) {
                JsonObject dev = devices.get(first + i).getAsJsonObject();
                int r = 10 + i * RECORD_LENGTH;
                put16(p, r, dev.get("no").getAsInt());
                byte[] plate = dev.get("plate").getAsString().getBytes(GB2312);
                System.arraycopy(plate, 0, p, r + 2, Math.min(8, plate.length));
                p[r + 10] = (byte) dev.get("channels").getAsInt();
                put32(p, r + 11, dev.get("number").getAsInt());
                p[r + 15] = (byte) (dev.get("online").getAsBoolean() ? 1 : 0);
                p[r + 17] = (byte) dev.get("type").getAsInt();
                JsonArray g = dev.getAsJsonArray("group");
                p[r + 37] = 1;
                p[r + 38] = (byte) g.get(0).getAsInt();
                p[r + 39] = (byte) g.get(1).getAsInt();
            }
            send(p, p.length, from);
            if (n < PAGE_SIZE) break;
        }
        for (JsonElement e : data.getAsJsonArray("groups")) sendGroup(e.getAsJsonObject(), from);
        for (JsonElement e : devices) {
            JsonObject dev = e.getAsJsonObject();
            if (dev.get("gps").getAsBoolean()) sendGpsFlag(dev.get("no").getAsInt(), from);
        }
        for (JsonElement e : data.getAsJsonArray("alarms")) sendAlarm(e.getAsJsonObject(), from);
    }

    private void sendGroup(JsonObject group, InetSocketAddress to) {
        JsonArray children = group.getAsJsonArray("children");
        byte[] p = new byte[210 + children.size() * 24];
        p[0] = 0x55;
        p[1] = 0x07;
        p[2] = 0x71;
        p[3] = 0x11;
        p[4] = (byte) group.get("id").getAsInt();
        byte[] name = group.get("name").getAsString().getBytes(GB2312);
        System.arraycopy(name, 0, p, 20, Math.min(19, name.length));
        p[201] = (byte) children.size();
        for (int i = 0; i < children.size(); i++) {
            JsonObject c = children.get(i).getAsJsonObject();
            int r = 210 + i * 24;
            p[r] = (byte) c.get("id").getAsInt();
            p[r + 1] = 1;
            byte[] cn = c.get("name").getAsString().getBytes(GB2312);
            System.arraycopy(cn, 0, p, r + 2, Math.min(19, cn.length));
        }
        send(p, p.length, to);
    }

    private void sendGpsFlag(int deviceNo, InetSocketAddress to) {
        byte[] p = new byte[60];
        p[0] = 0x55;
        p[1] = 0x05;
        p[2] = 0x02;
        put16(p, 3, deviceNo);
        p[50] = (byte) 0x80;
        send(p, p.length, to);
    }

    private void sendOnline(int deviceNo, boolean online, InetSocketAddress to) {
        byte[] p = new byte[10];
        p[0] = 0x55;
        p[1] = 0x09;
        p[2] = (byte) (online ? 1 : 0);
        put16(p, 4, deviceNo);
        send(p, p.length, to);
    }

    private void sendAlarm(JsonObject alarm, InetSocketAddress to) {
        JsonObject dev = device(alarm.get("device").getAsInt());
        if (dev == null) return;
        byte[] p = new byte[80];
        p[0] = 0x55;
        p[1] = 0x13;
        put16(p, 2, dev.get("no").getAsInt());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, -alarm.get("minutesAgo").getAsInt());
        p[12] = (byte) (c.get(Calendar.YEAR) - 1900);
        p[13] = (byte) (c.get(Calendar.MONTH) + 1);
        p[14] = (byte) c.get(Calendar.DAY_OF_MONTH);
        p[15] = (byte) c.get(Calendar.HOUR_OF_DAY);
        p[16] = (byte) c.get(Calendar.MINUTE);
        p[17] = (byte) c.get(Calendar.SECOND);
        double lat = 0, lon = 0;
        if (dev.has("position")) {
            lat = dev.getAsJsonObject("position").get("lat").getAsDouble();
            lon = dev.getAsJsonObject("position").get("lon").getAsDouble();
        }
        // the client divides both texts by 100
        ascii(p, 22, String.format(java.util.Locale.ROOT, "%09.3f", lon * 100), 9);
        p[31] = 'N';
        ascii(p, 32, String.format(java.util.Locale.ROOT, "%08.3fE", lat * 100), 12);
        byte[] plate = dev.get("plate").getAsString().getBytes(GB2312);
        System.arraycopy(plate, 0, p, 46, Math.min(8, plate.length));
        int index = alarm.get("index").getAsInt();
        switch (alarm.get("kind").getAsString()) {
            case "sensor": p[55] |= 1 << index; break;
            case "gps": p[56] |= 1 << index; break;
            case "videoLoss": p[57] |= 1 << (index - 1); break;
            case "videoFault": p[66] |= 1 << (index - 1); break;
            default: p[65] |= 1; break;
        }
        send(p, p.length, to);
    }

    // ---- real-time GPS ----

    private void gpsStartStop(Session session, boolean start, int deviceNo) {
        if (session == null) return;
        JsonObject dev = device(deviceNo);
        synchronized (session.gps) {
            if (!start) {
                session.gps.remove(deviceNo);
            } else if (dev != null && dev.has("position")) {
                session.gps.add(deviceNo);
                if (!session.positions.containsKey(deviceNo)) {
                    JsonObject pos = dev.getAsJsonObject("position");
                    session.positions.put(deviceNo, new double[]{pos.get("lat").getAsDouble(), pos.get("lon").getAsDouble(),
                            pos.get("mileage").getAsDouble()});
                }
            }
        }
        if (start) pushPositions(session, false);
    }

    private void pushLoop() {
        long next = System.currentTimeMillis() + PUSH_MS;
        while (running) {
            try {
                Thread.sleep(Math.max(1, Math.min(200, next - System.currentTimeMillis())));
            } catch (InterruptedException e) {
                break;
            }
            long now = System.currentTimeMillis();
            for (Session session : sessions.values()) {
                if (now - session.lastSeen > SESSION_TIMEOUT_MS) {
                    sessions.remove(session.client);
                    continue;
                }
                stateChanges(session, now);
            }
            if (now < next) continue;
            next = now + PUSH_MS;
            for (Session session : sessions.values()) pushPositions(session, true);
        }
    }

    private void stateChanges(Session session, long now) {
        JsonArray changes = data.getAsJsonArray("stateChanges");
        for (int i = 0; i < changes.size(); i++) {
            JsonObject c = changes.get(i).getAsJsonObject();
            if (session.changesDone.contains(i) || now - session.loginAt < c.get("after").getAsLong() * 1000) continue;
            session.changesDone.add(i);
            int no = c.get("device").getAsInt();
            if (c.has("online")) sendOnline(no, c.get("online").getAsBoolean(), session.client);
            if (c.has("gps") && c.get("gps").getAsBoolean()) sendGpsFlag(no, session.client);
        }
    }

    /** One 06/09 packet with a record per followed device; with move, each vehicle first drives on for one push. */
    private void pushPositions(Session session, boolean move) {
        List<Integer> nos;
        synchronized (session.gps) {
            nos = new ArrayList<>(session.gps);
        }
        if (nos.isEmpty()) return;
        byte[] p = new byte[10 + nos.size() * 20 + 50];
        p[0] = 0x55;
        p[1] = 0x06;
        p[2] = 0x09;
        p[3] = session.s;
        p[9] = (byte) nos.size();
        for (int i = 0; i < nos.size(); i++) {
            int no = nos.get(i);
            JsonObject pos = device(no).getAsJsonObject("position");
            double[] at = session.positions.get(no);
            int speed = pos.get("speed").getAsInt();
            int dir = pos.get("dir").getAsInt();
            if (move && speed > 0) {
                double metres = speed / 3.6 * PUSH_MS / 1000.0;
                at[0] += metres * Math.cos(Math.toRadians(dir)) / 111320.0;
                at[1] += metres * Math.sin(Math.toRadians(dir)) / (111320.0 * Math.cos(Math.toRadians(at[0])));
                at[2] += metres;
            }
            int r = 10 + i * 20;
            put16(p, r, no);
            put32(p, r + 2, ddmm(at[0]));
            put32(p, r + 6, ddmm(at[1]));
            p[r + 10] = (byte) speed;
            p[r + 11] = (byte) pos.get("fuel").getAsInt();
            p[r + 12] = 1;
            put32(p, r + 13, (int) at[2]);
            p[r + 19] = (byte) (dir / 2);
        }
        send(p, p.length, session.client);
    }

    /** Decimal degrees as the client's int: ddmm.mmmm times 10^4. */
    static int ddmm(double degrees) {
        int d = (int) degrees;
        return (int) Math.round((d * 100 + (degrees - d) * 60) * 10000);
    }

    // ---- 0xA0 history query ----

    private static final Pattern TABLE = Pattern.compile("from\\s+gps_(\\d{8})\\s", Pattern.CASE_INSENSITIVE);
    private static final Pattern DEV = Pattern.compile("DevId\\s*=\\s*(\\d+)");
    private static final Pattern RANGE = Pattern.compile("between\\s+'([^']+)'\\s+and\\s+'([^']+)'", Pattern.CASE_INSENSITIVE);
    private static final Pattern EVERY = Pattern.compile("num\\s*%\\s*(\\d+)\\s*=\\s*(\\d+)");

    private void historyQuery(byte[] d, InetSocketAddress from) {
        int len = (d[40] & 0xFF) | ((d[41] & 0xFF) << 8);
        String json = new String(d, 42, Math.min(len, d.length - 42), StandardCharsets.ISO_8859_1);
        JsonObject q = JsonParser.parseString(json).getAsJsonObject();
        String sql = q.get("sql_cmd").getAsString();
        List<String> rows = "db_gpslib".equals(q.get("db_name").getAsString()) ? historyRows(sql) : new ArrayList<>();
        // one reply may carry at most what the client's 40980-byte buffer holds: split the rows over several
        int i = 0;
        do {
            JsonArray arr = new JsonArray();
            int size = 20;
            while (i < rows.size() && size + rows.get(i).length() + 10 < 40000) {
                JsonObject row = new JsonObject();
                row.addProperty("r", rows.get(i));
                arr.add(row);
                size += rows.get(i).length() + 10;
                i++;
            }
            JsonObject reply = new JsonObject();
            reply.add("data", arr);
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            byte[] p = new byte[42 + body.length];
            p[0] = 0x55;
            p[1] = (byte) 0xA0;
            p[2] = d[2];
            p[3] = d[3];
            p[4] = d[4];
            p[7] = d[7];
            put16(p, 40, body.length);
            System.arraycopy(body, 0, p, 42, body.length);
            send(p, p.length, from);
        } while (i < rows.size());
    }

    /** Rows "num,DevId,Lon*1e6,Lat*1e6,speed,dir,fuel,tremTime,mileage" of the day table, device and range the SQL names. */
    List<String> historyRows(String sql) {
        List<String> out = new ArrayList<>();
        Matcher table = TABLE.matcher(sql), dev = DEV.matcher(sql), range = RANGE.matcher(sql), every = EVERY.matcher(sql);
        if (!table.find() || !dev.find() || !range.find()) return out;
        int mod = 1, rest = 0;
        if (every.find()) {
            mod = Integer.parseInt(every.group(1));
            rest = Integer.parseInt(every.group(2));
        }
        int devId = Integer.parseInt(dev.group(1));
        JsonObject device = device(devId);
        if (device == null || !device.has("track")) return out;
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Date from, to, dayStart;
        try {
            from = full.parse(range.group(1));
            to = full.parse(range.group(2));
            dayStart = day.parse(table.group(1));
        } catch (ParseException e) {
            return out;
        }
        String date = new SimpleDateFormat("yyyy-MM-dd").format(dayStart);
        JsonArray track = device.getAsJsonArray("track");
        double mileage = device.has("position") ? device.getAsJsonObject("position").get("mileage").getAsDouble() : 0;
        int num = 0;
        for (int w = 0; w + 1 < track.size(); w++) {
            JsonObject a = track.get(w).getAsJsonObject(), b = track.get(w + 1).getAsJsonObject();
            long ta, tb;
            try {
                ta = full.parse(date + " " + a.get("time").getAsString()).getTime();
                tb = full.parse(date + " " + b.get("time").getAsString()).getTime();
            } catch (ParseException e) {
                return out;
            }
            double lat0 = a.get("lat").getAsDouble(), lon0 = a.get("lon").getAsDouble();
            double lat1 = b.get("lat").getAsDouble(), lon1 = b.get("lon").getAsDouble();
            int dir = (int) Math.round((Math.toDegrees(Math.atan2((lon1 - lon0) * Math.cos(Math.toRadians(lat0)), lat1 - lat0)) + 360) % 360);
            double segment = Math.hypot((lat1 - lat0) * 111320.0, (lon1 - lon0) * 111320.0 * Math.cos(Math.toRadians(lat0)));
            // a record every 10 s; the last waypoint closes the track
            List<Long> times = new ArrayList<>();
            for (long t = ta; t < tb; t += 10000) times.add(t);
            if (w + 2 == track.size()) times.add(tb);
            for (long t : times) {
                double f = (t - ta) / (double) (tb - ta);
                if (t < from.getTime() || t > to.getTime()) continue;
                num++;
                if (num % mod != rest % mod) continue;
                int speed = (int) Math.round(a.get("speed").getAsDouble() + f * (b.get("speed").getAsDouble() - a.get("speed").getAsDouble()));
                int fuel = (int) Math.round(a.get("fuel").getAsDouble() + f * (b.get("fuel").getAsDouble() - a.get("fuel").getAsDouble()));
                out.add(num + "," + devId + "," + Math.round((lon0 + f * (lon1 - lon0)) * 1e6) + ","
                        + Math.round((lat0 + f * (lat1 - lat0)) * 1e6) + "," + speed + "," + dir + "," + fuel + ","
                        + full.format(new Date(t)) + "," + Math.round(mileage + f * segment));
            }
            mileage += segment;
        }
        return out;
    }

    // ---- helpers ----

    JsonObject device(int no) {
        for (JsonElement e : data.getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("no").getAsInt() == no) return e.getAsJsonObject();
        }
        return null;
    }

    static int u16(byte[] d, int at) {
        return (d[at] & 0xFF) | ((d[at + 1] & 0xFF) << 8);
    }

    static void put16(byte[] d, int at, int v) {
        d[at] = (byte) v;
        d[at + 1] = (byte) (v >> 8);
    }

    static void put32(byte[] d, int at, int v) {
        d[at] = (byte) v;
        d[at + 1] = (byte) (v >> 8);
        d[at + 2] = (byte) (v >> 16);
        d[at + 3] = (byte) (v >> 24);
    }

    static void ascii(byte[] d, int at, String s, int max) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, d, at, Math.min(max, b.length));
    }

    static String cString(byte[] d, int at, int max) {
        int end = at;
        while (end < at + max && end < d.length && d[end] != 0) end++;
        return new String(d, at, end - at, StandardCharsets.UTF_8);
    }
}
