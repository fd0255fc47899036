// Stand-in for the CMS server's media part (live video, audio, PTZ, talk, recording lists and playback), written for
// this project: it answers from what the client sends and from its data file (fleet.json, read through CmsServer.data()).
// Video is H.264 that it encodes with JCodec's encoder from pictures it draws (a moving bar and the channel number, and
// for playback the recording's clock); audio is G.711 A-law of a tone it generates.
package standin.cms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CmsMedia {
    /** Picture size of every stream: CIF, resolution code 0 in the fragment header. */
    static final int WIDTH = 352;
    static final int HEIGHT = 288;
    static final int FPS = 5;
    /** Largest H.264 payload in one datagram. */
    static final int FRAGMENT = 1400;
    /** Recordings listed in one 04/15 page. */
    static final int PAGE = 10;

    private final CmsServer server;
    private final Map<String, Stream> streams = new ConcurrentHashMap<>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<byte[]> ptz = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<byte[]> talk = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile boolean stopped;

    public CmsMedia(CmsServer server) {
        this.server = server;
    }

    /** What the client asked for, in order: "video-open 1 0", "audio-close 1 2", "playback-stop 1", ... */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The PTZ packets received (20 bytes each, as sent). */
    public List<byte[]> ptzPackets() {
        synchronized (ptz) {
            return new ArrayList<>(ptz);
        }
    }

    /** The talk packets received (0x55 0x05 header plus G.711 frames, as sent). */
    public List<byte[]> talkPackets() {
        synchronized (talk) {
            return new ArrayList<>(talk);
        }
    }

    /** Number of video frames (live or playback) sent so far for a device and channel. */
    public int framesSent(int device, int channel) {
        int n = 0;
        for (Stream s : streams.values()) {
            if (s.device == device && s.channel == channel && !(s instanceof AudioStream)) {
                n += s.frames;
            }
        }
        return n;
    }

    public void onPacket(byte[] data, int length, InetSocketAddress from) {
        if (stopped || length < 3 || data[0] != 0x55) {
            return;
        }
        int cmd = data[1] & 0xFF;
        int sub = data[2] & 0xFF;
        if (cmd == 0x01 && (sub == 1 || sub == 2) && length >= 10) {
            int device = u16(data, 3);
            int channel = data[5] & 0xFF;
            int kind = data[7] & 0xFF;
            // Opens carry 01 (video) or 03 (audio) in byte 7; closes carry 00 (video) or 01 (audio).
            boolean audio = sub == 1 ? kind == 3 : kind == 1;
            boolean video = sub == 1 ? kind == 1 : kind == 0;
            if (!audio && !video) {
                return;
            }
            String key = (audio ? "audio " : "video ") + device + " " + channel;
            event((audio ? "audio-" : "video-") + (sub == 1 ? "open " : "close ") + device + " " + channel);
            if (sub == 1) {
                if (!hasChannel(device, channel)) {
                    return;
                }
                Stream old = streams.get(key);
                if (old != null && old.isAlive()) {
                    old.to = from; // a re-open keeps the running stream (and its fragment sequence)
                } else {
                    Stream s = audio ? new AudioStream(device, channel, from) : new LiveStream(device, channel, from);
                    streams.put(key, s);
                    s.start();
                }
            } else {
                end(key);
            }
        } else if (cmd == 0x08 && sub == 0x01 && length >= 20) {
            ptz.add(java.util.Arrays.copyOf(data, length));
            event("ptz " + u16(data, 4) + " " + (data[11] & 0xFF) + " " + hex(data, 12, 4));
        } else if (cmd == 0x05 && length >= 10) {
            talk.add(java.util.Arrays.copyOf(data, length));
            event("talk " + u16(data, 3) + " " + u16(data, 8));
        } else if (cmd == 0x04 && sub == 0x05 && length >= 20) {
            int device = u16(data, 3);
            int channel = data[6] & 0xFF;
            event("file-list " + device + " " + channel);
            sendFileList(device, channel, time(data, 8), time(data, 14), from);
        } else if (cmd == 0x04 && sub == 0x03 && length >= 23) {
            int device = u16(data, 3);
            int channel = data[6] & 0xFF;
            event("playback-start " + device + " " + channel);
            startPlayback(device, channel, time(data, 8), time(data, 14), data[5], from);
        } else if (cmd == 0x04 && sub == 0x02 && length >= 6) {
            int device = u16(data, 3);
            event("playback-stop " + device);
            for (String key : new ArrayList<>(streams.keySet())) {
                if (key.startsWith("playback " + device + " ")) {
                    end(key);
                }
            }
        }
    }

    public void stop() {
        stopped = true;
        for (String key : new ArrayList<>(streams.keySet())) {
            end(key);
        }
    }

    private void end(String key) {
        Stream s = streams.remove(key);
        if (s != null) {
            s.running = false;
            s.interrupt();
            try {
                s.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void event(String e) {
        events.add(e);
    }

    // ---- data file -------------------------------------------------------------------------------------------

    /** True unless the data file lists the device with fewer channels (or does not list it at all). */
    private boolean hasChannel(int device, int channel) {
        JsonObject data = server.data();
        if (data == null || !data.has("devices")) {
            return true;
        }
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (intOf(d, "no", "deviceNo") == device) {
                int channels = intOf(d, "channels", "channelCount");
                return channels < 0 || channel < channels;
            }
        }
        return false;
    }

    private static int intOf(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && o.get(n).isJsonPrimitive()) {
                return o.get(n).getAsInt();
            }
        }
        return -1;
    }

    /** Recordings of this device and channel that overlap [from, to], in start order. */
    List<Recording> recordings(int device, int channel, Date from, Date to) {
        List<Recording> out = new ArrayList<>();
        JsonObject data = server.data();
        JsonArray list = data == null ? null : data.getAsJsonArray("recordings");
        if (list == null) {
            return out;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            try {
                Recording rec = new Recording(r.get("device").getAsInt(), r.get("channel").getAsInt(),
                        f.parse(r.get("start").getAsString()), f.parse(r.get("end").getAsString()));
                if (rec.device == device && rec.channel == channel
                        && rec.start.before(to) && rec.end.after(from)) {
                    out.add(rec);
                }
            } catch (ParseException | RuntimeException ex) {
                // a row the stand-in cannot read is not a recording
            }
        }
        Collections.sort(out, (a, b) -> a.start.compareTo(b.start));
        return out;
    }

    static final class Recording {
        final int device;
        final int channel;
        final Date start;
        final Date end;

        Recording(int device, int channel, Date start, Date end) {
            this.device = device;
            this.channel = channel;
            this.start = start;
            this.end = end;
        }
    }

    // ---- file list (04/05 -> 04/15 pages) -------------------------------------------------------------------------

    private void sendFileList(int device, int channel, Date from, Date to, InetSocketAddress client) {
        List<Recording> found = recordings(device, channel, from, to);
        for (int i = 0, page = 0; ; i += PAGE, page++) {
            // pages of up to PAGE records; the list ends with a page of 0 records
            int n = Math.max(0, Math.min(PAGE, found.size() - i));
            byte[] p = new byte[20 + n * 32];
            p[0] = 0x55;
            p[1] = 0x04;
            p[2] = 0x15;
            p[3] = (byte) device;
            p[4] = (byte) (device >> 8);
            p[6] = (byte) page;
            p[7] = (byte) n;
            for (int k = 0; k < n; k++) {
                Recording r = found.get(i + k);
                int o = 20 + k * 32;
                Calendar c = Calendar.getInstance();
                c.setTime(r.start);
                p[o] = (byte) device;
                p[o + 1] = (byte) (device >> 8);
                p[o + 2] = (byte) (c.get(Calendar.YEAR) - 1900);
                p[o + 3] = (byte) (c.get(Calendar.MONTH) + 1);
                p[o + 4] = (byte) c.get(Calendar.DAY_OF_MONTH);
                p[o + 5] = (byte) c.get(Calendar.HOUR_OF_DAY);
                p[o + 6] = (byte) c.get(Calendar.MINUTE);
                p[o + 7] = (byte) c.get(Calendar.SECOND);
                p[o + 8] = (byte) channel;
                byte[] remark = String.format("CH%d %02d%02d", channel + 1, c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE)).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                System.arraycopy(remark, 0, p, o + 11, Math.min(8, remark.length));
                putInt(p, o + 19, (int) ((r.end.getTime() - r.start.getTime()) / 1000));
            }
            server.send(p, p.length, client);
            if (n == 0) {
                return;
            }
        }
    }

    // ---- playback (04/03 -> 04/14, then 04/12 data) --------------------------------------------------------------

    private void startPlayback(int device, int channel, Date from, Date to, byte session, InetSocketAddress client) {
        List<Recording> found = recordings(device, channel, from, to);
        byte[] reply = new byte[80];
        reply[0] = 0x55;
        reply[1] = 0x04;
        reply[2] = 0x14;
        reply[3] = (byte) device;
        reply[4] = (byte) (device >> 8);
        reply[5] = session;
        reply[6] = (byte) channel;
        reply[8] = 0;       // PAL table
        reply[54] = 0x00;   // resolution code 0 in the high nibble: 352x288
        reply[72] = (byte) (found.isEmpty() ? 0 : 1);
        server.send(reply, reply.length, client);
        if (found.isEmpty()) {
            return;
        }
        Recording r = found.get(0);
        Date begin = r.start.before(from) ? from : r.start;
        Date end = r.end.after(to) ? to : r.end;
        String key = "playback " + device + " " + channel;
        end(key);
        Stream s = new PlaybackStream(device, channel, client, begin, end);
        streams.put(key, s);
        s.start();
    }

    // ---- streams -----------------------------------------------------------------------------------------------

    abstract class Stream extends Thread {
        final int device;
        final int channel;
        volatile InetSocketAddress to;
        volatile boolean running = true;
        volatile int frames;

        Stream(String name, int device, int channel, InetSocketAddress to) {
            super("CmsMedia-" + name + "-" + device + "-" + channel);
            setDaemon(true);
            this.device = device;
            this.channel = channel;
            this.to = to;
        }

        /** Sends one unit (a frame or an audio packet); returns false when the stream has ended. */
        abstract boolean step(int n);

        abstract long periodMs();

        @Override
        public void run() {
            long next = System.currentTimeMillis();
            for (int n = 0; running && !stopped; n++) {
                if (!step(n)) {
                    break;
                }
                next += periodMs();
                long wait = next - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    }

    /** Live video: 0x55 0x22 fragments with the 20-byte header the client's assembler reads. */
    final class LiveStream extends Stream {
        private final H264Encoder encoder = H264Encoder.createH264Encoder();
        private final Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
        private final ByteBuffer out = ByteBuffer.allocate(WIDTH * HEIGHT * 3);
        private long sequence;

        LiveStream(int device, int channel, InetSocketAddress to) {
            super("video", device, channel, to);
            encoder.setKeyInterval(2 * FPS);
        }

        @Override
        long periodMs() {
            return 1000 / FPS;
        }

        @Override
        boolean step(int n) {
            CmsMediaPictures.draw(picture, n, channel + 1, null);
            out.clear();
            VideoEncoder.EncodedFrame frame = encoder.encodeFrame(picture, out);
            ByteBuffer h264 = frame.getData();
            byte[] bytes = new byte[h264.remaining()];
            h264.get(bytes);
            for (int off = 0; off < bytes.length; off += FRAGMENT) {
                int len = Math.min(FRAGMENT, bytes.length - off);
                byte[] p = new byte[20 + len];
                p[0] = 0x55;
                p[1] = 0x22;
                p[2] = (byte) device;
                p[3] = (byte) (device >> 8);
                p[4] = (byte) channel;
                p[5] = (byte) FPS;
                p[6] = 0;                                   // video
                p[7] = (byte) (frame.isKeyFrame() ? 1 : 0);
                putInt(p, 8, (int) sequence++);             // fragment sequence, +1 a datagram across frames
                p[14] = 0x00;                               // resolution code 0: 352x288
                p[15] = (byte) (bytes.length >> 16);
                p[16] = (byte) bytes.length;
                p[17] = (byte) (bytes.length >> 8);
                p[18] = (byte) len;
                p[19] = (byte) (len >> 8);
                System.arraycopy(bytes, off, p, 20, len);
                server.send(p, p.length, to);
            }
            frames++;
            return true;
        }
    }

    /** Playback: 04/12 packets, each NAL unit starting a packet, the picture showing the recording's clock. */
    final class PlaybackStream extends Stream {
        private final H264Encoder encoder = H264Encoder.createH264Encoder();
        private final Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
        private final ByteBuffer out = ByteBuffer.allocate(WIDTH * HEIGHT * 3);
        private final Date begin;
        private final Date end;
        private int packNo;

        PlaybackStream(int device, int channel, InetSocketAddress to, Date begin, Date end) {
            super("playback", device, channel, to);
            this.begin = begin;
            this.end = end;
            encoder.setKeyInterval(2 * FPS);
        }

        @Override
        long periodMs() {
            return 1000 / FPS;
        }

        @Override
        boolean step(int n) {
            if (n == 0) {
                try {
                    Thread.sleep(300); // the recorder starts playing a moment after its 04/14 answer
                } catch (InterruptedException e) {
                    return false;
                }
            }
            long at = begin.getTime() + n * 1000L / FPS;
            if (at >= end.getTime()) {
                return false;
            }
            CmsMediaPictures.draw(picture, n, channel + 1, new Date(at));
            out.clear();
            VideoEncoder.EncodedFrame frame = encoder.encodeFrame(picture, out);
            ByteBuffer h264 = frame.getData();
            byte[] bytes = new byte[h264.remaining()];
            h264.get(bytes);
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i + 3 < bytes.length; i++) {
                if (bytes[i] == 0 && bytes[i + 1] == 0 && bytes[i + 2] == 0 && bytes[i + 3] == 1) {
                    starts.add(i);
                }
            }
            starts.add(bytes.length);
            for (int k = 0; k + 1 < starts.size(); k++) {
                for (int off = starts.get(k); off < starts.get(k + 1); off += FRAGMENT) {
                    int len = Math.min(FRAGMENT, starts.get(k + 1) - off);
                    byte[] p = new byte[20 + len];
                    p[0] = 0x55;
                    p[1] = 0x04;
                    p[2] = 0x12;
                    p[3] = (byte) device;
                    p[4] = (byte) (device >> 8);
                    p[6] = (byte) channel;
                    p[7] = 0;                                   // video data
                    p[9] = (byte) (frame.isKeyFrame() ? 1 : 0);
                    putInt(p, 10, bytes.length);
                    putInt(p, 14, packNo++);
                    p[18] = (byte) len;
                    p[19] = (byte) (len >> 8);
                    System.arraycopy(bytes, off, p, 20, len);
                    server.send(p, p.length, to);
                }
            }
            frames++;
            return true;
        }
    }

    /** Live audio: 0x55 0x22 packets with byte 6 = 1, four 324-byte frames (4-byte header + 320 B G.711 A-law). */
    final class AudioStream extends Stream {
        private final double hz;
        private long sample;
        private int sequence;

        AudioStream(int device, int channel, InetSocketAddress to) {
            super("audio", device, channel, to);
            this.hz = 400 + 100 * channel;
        }

        @Override
        long periodMs() {
            return 160; // 4 x 320 samples at 8 kHz
        }

        @Override
        boolean step(int n) {
            byte[] p = new byte[20 + 4 * 324];
            p[0] = 0x55;
            p[1] = 0x22;
            p[2] = (byte) device;
            p[3] = (byte) (device >> 8);
            p[4] = (byte) channel;
            p[6] = 1;                       // audio
            putInt(p, 8, sequence++);
            p[12] = 2;                      // rate code: 8 kHz, played
            p[18] = (byte) (4 * 324);
            p[19] = (byte) ((4 * 324) >> 8);
            for (int f = 0; f < 4; f++) {
                int o = 20 + f * 324;
                p[o] = 0x00;
                p[o + 1] = 0x01;
                p[o + 2] = (byte) 0xA0;     // 160 words
                p[o + 3] = 0x00;
                for (int i = 0; i < 320; i++) {
                    double v = 8000 * Math.sin(2 * Math.PI * hz * sample++ / 8000.0);
                    p[o + 4 + i] = alaw((short) Math.round(v));
                }
            }
            server.send(p, p.length, to);
            frames++;
            return true;
        }
    }

    /** ITU-T G.711 A-law encoding of one 16-bit linear sample. */
    static byte alaw(short pcm) {
        int mask;
        int value = pcm;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            value = -value - 1;
        }
        value >>= 3; // 13-bit magnitude
        int seg = 0;
        for (int end = 0x1F; seg < 8 && value > end; seg++) {
            end = (end << 1) | 1;
        }
        int code;
        if (seg >= 8) {
            code = 0x7F;
        } else {
            code = seg << 4;
            code |= seg < 2 ? (value >> 1) & 0x0F : (value >> seg) & 0x0F;
        }
        return (byte) (code ^ mask);
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    private static int u16(byte[] d, int o) {
        return (d[o] & 0xFF) | (d[o + 1] & 0xFF) << 8;
    }

    private static void putInt(byte[] d, int o, int v) {
        d[o] = (byte) v;
        d[o + 1] = (byte) (v >> 8);
        d[o + 2] = (byte) (v >> 16);
        d[o + 3] = (byte) (v >> 24);
    }

    /** A request time: Y (years since 1900) M D h m s. */
    private static Date time(byte[] d, int o) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1900 + (d[o] & 0xFF), (d[o + 1] & 0xFF) - 1, d[o + 2] & 0xFF, d[o + 3] & 0xFF, d[o + 4] & 0xFF,
                d[o + 5] & 0xFF);
        return c.getTime();
    }

    private static String hex(byte[] d, int o, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(String.format("%02X", d[o + i] & 0xFF));
        }
        return sb.toString();
    }
}
