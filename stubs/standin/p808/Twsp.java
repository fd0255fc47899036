// Stand-in for the 808 platform's TWSP framing, written for this project: the codec both 808 stand-in servers
// (command and media) use. It builds and reads frames exactly as pro808.services.MessageBuilder builds them and
// pro808.entity.MessageParser reads them: "TWSP", body length u32 LE, type u32 LE, transaction no. u32 LE,
// byte 16 = 1, byte 17 = XOR of the body bytes, then the body (Base64 with a '\n' every 76 chars and at the end,
// of GBK JSON; the login reply is Base64 of gzip of GBK JSON; the pushes 0x1007/0x1008/0x1009 are binary).
package standin.p808;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class Twsp {
    public static final Charset GBK = Charset.forName("gbk");
    public static final byte[] MAGIC = {'T', 'W', 'S', 'P'};
    public static final int HEADER = 18;

    private Twsp() {
    }

    /** One frame as read off the wire. */
    public static final class Frame {
        public final int type;
        public final int transNo;
        public final int version;
        public final int checksum;
        public final byte[] body;

        public Frame(int type, int transNo, int version, int checksum, byte[] body) {
            this.type = type;
            this.transNo = transNo;
            this.version = version;
            this.checksum = checksum;
            this.body = body;
        }

        /** True when byte 17 is the XOR of the body bytes. */
        public boolean checksumOk() {
            return body.length == 0 || (xor(body) & 0xFF) == (checksum & 0xFF);
        }

        /** The body read as Base64 of GBK JSON (null body text "null" gives a JsonNull). */
        public String text() {
            return new String(unbase64(body), GBK);
        }

        public JsonElement json() {
            return JsonParser.parseString(text());
        }

        /** The "PARAM" object of a JSON body, or null when PARAM is null. */
        public JsonObject param() {
            JsonElement p = json().getAsJsonObject().get("PARAM");
            return p == null || p.isJsonNull() ? null : p.getAsJsonObject();
        }

        @Override
        public String toString() {
            return String.format("0x%04X %s", type, text());
        }
    }

    // ---- encoding ----

    /** A frame around a raw body (the binary pushes, or an already encoded body). */
    public static byte[] frame(int type, int transNo, byte[] body) {
        byte[] out = new byte[HEADER + body.length];
        System.arraycopy(MAGIC, 0, out, 0, 4);
        putIntLE(out, 4, body.length);
        putIntLE(out, 8, type);
        putIntLE(out, 12, transNo);
        out[16] = 1;
        out[17] = xor(body);
        System.arraycopy(body, 0, out, HEADER, body.length);
        return out;
    }

    /** A frame whose body is Base64.DEFAULT (Android style) of the GBK bytes of json. */
    public static byte[] jsonFrame(int type, int transNo, String json) {
        return frame(type, transNo, base64(json.getBytes(GBK)));
    }

    /** The login reply: Base64 of gzip of the GBK JSON. */
    public static byte[] gzipJsonFrame(int type, int transNo, String json) {
        return frame(type, transNo, base64(gzip(json.getBytes(GBK))));
    }

    /** Base64 as android.util.Base64.DEFAULT writes it: a '\n' after every 76 chars and at the end. */
    public static byte[] base64(byte[] data) {
        String s = Base64.getEncoder().encodeToString(data);
        StringBuilder sb = new StringBuilder(s.length() + s.length() / 76 + 1);
        for (int i = 0; i < s.length(); i += 76) {
            sb.append(s, i, Math.min(s.length(), i + 76)).append('\n');
        }
        return sb.toString().getBytes(GBK);
    }

    public static byte[] unbase64(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }

    public static byte[] gzip(byte[] data) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bo);
            gz.write(data);
            gz.close();
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] gunzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(data))) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) bo.write(b, 0, n);
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- decoding ----

    /** Reads one whole frame from a stream (blocking); skips bytes until the magic. Null at end of stream. */
    public static Frame read(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        int matched = 0;
        while (matched < 4) {
            int b = din.read();
            if (b < 0) return null;
            if (b == MAGIC[matched]) matched++;
            else matched = b == MAGIC[0] ? 1 : 0;
        }
        byte[] rest = new byte[HEADER - 4];
        din.readFully(rest);
        int len = getIntLE(rest, 0);
        byte[] body = new byte[len];
        din.readFully(body);
        return new Frame(getIntLE(rest, 4), getIntLE(rest, 8), rest[12], rest[13], body);
    }

    /** Decodes a frame held whole at the start of data (null when data holds less than one frame). */
    public static Frame decode(byte[] data) {
        if (data.length < HEADER || data[0] != 'T' || data[1] != 'W' || data[2] != 'S' || data[3] != 'P') return null;
        int len = getIntLE(data, 4);
        if (data.length < HEADER + len) return null;
        byte[] body = new byte[len];
        System.arraycopy(data, HEADER, body, 0, len);
        return new Frame(getIntLE(data, 8), getIntLE(data, 12), data[16], data[17], body);
    }

    // ---- bytes ----

    public static byte xor(byte[] body) {
        byte x = 0;
        for (byte b : body) x ^= b;
        return x;
    }

    public static void putIntLE(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    public static int getIntLE(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    public static void putIntBE(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 24);
        b[off + 1] = (byte) (v >> 16);
        b[off + 2] = (byte) (v >> 8);
        b[off + 3] = (byte) v;
    }

    public static void putShortBE(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 8);
        b[off + 1] = (byte) v;
    }

    public static void putShortLE(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    /** Writes s as GBK into a fixed field of len bytes, NUL-padded. */
    public static void putString(byte[] b, int off, int len, String s) {
        byte[] g = s.getBytes(GBK);
        System.arraycopy(g, 0, b, off, Math.min(len - 1, g.length));
    }
}
