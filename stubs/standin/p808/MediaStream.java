// Stand-in for the 808 media server's stream source, written for this project (used by MediaServer): for one
// vehicle channel it draws pictures (channel, stream, plate, clock, a moving block and colour bars), encodes them
// with JCodec's H.264 encoder and sends them as JT/T 1078 RTP packets ("01cd", sub-packaged at 950 bytes), with
// G.711 A-law packets of a tone it generates. Live streams show the clock; playback streams show the recording's time
// from its start to its end, then end.
package standin.p808;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * One daemon thread runs run(). Each tick it draws a frame, converts it to YUV, encodes it and
 * passes the H.264 data to sendVideo. It then sends 320-sample audio packets until the audio
 * covers the next frame's time but never passes it. Pausing freezes the frame counter while the
 * loop keeps polling every 100 ms. stop(), the playback end time or an IOException from the sink
 * ends the thread, and the finally block always clears running. Video and audio packets draw their
 * sequence numbers from one shared counter.
 */
final class MediaStream implements Runnable {
    static final int FPS = 10;
    static final int MAX_BODY = 950;
    static final int PT_H264 = 98, PT_G711A = 6;
    static final int TYPE_I = 0, TYPE_P = 1, TYPE_AUDIO = 3;
    static final int SAMPLES_PER_PACKET = 320; // 40 ms at 8 kHz

    /** Where the packets go (one media connection). */
    interface Sink {
        void send(byte[] packet) throws IOException;
    }

    private static final String GLYPHS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ:-./";
    // 7 rows of 5 pixels per glyph, each row one base-32 digit
    private static final String FONT = "ehjlphe4c4444eeh1248vv2421he26aiv22vgu11he68guhhev124888ehhehheehhf12cehhvhhhuhhuhhuehggghesih"
            + "hhisvgguggvvggugggehgnhhfhhhvhhhe44444e72222ichikokihggggggvhrllhhhhhpljhhehhhhheuhhugggehhhliduhhukihfgge11uv44"
            + "4444hhhhhhehhhhha4hhhlllahha4ahhhhha444v1248gv0cc0cc0000v00000000cc01248g0";

    final byte[] sim = new byte[6];
    final int vehicleId;
    final int channel;
    final String plate;
    final boolean main;
    final boolean video;
    final boolean audio;
    final long fromSec;   // playback: recording time of the first frame; live: -1
    final long toSec;     // playback: recording time where the stream ends
    private final Sink sink;
    private final int width, height;
    private volatile boolean running;
    private volatile boolean paused;
    private Thread thread;
    private int seq;

    MediaStream(String deviceNo, int vehicleId, int channel, String plate, boolean main, boolean video, boolean audio,
                long fromSec, long toSec, Sink sink) {
        String digits = (deviceNo == null ? "" : deviceNo.replaceAll("\\D", ""));
        digits = String.format("%12s", digits.length() > 12 ? digits.substring(digits.length() - 12) : digits).replace(' ', '0');
        for (int i = 0; i < 6; i++) sim[i] = (byte) (((digits.charAt(2 * i) - '0') << 4) | (digits.charAt(2 * i + 1) - '0'));
        this.vehicleId = vehicleId;
        this.channel = channel;
        this.plate = plate == null ? "" : plate.toUpperCase();
        this.main = main;
        this.video = video;
        this.audio = audio;
        this.fromSec = fromSec;
        this.toSec = toSec;
        this.sink = sink;
        this.width = main ? 352 : 176;
        this.height = main ? 288 : 144;
    }

    boolean isPlayback() {
        return fromSec >= 0;
    }

    void start() {
        running = true;
        thread = new Thread(this, "808-media-ch" + channel);
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        running = false;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    boolean isRunning() {
        return running;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void run() {
        H264Encoder encoder = H264Encoder.createH264Encoder();
        encoder.setKeyInterval(FPS);
        Picture rgb = Picture.create(width, height, ColorSpace.RGB);
        Picture yuv = Picture.create(width, height, ColorSpace.YUV420J);
        Transform toYuv = ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J);
        ByteBuffer out = ByteBuffer.allocate(width * height * 3);
        long start = System.currentTimeMillis();
        long lastKey = 0, lastFrame = 0;
        long audioSamples = 0;
        double phase = 0;
        int frame = 0;
        try {
            while (running) {
                long ms = (long) frame * 1000 / FPS;
                if (isPlayback() && fromSec + ms / 1000 >= toSec) break;
                if (!paused) {
                    if (video) {
                        draw(rgb, frame, ms);
                        toYuv.transform(rgb, yuv);
                        out.clear();
                        VideoEncoder.EncodedFrame f = encoder.encodeFrame(yuv, out);
                        ByteBuffer data = f.getData();
                        byte[] nal = new byte[data.remaining()];
                        data.get(nal);
                        if (f.isKeyFrame()) lastKey = ms;
                        sendVideo(nal, f.isKeyFrame() ? TYPE_I : TYPE_P, ms, (int) (ms - lastKey), (int) (ms - lastFrame));
                    }
                    // audio keeps pace with the video clock: 8 samples a millisecond
                    while (audio && audioSamples + SAMPLES_PER_PACKET <= (ms + 1000 / FPS) * 8) {
                        phase = sendAudio(phase, audioSamples / 8);
                        audioSamples += SAMPLES_PER_PACKET;
                    }
                    lastFrame = ms;
                    frame++;
                }
                long wait = start + (long) frame * 1000 / FPS - System.currentTimeMillis();
                if (paused) wait = 1000 / FPS;
                if (wait > 0) Thread.sleep(wait);
            }
        } catch (InterruptedException | IOException e) {
            // stopped, or the connection went away
        } finally {
            running = false;
        }
    }

    // ---- JT/T 1078 packets ----

    private byte[] header(int pt, boolean marker, int dataType, int sub, long ms, int bodyAt, int bodyLen) {
        byte[] p = new byte[bodyAt + bodyLen];
        p[0] = 0x30;
        p[1] = 0x31;
        p[2] = 0x63;
        p[3] = 0x64;
        p[4] = (byte) 0x81;
        p[5] = (byte) ((marker ? 0x80 : 0) | pt);
        Twsp.putShortBE(p, 6, seq++ & 0xFFFF);
        System.arraycopy(sim, 0, p, 8, 6);
        p[14] = (byte) channel;
        p[15] = (byte) ((dataType << 4) | sub);
        for (int i = 0; i < 8; i++) p[16 + i] = (byte) (ms >> (56 - 8 * i));
        Twsp.putShortBE(p, bodyAt - 2, bodyLen);
        return p;
    }

    /** One H.264 frame as one packet, or as first / middle / last packets of at most 950 bytes. */
    private void sendVideo(byte[] nal, int dataType, long ms, int sinceKey, int sinceFrame) throws IOException {
        int parts = (nal.length + MAX_BODY - 1) / MAX_BODY;
        for (int i = 0; i < parts; i++) {
            int off = i * MAX_BODY;
            int len = Math.min(MAX_BODY, nal.length - off);
            int sub = parts == 1 ? 0 : (i == 0 ? 1 : (i == parts - 1 ? 2 : 3));
            byte[] p = header(PT_H264, i == parts - 1, dataType, sub, ms, 30, len);
            Twsp.putShortBE(p, 24, sinceKey);
            Twsp.putShortBE(p, 26, sinceFrame);
            System.arraycopy(nal, off, p, 30, len);
            sink.send(p);
        }
    }

    /** 40 ms of a tone (400 Hz + 100 Hz a channel) in G.711 A-law, behind a 4-byte 00 01 A0 00 frame head. */
    private double sendAudio(double phase, long ms) throws IOException {
        byte[] body = new byte[4 + SAMPLES_PER_PACKET];
        body[1] = 1;
        body[2] = (byte) (SAMPLES_PER_PACKET / 2);
        double step = 2 * Math.PI * (400 + 100 * channel) / 8000.0;
        for (int i = 0; i < SAMPLES_PER_PACKET; i++) {
            body[4 + i] = alaw((short) (6000 * Math.sin(phase)));
            phase += step;
        }
        byte[] p = header(PT_G711A, true, TYPE_AUDIO, 0, ms, 26, body.length);
        System.arraycopy(body, 0, p, 26, body.length);
        sink.send(p);
        return phase % (2 * Math.PI);
    }

    /** G.711 A-law of one 16-bit sample. */
    static byte alaw(short sample) {
        int pcm = sample;
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        int[] ends = {0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF, 0x7FFF};
        while (seg < 8 && pcm > ends[seg]) seg++;
        if (seg >= 8) return (byte) (0x7F ^ mask);
        int aval = seg << 4;
        aval |= seg < 2 ? (pcm >> 4) & 0xF : (pcm >> (seg + 3)) & 0xF;
        return (byte) (aval ^ mask);
    }

    // ---- the picture ----

    private void draw(Picture rgb, int frame, long ms) {
        byte[] px = rgb.getPlaneData(0);
        int[] base = {(channel * 70) % 256, (channel * 130 + 60) % 256, (channel * 40 + 120) % 256};
        for (int y = 0; y < height; y++) {
            int shade = 40 + 80 * y / height;
            for (int x = 0; x < width; x++) {
                int o = 3 * (y * width + x);
                px[o] = (byte) ((base[0] * shade / 120) - 128);
                px[o + 1] = (byte) ((base[1] * shade / 120) - 128);
                px[o + 2] = (byte) ((base[2] * shade / 120) - 128);
            }
        }
        int[][] bars = {{255, 255, 255}, {255, 255, 0}, {0, 255, 255}, {0, 255, 0}, {255, 0, 255}, {255, 0, 0}, {0, 0, 255}, {0, 0, 0}};
        int barTop = height - height / 6;
        for (int i = 0; i < bars.length; i++) {
            fill(px, i * width / 8, barTop, (i + 1) * width / 8, height, bars[i]);
        }
        int box = height / 8;
        int bx = (frame * 4) % (width - box);
        fill(px, bx, barTop - box - 2, bx + box, barTop - 2, new int[]{255, 255, 255});

        int scale = main ? 3 : 2;
        int line = 9 * scale;
        text(px, 4, 4, scale, "CH" + channel + (main ? " MAIN" : " SUB"));
        text(px, 4, 4 + line, scale, plate);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
        DateTimeFormatter clock = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneOffset.UTC);
        Instant t = isPlayback() ? Instant.ofEpochSecond(fromSec + ms / 1000) : Instant.now();
        text(px, 4, 4 + 2 * line, scale, isPlayback() ? "PLAY " + day.format(t) : "LIVE");
        text(px, 4, 4 + 3 * line, scale, clock.format(t));
    }

    private void fill(byte[] px, int x0, int y0, int x1, int y1, int[] c) {
        for (int y = Math.max(0, y0); y < Math.min(height, y1); y++) {
            for (int x = Math.max(0, x0); x < Math.min(width, x1); x++) {
                int o = 3 * (y * width + x);
                px[o] = (byte) (c[0] - 128);
                px[o + 1] = (byte) (c[1] - 128);
                px[o + 2] = (byte) (c[2] - 128);
            }
        }
    }

    private void text(byte[] px, int x, int y, int scale, String s) {
        int[] white = {255, 255, 255};
        for (char ch : s.toCharArray()) {
            int g = GLYPHS.indexOf(ch);
            if (g >= 0) {
                for (int row = 0; row < 7; row++) {
                    int bits = Character.digit(FONT.charAt(7 * g + row), 32);
                    for (int col = 0; col < 5; col++) {
                        if ((bits & (0x10 >> col)) != 0) {
                            fill(px, x + col * scale, y + row * scale, x + (col + 1) * scale, y + (row + 1) * scale, white);
                        }
                    }
                }
            }
            x += 6 * scale;
        }
    }

    @Override
    public String toString() {
        return (isPlayback() ? "playback " : "live ") + vehicleId + "/" + channel + (main ? " main" : " sub")
                + (isPlayback() ? " " + fromSec + "-" + toSec : "") + (video ? " video" : "") + (audio ? " audio" : "");
    }
}
