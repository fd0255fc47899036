// Stand-in for the 808 platform's command server, written for this project. It speaks TWSP over TCP on 127.0.0.1
// exactly as the client (pro808.services.MessageBuilder / pro808.entity.MessageParser and the entity classes) builds
// and reads it, and answers from what the client sends and from its data file (standin/p808/fleet.json: users,
// groups, vehicles with positions, alarms, media). Photos listed by the media query are drawn on request and served
// over HTTP on a second loopback port.
package standin.p808;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CommandServer {
    // request / reply type ids, as MessageBuilder writes them
    public static final int HEARTBEAT = 0x1001, MEDIA_SERVER = 0x1100, LOGIN = 0x2001, REGION_REPORT = 0x2105,
            TRACK = 0x3203, MEDIA_LIST = 0x3217, RFID = 0x3269, SEND_TEXT = 0xA208, PTZ = 0xA209, ACK = 0x1000;
    // pushes
    public static final int PUSH_ONLINE = 0x1007, PUSH_POSITION = 0x1008, PUSH_ALARM = 0x1009;

    private final JsonObject fleet;
    private final String mediaHost;
    private final int mediaPort;
    private final long startSeconds = System.currentTimeMillis() / 1000;

    private final List<Twsp.Frame> received = new CopyOnWriteArrayList<>();
    private final List<JsonObject> fences = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService pusher;
    private ServerSocket server;
    private ServerSocket http;
    private volatile boolean running;
    private volatile long pushIntervalMs = 1000;
    private volatile boolean splitWrites;
    private int transNo;

    public CommandServer(String mediaHost, int mediaPort) {
        this("/standin/p808/fleet.json", mediaHost, mediaPort);
    }

    public CommandServer(String fleetResource, String mediaHost, int mediaPort) {
        try (InputStream in = CommandServer.class.getResourceAsStream(fleetResource)) {
            fleet = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.mediaHost = mediaHost;
        this.mediaPort = mediaPort;
    }

    /** Writes each frame in two parts, a pause between them, as a slow network delivers it. */
    public void setSplitWrites(boolean split) {
        splitWrites = split;
    }

    public void setPushInterval(long ms) {
        pushIntervalMs = ms;
    }

    public synchronized void start(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        http = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        running = true;
        pusher = Executors.newScheduledThreadPool(1);
        spawn("808-accept", () -> {
            while (running) {
                try {
                    Socket s = server.accept();
                    clients.add(s);
                    spawn("808-client", () -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
        spawn("808-http", () -> {
            while (running) {
                try (Socket s = http.accept()) {
                    servePicture(s);
                } catch (IOException e) {
                    if (http.isClosed()) return;
                }
            }
        });
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int getHttpPort() {
        return http.getLocalPort();
    }

    public synchronized void stop() {
        running = false;
        if (pusher != null) pusher.shutdownNow();
        try {
            if (server != null) server.close();
            if (http != null) http.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        for (Thread t : threads) {
            try {
                t.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Every frame received so far, in order (type + body). */
    public List<Twsp.Frame> received() {
        return new ArrayList<>(received);
    }

    /** Received frames of one type. */
    public List<Twsp.Frame> received(int type) {
        List<Twsp.Frame> out = new ArrayList<>();
        for (Twsp.Frame f : received) if (f.type == type) out.add(f);
        return out;
    }

    /** Fence points reported (0x2105) and accepted. */
    public List<JsonObject> fences() {
        return Collections.unmodifiableList(fences);
    }

    private void spawn(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    // ---- the command link ----

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            Twsp.Frame f;
            while (running && (f = Twsp.read(in)) != null) {
                received.add(f);
                answer(f, out);
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void send(OutputStream out, byte[] frame) throws IOException {
        synchronized (out) {
            if (splitWrites) {
                out.write(frame, 0, 10);
                out.flush();
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                out.write(frame, 10, frame.length - 10);
            } else {
                out.write(frame);
            }
            out.flush();
        }
    }

    private synchronized int nextTransNo() {
        return transNo++;
    }

    private void answer(Twsp.Frame f, OutputStream out) throws IOException {
        switch (f.type) {
            case LOGIN:
                login(f.param(), out);
                break;
            case MEDIA_SERVER: {
                JsonObject p = new JsonObject();
                p.addProperty("ERRORCODE", 0);
                p.addProperty("SERVERPORT", mediaPort);
                p.addProperty("OUTSERVERIP", mediaHost);
                p.addProperty("INNERSERVERIP", mediaHost);
                send(out, Twsp.jsonFrame(MEDIA_SERVER, nextTransNo(), wrap(p)));
                break;
            }
            case TRACK:
                send(out, Twsp.jsonFrame(TRACK, nextTransNo(), wrap(track(f.param()))));
                break;
            case RFID: {
                JsonObject v = vehicle(Integer.parseInt(f.param().get("VEHICLEID").getAsString()));
                JsonObject p = new JsonObject();
                p.addProperty("RFIDS", v == null ? "" : v.get("rfid").getAsString());
                send(out, Twsp.jsonFrame(RFID, nextTransNo(), wrap(p)));
                break;
            }
            case REGION_REPORT: {
                JsonObject q = f.param();
                boolean ok = q.get("NAME").getAsString().trim().length() > 0 && q.get("RADIUS").getAsDouble() > 0
                        && Math.abs(q.get("CENTERY").getAsDouble()) <= 90 && Math.abs(q.get("CENTERX").getAsDouble()) <= 180;
                if (ok) fences.add(q);
                JsonObject p = new JsonObject();
                p.addProperty("ERRORCODE", ok ? 0 : 1);
                send(out, Twsp.jsonFrame(REGION_REPORT, nextTransNo(), wrap(p)));
                break;
            }
            case MEDIA_LIST:
                send(out, Twsp.jsonFrame(MEDIA_LIST, nextTransNo(), wrap(mediaPage(f.param()))));
                break;
            case SEND_TEXT:
            case PTZ: {
                JsonObject q = f.param();
                JsonObject p = new JsonObject();
                p.addProperty("MSGID", f.type);
                p.addProperty("ERRORCODE", q != null && vehicle(q.get("VEHICLEID").getAsInt()) != null ? 0 : 1);
                send(out, Twsp.jsonFrame(ACK, nextTransNo(), wrap(p)));
                break;
            }
            default:
                // heartbeat and anything else: no reply
                break;
        }
    }

    private static String wrap(JsonObject param) {
        JsonObject o = new JsonObject();
        o.add("HEAD", null);
        o.add("PARAM", param);
        return new Gson().newBuilder().serializeNulls().create().toJson(o);
    }

    private void login(JsonObject q, OutputStream out) throws IOException {
        String name = q.get("USERNAME").getAsString();
        String password = decodePassword(q.get("PASSWORD").getAsString());
        JsonObject user = null;
        for (JsonElement e : fleet.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("USERNAME").getAsString().equals(name) && u.get("PASSWORD").getAsString().equals(password)) user = u;
        }
        JsonObject p = new JsonObject();
        p.addProperty("ERRORCODE", user == null ? 2 : 0);
        p.addProperty("USERID", user == null ? 0 : user.get("USERID").getAsInt());
        p.addProperty("CMDIDLIST", user == null ? "" : user.get("CMDIDLIST").getAsString());
        JsonArray groups = new JsonArray();
        JsonArray cars = new JsonArray();
        if (user != null) {
            groups = fleet.getAsJsonArray("groups").deepCopy();
            for (JsonElement e : fleet.getAsJsonArray("vehicles")) {
                JsonObject car = new JsonObject();
                for (String k : e.getAsJsonObject().keySet()) {
                    if (Character.isUpperCase(k.charAt(0))) car.add(k, e.getAsJsonObject().get(k));
                }
                cars.add(car);
            }
        }
        p.add("GROUPLIST", groups);
        p.add("CARINFOS", cars);
        send(out, Twsp.gzipJsonFrame(LOGIN, nextTransNo(), wrap(p)));
        if (user != null) startPushes(out);
    }

    /** The client's PASSWORD: "@n" per GBK byte, n = byte + key byte (pro808.codec.TextCodec). */
    String decodePassword(String encoded) {
        byte[] key = fleet.get("passwordKey").getAsString().getBytes(StandardCharsets.US_ASCII);
        Matcher m = Pattern.compile("@(\\d+)").matcher(encoded);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int i = 0;
        while (m.find()) {
            b.write(Integer.parseInt(m.group(1)) - (key[i++ % key.length] & 255));
        }
        return new String(b.toByteArray(), Twsp.GBK);
    }

    // ---- pushes: online state, moving positions, alarms ----

    private void startPushes(OutputStream out) {
        final int[] tick = {0};
        pusher.execute(() -> {
            try {
                for (JsonElement e : fleet.getAsJsonArray("vehicles")) {
                    send(out, Twsp.frame(PUSH_ONLINE, nextTransNo(), onlineRecord(e.getAsJsonObject())));
                }
            } catch (IOException ignored) {
            }
        });
        pusher.scheduleWithFixedDelay(() -> {
            try {
                int k = ++tick[0];
                send(out, Twsp.frame(PUSH_POSITION, nextTransNo(), positions(k)));
                if (k == 1) send(out, Twsp.frame(PUSH_ALARM, nextTransNo(), alarms()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }, 200, pushIntervalMs, TimeUnit.MILLISECONDS);
    }

    private byte[] onlineRecord(JsonObject v) {
        byte[] b = new byte[111];
        Twsp.putShortBE(b, 0, 1);
        Twsp.putIntLE(b, 2, v.get("VEHICLEID").getAsInt());
        Twsp.putString(b, 6, 16, v.get("DEVICENO").getAsString());
        Twsp.putString(b, 22, 16, v.get("VEHICLELICENSE").getAsString());
        b[38] = (byte) v.get("PLATECOLOR").getAsInt();
        b[39] = (byte) v.get("CHANNELNUM").getAsInt();
        Twsp.putShortBE(b, 40, v.get("DEVICETYPE").getAsInt());
        Twsp.putString(b, 42, 64, v.get("SIMCARD").getAsString());
        b[106] = (byte) v.get("ONLINESTATUS").getAsInt();
        Twsp.putIntLE(b, 107, (int) (System.currentTimeMillis() / 1000));
        return b;
    }

    /** Where a vehicle is at step k: it moves a little along its heading each step (speed 0 stays put). */
    static double[] positionAt(JsonObject v, int k) {
        double rad = Math.toRadians(v.get("angle").getAsInt());
        double step = v.get("speed").getAsInt() > 0 ? 0.0002 * k : 0;
        return new double[]{v.get("lat").getAsDouble() + step * Math.cos(rad), v.get("lon").getAsDouble() + step * Math.sin(rad)};
    }

    private static void gpsRecord(byte[] b, int off, JsonObject v, int time, double[] pos, int speed) {
        Twsp.putIntBE(b, off, v.get("VEHICLEID").getAsInt());
        Twsp.putIntBE(b, off + 4, time);
        Twsp.putIntBE(b, off + 8, 0);
        Twsp.putIntBE(b, off + 12, 3);
        Twsp.putIntBE(b, off + 16, (int) Math.round(pos[0] * 1e6));
        Twsp.putIntBE(b, off + 20, (int) Math.round(pos[1] * 1e6));
        Twsp.putShortBE(b, off + 24, 30);
        Twsp.putShortBE(b, off + 26, speed);
        Twsp.putShortBE(b, off + 28, v.get("angle").getAsInt());
        b[off + 30] = 25;
        b[off + 31] = 9;
        Twsp.putIntBE(b, off + 32, v.get("mileage").getAsInt());
        Twsp.putShortBE(b, off + 36, speed);
        Twsp.putShortBE(b, off + 38, 500);
    }

    private byte[] positions(int k) {
        List<JsonObject> online = new ArrayList<>();
        for (JsonElement e : fleet.getAsJsonArray("vehicles")) {
            if (e.getAsJsonObject().get("ONLINESTATUS").getAsInt() == 1) online.add(e.getAsJsonObject());
        }
        byte[] b = new byte[2 + 42 * online.size()];
        Twsp.putShortBE(b, 0, online.size());
        int now = (int) (System.currentTimeMillis() / 1000);
        for (int i = 0; i < online.size(); i++) {
            JsonObject v = online.get(i);
            gpsRecord(b, 2 + 42 * i, v, now, positionAt(v, k), v.get("speed").getAsInt());
        }
        return b;
    }

    private byte[] alarms() {
        JsonArray list = fleet.getAsJsonArray("alarms");
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(1);
        o.write(list.size() & 0xFF);
        o.write(list.size() >> 8);
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            JsonObject v = vehicle(a.get("VEHICLEID").getAsInt());
            byte[] r = new byte[22 + 38 + 1 + 38];
            Twsp.putIntLE(r, 0, a.get("VEHICLEID").getAsInt());
            r[4] = (byte) a.get("source").getAsInt();
            Twsp.putIntLE(r, 5, (int) (startSeconds - 60L * a.get("minutesAgo").getAsInt()));
            Twsp.putIntLE(r, 9, (int) Math.round(v.get("lat").getAsDouble() * 1e6));
            Twsp.putIntLE(r, 13, (int) Math.round(v.get("lon").getAsDouble() * 1e6));
            Twsp.putShortBE(r, 17, 30);
            Twsp.putShortBE(r, 19, v.get("angle").getAsInt());
            r[21] = 1;
            Twsp.putShortLE(r, 22, a.get("code").getAsInt());
            Twsp.putString(r, 24, 36, a.get("text").getAsString());
            r[60] = 0;
            o.write(r, 0, r.length);
        }
        return o.toByteArray();
    }

    // ---- queries ----

    private JsonObject vehicle(int id) {
        for (JsonElement e : fleet.getAsJsonArray("vehicles")) {
            if (e.getAsJsonObject().get("VEHICLEID").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** 0x3203: one point a minute from STARTTIME to ENDTIME (at most 500), driving from the vehicle's position. */
    private JsonObject track(JsonObject q) {
        JsonObject v = vehicle(q.get("VEHICLEID").getAsInt());
        long start = q.get("STARTTIME").getAsLong();
        long end = q.get("ENDTIME").getAsLong();
        int count = v == null || end < start ? 0 : (int) Math.min(500, (end - start) / 60 + 1);
        long stepSeconds = count > 1 ? Math.max(60, (end - start) / (count - 1)) : 60;
        byte[] data = new byte[42 * count];
        for (int i = 0; i < count; i++) {
            double[] pos = positionAt(v, i * 3);
            gpsRecord(data, 42 * i, v, (int) (start + i * stepSeconds), pos, 300 + (i % 5) * 40);
        }
        JsonObject p = new JsonObject();
        p.addProperty("SEQNO", 1);
        p.addProperty("COUNT", count);
        p.addProperty("DATA", new String(Twsp.base64(Twsp.gzip(data)), Twsp.GBK));
        return p;
    }

    /** 0x3217: the media items of the vehicles, channel, alarm flag and times asked, one page of PAGECOUNT. */
    private JsonObject mediaPage(JsonObject q) {
        List<Integer> ids = new ArrayList<>();
        if (q.has("VEHICLEIDLIST") && q.get("VEHICLEIDLIST").isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray("VEHICLEIDLIST")) ids.add(e.getAsInt());
        }
        long start = q.get("STARTTIME").getAsLong();
        long end = q.get("ENDTIME").getAsLong();
        int channel = q.get("CHANNELNUMBER").getAsInt();
        int alarm = q.get("ALARMMETHOD").getAsInt();
        int page = Math.max(1, q.get("PAGEINDEX").getAsInt());
        int perPage = q.get("PAGECOUNT").getAsInt();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : fleet.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            long t = startSeconds - 60L * m.get("minutesAgo").getAsInt();
            if ((ids.isEmpty() || ids.contains(m.get("VEHICLEID").getAsInt())) && t >= start && t <= end
                    && (channel <= 0 || m.get("CHANNEL").getAsInt() == channel)
                    && (alarm < 0 || m.get("ISALARM").getAsInt() == alarm)) hits.add(m);
        }
        JsonArray infos = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) {
            JsonObject m = hits.get(i);
            JsonObject v = vehicle(m.get("VEHICLEID").getAsInt());
            long t = startSeconds - 60L * m.get("minutesAgo").getAsInt();
            JsonObject info = new JsonObject();
            info.addProperty("VEHICLEID", m.get("VEHICLEID").getAsInt());
            info.addProperty("MEDIATIME", t);
            info.addProperty("LAT", (int) Math.round(v.get("lat").getAsDouble() * 1e6));
            info.addProperty("LNG", (int) Math.round(v.get("lon").getAsDouble() * 1e6));
            info.addProperty("PATH", "http://127.0.0.1:" + getHttpPort() + "/media/" + m.get("VEHICLEID").getAsInt()
                    + "_" + m.get("CHANNEL").getAsInt() + "_" + t + ".png");
            info.addProperty("ISALARM", m.get("ISALARM").getAsInt());
            infos.add(info);
        }
        JsonObject p = new JsonObject();
        p.addProperty("TOTAL", hits.size());
        p.add("INFOS", infos);
        return p;
    }

    // ---- photos over HTTP ----

    private void servePicture(Socket s) throws IOException {
        java.io.BufferedReader reader = new java.io.BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
        String line = reader.readLine();
        for (String h = line; h != null && !h.isEmpty(); ) h = reader.readLine();
        Matcher m = Pattern.compile("GET /media/(\\d+)_(\\d+)_(\\d+)\\.png").matcher(line == null ? "" : line);
        OutputStream out = s.getOutputStream();
        if (!m.find() || vehicle(Integer.parseInt(m.group(1))) == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        byte[] png = drawPhoto(vehicle(Integer.parseInt(m.group(1))), Integer.parseInt(m.group(2)), Long.parseLong(m.group(3)));
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(png);
        out.flush();
    }

    /** A 320x240 picture naming the vehicle, channel and time (a camera snapshot stand-in). */
    static byte[] drawPhoto(JsonObject v, int channel, long time) throws IOException {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(40 + 50 * (channel % 4), 90, 160 - 30 * (channel % 4)));
        g.fillRect(0, 0, 320, 240);
        g.setColor(new Color(70, 70, 70));
        g.fillRect(0, 150, 320, 90);
        g.setColor(Color.WHITE);
        for (int x = 0; x < 320; x += 40) g.fillRect(x + 10, 192, 20, 4);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(v.get("VEHICLELICENSE").getAsString() + "  CH" + channel, 12, 34);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        g.drawString(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time * 1000)), 12, 58);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }
}
