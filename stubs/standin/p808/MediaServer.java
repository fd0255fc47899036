// Stand-in for the 808 media server, written for this project. It speaks the media link as the client's
// pro808.services.MessageBuilder builds it and TcpMediaService / MediaResponseMsg / FlvVideoParser read it: TWSP frames
// (Base64 GBK JSON, see Twsp) for media login 0x2002 (ack 0x1000), open live 0xF003, close / switch stream 0xF004,
// record list 0xF005 (reply 0x0005), playback start 0xF006 and playback control 0xF007; video and audio go back as
// JT/T 1078 RTP packets made by MediaStream (H.264 it encodes with JCodec from pictures it draws, G.711 A-law of a
// tone it generates). It answers from what the client sends and from its data file media.json (recordings per
// vehicle, channel and time range). Listens on 127.0.0.1 only; every thread ends on stop().
package standin.p808;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaServer {
    // request / reply type ids, as MessageBuilder writes them (TYPE_*)
    public static final int ACK = 0x1000, LOGIN = 0x2002, OPEN = 0xF003, CONTROL = 0xF004, RECORD_LIST = 0xF005,
            RECORD_LIST_REPLY = 0x0005, PLAYBACK = 0xF006, PLAYBACK_CONTROL = 0xF007;
    // ack error codes
    static final int OK = 0, BAD_LOGIN = 1, NOT_LOGGED_IN = 2, BAD_REQUEST = 3, NO_RECORDING = 4;

    private final JsonArray recordings;
    private final List<Twsp.Frame> received = new CopyOnWriteArrayList<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private volatile boolean running;

    public MediaServer() {
        this("/standin/p808/media.json");
    }

    public MediaServer(String dataResource) {
        try (InputStream in = MediaServer.class.getResourceAsStream(dataResource)) {
            recordings = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("recordings");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void start(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        running = true;
        spawn("808-media-accept", () -> {
            while (running) {
                try {
                    Connection c = new Connection(server.accept());
                    connections.add(c);
                    spawn("808-media-client", c::serve);
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized void stop() {
        running = false;
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) c.close();
        for (Thread t : threads) {
            try {
                t.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Every TWSP frame received so far, in order. */
    public List<Twsp.Frame> received() {
        return new ArrayList<>(received);
    }

    public List<Twsp.Frame> received(int type) {
        List<Twsp.Frame> out = new ArrayList<>();
        for (Twsp.Frame f : received) if (f.type == type) out.add(f);
        return out;
    }

    /** The streams running now, e.g. "live 1001/1 sub video audio". */
    public List<String> streams() {
        List<String> out = new ArrayList<>();
        for (Connection c : connections) {
            for (MediaStream s : c.streams.values()) if (s.isRunning()) out.add(s.toString());
        }
        return out;
    }

    private void spawn(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    /** One client on the media link: its login state and its streams. */
    private final class Connection {
        final Socket socket;
        final OutputStream out;
        final Map<String, MediaStream> streams = new ConcurrentHashMap<>();
        boolean loggedIn;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new BufferedOutputStream(socket.getOutputStream());
        }

        void serve() {
            try (InputStream in = socket.getInputStream()) {
                Twsp.Frame f;
                while (running && (f = Twsp.read(in)) != null) {
                    received.add(f);
                    try {
                        handle(f);
                    } catch (RuntimeException e) {
                        // not JSON, or a field missing or of the wrong kind
                        ack(f, BAD_REQUEST);
                    }
                }
            } catch (IOException ignored) {
                // connection closed
            } finally {
                close();
            }
        }

        synchronized void send(byte[] data) throws IOException {
            out.write(data);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            for (MediaStream s : streams.values()) s.stop();
        }

        void ack(Twsp.Frame f, int error) throws IOException {
            send(Twsp.jsonFrame(ACK, f.transNo, "{\"HEAD\":null,\"PARAM\":{\"MSGID\":" + f.type + ",\"ERRORCODE\":" + error + "}}"));
        }

        void handle(Twsp.Frame f) throws IOException {
            JsonObject p = f.param();
            if (f.type == LOGIN) {
                // the client sends the user id it got at the platform login, and its account ("USERNANME", sic)
                loggedIn = p != null && p.has("USERID") && p.get("USERID").getAsInt() > 0
                        && p.has("USERNANME") && !p.get("USERNANME").getAsString().isEmpty();
                ack(f, loggedIn ? OK : BAD_LOGIN);
                return;
            }
            if (!loggedIn) {
                ack(f, NOT_LOGGED_IN);
                return;
            }
            if (p == null) {
                ack(f, BAD_REQUEST);
                return;
            }
            switch (f.type) {
                case OPEN:
                    ack(f, openLive(p));
                    break;
                case CONTROL:
                    ack(f, control(p));
                    break;
                case RECORD_LIST:
                    send(Twsp.jsonFrame(RECORD_LIST_REPLY, f.transNo, recordList(p, f.transNo).toString()));
                    break;
                case PLAYBACK:
                    ack(f, playback(p));
                    break;
                case PLAYBACK_CONTROL:
                    ack(f, playbackControl(p));
                    break;
                default:
                    ack(f, BAD_REQUEST);
            }
        }

        private void startStream(String key, MediaStream s) {
            MediaStream old = streams.put(key, s);
            if (old != null) old.stop();
            s.start();
        }

        private void endStream(String key) {
            MediaStream old = streams.remove(key);
            if (old != null) old.stop();
        }

        /** 0xF003: DATATYPE 0 audio and video, 1 video, 2-4 audio only; STREAMTYPE 0 main, 1 sub. */
        private int openLive(JsonObject p) {
            int channel = p.get("CHANNEL").getAsInt();
            int dataType = p.has("DATATYPE") ? p.get("DATATYPE").getAsInt() : 0;
            if (channel < 1 || dataType > 4) return BAD_REQUEST;
            int vehicle = p.get("VEHICLEID").getAsInt();
            startStream("live/" + vehicle + "/" + channel, new MediaStream(str(p, "DEVICENO"), vehicle, channel,
                    str(p, "VEHICLELICENSE"), p.get("STREAMTYPE").getAsInt() == 0, dataType <= 1, dataType != 1, -1, -1,
                    this::send));
            return OK;
        }

        /** 0xF004: CTRLFLAG 0 close the channel, 1 switch to stream SWICH / SWITCH, 2 pause, 3 resume. */
        private int control(JsonObject p) {
            String key = "live/" + p.get("VEHICLEID").getAsInt() + "/" + p.get("CHANNEL").getAsInt();
            MediaStream s = streams.get(key);
            int flag = p.get("CTRLFLAG").getAsInt();
            if (flag == 0) {
                endStream(key);
                return OK;
            }
            if (s == null) return BAD_REQUEST;
            if (flag == 1) {
                JsonElement to = p.has("SWICH") ? p.get("SWICH") : p.get("SWITCH");
                startStream(key, new MediaStream(new String(bcd(s.sim)), s.vehicleId, s.channel, s.plate,
                        to != null && to.getAsInt() == 0, s.video, s.audio, -1, -1, this::send));
            } else if (flag == 2 || flag == 3) {
                s.setPaused(flag == 2);
            }
            return OK;
        }

        /** 0xF006: plays the recording of that vehicle and channel that holds the start time asked. */
        private int playback(JsonObject p) {
            int vehicle = p.get("VEHICLEID").getAsInt();
            int channel = p.get("CHANNEL").getAsInt();
            long from = p.get("STARTTIME").getAsLong();
            long to = p.get("ENDTIME").getAsLong();
            for (JsonElement e : recordings) {
                JsonObject r = e.getAsJsonObject();
                long rs = seconds(r, "start"), re = seconds(r, "end");
                if (r.get("vehicleId").getAsInt() == vehicle && r.get("channel").getAsInt() == channel && from < re && rs <= from) {
                    int videoType = r.get("videoType").getAsInt();
                    startStream("playback/" + vehicle + "/" + channel, new MediaStream(str(p, "DEVICENO"), vehicle, channel,
                            str(p, "VEHICLELICENSE"), r.get("streamType").getAsInt() == 0, videoType != 1,
                            videoType == 0 || videoType == 1, from, to > from ? Math.min(to, re) : re, this::send));
                    return OK;
                }
            }
            return NO_RECORDING;
        }

        /** 0xF007: CTRLFLAG 0 play, 1 pause, 2 end. */
        private int playbackControl(JsonObject p) {
            String key = "playback/" + p.get("VEHICLEID").getAsInt() + "/" + p.get("CHANNEL").getAsInt();
            int flag = p.get("CTRLFLAG").getAsInt();
            MediaStream s = streams.get(key);
            if (flag == 2) {
                endStream(key);
            } else if (s != null && flag <= 1) {
                s.setPaused(flag == 1);
            } else {
                return BAD_REQUEST;
            }
            return OK;
        }
    }

    /** 0x0005: the recordings of the vehicle and channel asked (channel 0: all) that overlap the range asked. */
    JsonObject recordList(JsonObject q, int seqNo) {
        int vehicle = q.get("VEHICLEID").getAsInt();
        int channel = q.get("CHANNEL").getAsInt();
        long from = q.get("STARTTIME").getAsLong();
        long to = q.get("ENDTIME").getAsLong();
        JsonArray items = new JsonArray();
        for (JsonElement e : recordings) {
            JsonObject r = e.getAsJsonObject();
            long rs = seconds(r, "start"), re = seconds(r, "end");
            if (r.get("vehicleId").getAsInt() != vehicle || (channel != 0 && r.get("channel").getAsInt() != channel)
                    || rs >= to || re <= from) continue;
            int streamType = r.get("streamType").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("CHANNEL", r.get("channel").getAsInt());
            item.addProperty("ALARMTYPE", r.get("alarmType").getAsInt());
            item.addProperty("VIDEOTYPE", r.get("videoType").getAsInt());
            item.addProperty("STREAMTYPE", streamType);
            item.addProperty("STORAGE", r.get("storage").getAsInt());
            // main stream about 512 kbit/s, sub stream about 128 kbit/s
            item.addProperty("SIZE", (re - rs) * (streamType == 0 ? 64000 : 16000));
            item.addProperty("STARTTIME", rs);
            item.addProperty("ENDTIME", re);
            items.add(item);
        }
        JsonObject param = new JsonObject();
        param.addProperty("ERRORCODE", 0);
        param.addProperty("SEQNO", seqNo);
        param.addProperty("VEHICLEID", vehicle);
        param.addProperty("TOTAL", items.size());
        param.addProperty("PACKINDEX", 1);
        param.addProperty("VEHICLELICENSE", str(q, "VEHICLELICENSE"));
        param.addProperty("PLATECOLOR", q.has("PLATECOLOR") ? q.get("PLATECOLOR").getAsInt() : 0);
        param.add("ITEMLIST", items);
        JsonObject body = new JsonObject();
        body.add("HEAD", null);
        body.add("PARAM", param);
        return body;
    }

    static long seconds(JsonObject r, String key) {
        return Instant.parse(r.get(key).getAsString()).getEpochSecond();
    }

    static String str(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : "";
    }

    static char[] bcd(byte[] b) {
        char[] c = new char[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            c[2 * i] = (char) ('0' + ((b[i] >> 4) & 0xF));
            c[2 * i + 1] = (char) ('0' + (b[i] & 0xF));
        }
        return c;
    }
}
