// Stand-in for the tutoring service's HTTP API: an in-memory server started from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Core of the server stand-in: routing, request parameters (query, form and multipart, looked up
 * without regard to case), the in-memory tables loaded from the seed, tokens, SMS codes and stored
 * files served under /files/NAME. Handlers live in the *Routes classes, one per area.
 */
public class TutorServer {

    /** One endpoint: takes the request parameters, returns the reply object that Gson writes. */
    public interface Handler {
        Object handle(Params p) throws Exception;
    }

    /** Request parameters, names without regard to case; uploaded files by part name. */
    public static class Params extends TreeMap<String, String> {
        public final Map<String, Upload> files = new HashMap<>();

        Params() {
            super(String.CASE_INSENSITIVE_ORDER);
        }

        public String str(String name) {
            String v = get(name);
            return v == null ? "" : v.trim();
        }

        /** The parameter as a number; a missing or malformed one is refused with 110. */
        public long num(String name) {
            try {
                return Long.parseLong(str(name));
            } catch (NumberFormatException e) {
                throw fail(110, "参数" + name + "错误");
            }
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** Thrown by a handler to answer with a result code other than success. */
    public static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();
    /** How the tables write times. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    final Map<String, Handler> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** Seed arrays of objects, by name (teachers, students, requests, orders, ...). */
    final Map<String, List<JsonObject>> db = new HashMap<>();
    /** Every other seed entry (version, notice, banners, orderStatus, images). */
    final JsonObject conf = new JsonObject();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Random random = new Random();
    private HttpServer http;
    private JsonObject seed;

    public static TutorServer start(int port, Path seed) throws IOException {
        TutorServer s = new TutorServer();
        s.seed = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        s.reset();
        AccountRoutes.register(s);
        TeacherRoutes.register(s);
        SearchRoutes.register(s);
        MessageRoutes.register(s);
        ProfileRoutes.register(s);
        OrderRoutes.register(s);
        WalletRoutes.register(s);
        CourseRoutes.register(s);
        // Binds to the loopback address only, so unlike the service the app normally reaches over
        // the network, this server answers just to clients on the same machine.
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println(start(port, seed).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The seed's settings (version, notice, banners, ...), for a test to change. */
    public JsonObject conf() {
        return conf;
    }

    /** Drops all state and starts again from the seed data. */
    public synchronized void reset() {
        db.clear();
        files.clear();
        tokens.clear();
        smsCodes.clear();
        conf.entrySet().clear();
        load(seed.deepCopy());
        for (JsonObject t : rows("teachers")) {
            TeacherRoutes.withDefaults(t);
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() && (v.getAsJsonArray().size() == 0 || v.getAsJsonArray().get(0).isJsonObject())) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : v.getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                db.put(e.getKey(), rows);
            } else {
                conf.add(e.getKey(), v);
            }
        }
        // "images": {"name.png": "RRGGBB" or "RRGGBB@WxH"}: solid PNGs made here, served as files.
        if (conf.has("images")) {
            for (Map.Entry<String, JsonElement> e : conf.getAsJsonObject("images").entrySet()) {
                String[] spec = e.getValue().getAsString().split("[@x]");
                int w = spec.length > 2 ? Integer.parseInt(spec[1]) : 96;
                int h = spec.length > 2 ? Integer.parseInt(spec[2]) : 96;
                files.put(e.getKey(), png(Integer.parseInt(spec[0], 16), w, h));
            }
        }
    }

    // ---- request handling ------------------------------------------------------------------

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                send(ex, data == null ? 404 : 200, contentType(path), data == null ? new byte[0] : data);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "application/json", GSON.toJson(reply(104, "非法请求")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Params p = params(ex);
            Object out;
            try {
                out = handler.handle(p);
            } catch (Fail f) {
                out = reply(f.code, f.getMessage());
            }
            String json = GSON.toJson(out);
            System.out.println("[server] " + path + " " + p + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(reply(101, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    private static Params params(HttpExchange ex) throws IOException {
        Params p = new Params();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), p);
            }
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String raw, Params p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Params p) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = NAME.matcher(head);
            Matcher file = FILE_NAME.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    p.files.put(name.group(1), new Upload(file.group(1), content));
                } else {
                    p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- replies -----------------------------------------------------------------------------

    /** {result_code, msg}; put "Data" and other keys into it as the caller reads them. */
    static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result_code", String.valueOf(code));
        r.put("msg", msg);
        return r;
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> r = reply(1, msg);
        if (data != null) {
            r.put("Data", data);
        }
        return r;
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    // ---- state helpers -----------------------------------------------------------------------

    List<JsonObject> rows(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** A table's rows as the server holds them (test support). */
    public List<JsonObject> table(String table) {
        return rows(table);
    }

    JsonObject byId(String table, long id) {
        for (JsonObject row : rows(table)) {
            if (row.get("Id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row under the next free Id and returns it. */
    JsonObject insert(String table, JsonObject row) {
        long max = 0;
        for (JsonObject r : rows(table)) {
            max = Math.max(max, r.get("Id").getAsLong());
        }
        row.addProperty("Id", max + 1);
        rows(table).add(row);
        return row;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
    }

    /** The teacher named by UserId, no token needed (uploads send none); 107 if there is none. */
    JsonObject teacher(Params p) {
        JsonObject t = byId("teachers", p.num("UserId"));
        if (t == null) {
            throw fail(107, "不合法的用户ID");
        }
        return t;
    }

    /** The teacher named by UserId whose current token was sent: 115 without a token, 116 for a wrong or ended one. */
    JsonObject auth(Params p) {
        String token = p.str("token");
        if (token.isEmpty() || token.equals("0")) {
            throw fail(115, "Token为空");
        }
        Long user = tokens.get(token);
        if (user == null || !String.valueOf(user).equals(p.str("UserId"))) {
            throw fail(116, "Token有错");
        }
        return teacher(p);
    }

    /** A new token for the user; it ends the user's earlier one. */
    String issueToken(long userId) {
        tokens.values().removeIf(u -> u == userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** Makes a 6-digit code for purpose+phone and "sends" it: printed where an SMS would go. */
    void sendCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
    }

    /** Whether code is the one last sent for purpose+phone; a matching code is used up. */
    boolean takeCode(String purpose, String phone, String code) {
        return !code.isEmpty() && smsCodes.remove(purpose + ":" + phone, code);
    }

    /** The code last sent for purpose (register, backpwd) and phone and not used yet: what the SMS would show (test support). */
    public String lastCode(String purpose, String phone) { return smsCodes.get(purpose + ":" + phone); }

    /** Stores an upload and returns its file name (served at fileUrl(name)). */
    String store(Upload u) {
        String ext = u.fileName.contains(".") ? u.fileName.substring(u.fileName.lastIndexOf('.')) : ".jpg";
        String name = "up" + UUID.randomUUID().toString().substring(0, 8) + ext;
        // Uploads live only in this in-memory map, so they are gone after reset or when the
        // process ends, unlike the service, whose stored photos stay available.
        files.put(name, u.data);
        return name;
    }

    /** A stored file's URL on this server; "" stays "". */
    String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : url() + "/files/" + name;
    }

    /** A w x h PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb, int w, int h) {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.writeBytes(row);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[raw.size() + 64];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
