/*
 * Stand-in for the app's update server (the one LoginActivity.checkForUpdate posts to), written for this
 * project. It answers from what the client sends and from its data file, standin/update/update.json (the
 * newest version it offers: version code and name, message, whether it is published, the file name).
 *
 * HTTP on 127.0.0.1 only (the JDK's com.sun.net.httpserver, one dispatcher thread that ends on stop()):
 *  - POST /android/upgradeVideoMonitor with the form field "version" (the client's version code) answers
 *    {"code":0,"msg":"{versionCode,upgradeFlag,url,upgrademsg,md5}"} (msg is itself JSON text, as
 *    LoginUpdateCallback parses it). url points back at this server, at the host the client asked for;
 *    md5 is that of the package it serves. Whether the offered version is newer is for the client to judge.
 *    A missing or non-numeric version answers {"code":1,"msg":...}; any other method, 405.
 *  - GET /apk/<file> serves the package; another name, 404.
 * The package is a small zip built from the data (a manifest and the version record), since no real
 * apk of the newer version exists here.
 */
package standin.update;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {
    public static final String CHECK_PATH = "/android/upgradeVideoMonitor";
    public static final String APK_PATH = "/apk/";

    private final JsonObject data;
    private final byte[] apk;
    private final String md5;
    private HttpServer server;
    private volatile String lastVersionAsked;
    private volatile int downloads;

    /** Offers the version in standin/update/update.json. */
    public UpdateServer() {
        this(loadData());
    }

    /** Offers the version described by data (same fields as update.json). */
    public UpdateServer(JsonObject data) {
        this.data = data;
        this.apk = buildPackage(data);
        this.md5 = md5Hex(apk);
    }

    public static JsonObject loadData() {
        try (InputStream in = UpdateServer.class.getResourceAsStream("/standin/update/update.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("update.json not readable", e);
        }
    }

    public UpdateServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CHECK_PATH, this::check);
        server.createContext(APK_PATH, this::download);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to save as the app's VALUE_UPDATE_URL. */
    public String getCheckUrl() {
        return "http://127.0.0.1:" + getPort() + CHECK_PATH;
    }

    /** MD5 (lower-case hex) of the package served. */
    public String getMd5() {
        return md5;
    }

    /** The "version" field of the last update check received, or null. */
    public String getLastVersionAsked() {
        return lastVersionAsked;
    }

    /** How many times the package has been fetched. */
    public int getDownloads() {
        return downloads;
    }

    private void check(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String version = form.get("version");
        lastVersionAsked = version;
        JsonObject reply = new JsonObject();
        if (version == null || !version.matches("\\d+")) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "version code required");
        } else {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + getPort();
            }
            JsonObject offer = new JsonObject();
            offer.addProperty("versionCode", data.get("versionCode").getAsString());
            offer.addProperty("upgradeFlag", String.valueOf(data.get("upgradeFlag").getAsBoolean()));
            offer.addProperty("url", "http://" + host + APK_PATH + data.get("file").getAsString());
            offer.addProperty("upgrademsg", data.get("upgrademsg").getAsString());
            offer.addProperty("md5", md5);
            reply.addProperty("code", 0);
            reply.addProperty("msg", offer.toString());
        }
        send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(APK_PATH.length());
        if (!"GET".equals(exchange.getRequestMethod()) || !name.equals(data.get("file").getAsString())) {
            send(exchange, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        downloads++;
        send(exchange, 200, "application/vnd.android.package-archive", apk);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        readAll(exchange.getRequestBody());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded, as OkHttp's FormBody writes it. */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /** A zip with a jar manifest and the version record of the offered version; fixed entry times. */
    private static byte[] buildPackage(JsonObject data) {
        JsonObject record = new JsonObject();
        record.addProperty("package", "com.calnenia");
        record.add("versionCode", data.get("versionCode"));
        record.add("versionName", data.get("versionName"));
        record.add("upgrademsg", data.get("upgrademsg"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            putEntry(zip, "META-INF/MANIFEST.MF",
                    "Manifest-Version: 1.0\r\nCreated-By: update server stand-in\r\n\r\n");
            putEntry(zip, "assets/version.json", record.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void putEntry(ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0L);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
