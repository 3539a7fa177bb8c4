/*
 * Stand-in for the agency app's backend (not the real server): a small working replacement that
 * answers the interfaces the app calls, from an in-memory store seeded by stubs/server/data.json.
 * JDK only. This file is the core (HTTP, store, envelope, JSON, outbox, pictures); each area of the
 * app has its interfaces in a *Routes.java file beside it. Start from the project folder:
 *   javac -d target/server stubs/server/*.java && java -cp target/server AgencyServer [bind address]
 * Port 8888 (IConstant.hoturl); port 80 too where it may bind it (the short-link service).
 * Every answer is the envelope {"code": "0" on success, "desc": message, "data": ...}.
 * SMS and picture verification codes go to target/outbox.txt (one line per code: phone, code).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AgencyServer {

    static final String PREFIX = "/APPInterface/app/realService/";
    /** the store: data.json as maps and lists, changed by the requests */
    static Map<String, Object> db;
    static final Map<String, Function<Map<String, String>, Object>> routes = new LinkedHashMap<>();
    static String self = "http://app.service.example:8888";
    /** uploaded pictures by their /img/ path; other /img/ paths answer a placeholder */
    static final Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();

    /** a refused request: answered with its code and desc */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String desc) { this("1", desc); }
        Fail(String code, String desc) { super(desc); this.code = code; }
    }

    public static void main(String[] args) throws Exception {
        String bind = args.length > 0 ? args[0] : "0.0.0.0";
        db = asMap(new Json(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).value());
        StartRoutes.add();
        MemberRoutes.add();
        HomeRoutes.add();
        HouseRoutes.add();
        HousePageRoutes.add();
        CustomerRoutes.add();
        CustomerActionRoutes.add();
        MyRoutes.add();
        EarningRoutes.add();
        ShareRoutes.add();
        start(bind, 8888);
        try {
            start(bind, 80);
        } catch (IOException e) {
            System.out.println("port 80 not bound: " + e.getMessage());
        }
        System.out.println("AgencyServer ready on " + bind + ":8888");
    }

    static void start(String bind, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(bind, port), 50);
        server.createContext("/", AgencyServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            if (path.startsWith("/img/")) {
                // A placeholder takes its colour from the path's hash, so a given unknown path
                // always gets the same one-colour PNG rather than a stored photo.
                send(ex, images.containsKey(path) ? "image/jpeg" : "image/png", images.getOrDefault(path, png(path.hashCode())));
            } else if (path.startsWith("/download/")) {
                send(ex, "application/vnd.android.package-archive", apk(path));
            } else if (path.startsWith(PREFIX) && routes.containsKey(path.substring(PREFIX.length()))) {
                Object data;
                String code = "0", desc = "成功";
                try {
                    synchronized (db) {
                        data = routes.get(path.substring(PREFIX.length())).apply(p);
                    }
                } catch (Fail f) {
                    data = null;
                    code = f.code;
                    desc = f.getMessage();
                }
                if (data instanceof byte[]) { // 图片验证码：直接回 PNG
                    send(ex, "image/png", (byte[]) data);
                    ex.close();
                    return;
                }
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("code", code);
                env.put("desc", desc);
                env.put("data", data);
                send(ex, "application/json;charset=UTF-8", Json.write(env).getBytes(StandardCharsets.UTF_8));
            } else if (routes.containsKey(path)) {
                // 不在 PREFIX 下的服务（短链接）：以完整路径登记，回答其结果本身，没有信封
                Object data;
                synchronized (db) {
                    data = routes.get(path).apply(p);
                }
                send(ex, "application/json;charset=UTF-8", Json.write(data).getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        }
        ex.close();
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- store helpers

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(String table) {
        return (List<Map<String, Object>>) (List<?>) db.get(table);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, row.get(k));
        }
        return m;
    }

    static String str(Map<String, Object> row, String key) {
        Object v = row.get(key);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : v.toString();
    }

    static boolean same(Map<String, Object> row, String key, String value) {
        return value == null || value.isEmpty() || str(row, key).equalsIgnoreCase(value);
    }

    /** the next free id of a table: one above its largest */
    static long nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> r : rows(table)) {
            max = Math.max(max, num(r.get(key)));
        }
        return max + 1;
    }

    /** a parameter the interface cannot do without */
    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail("707", "缺少参数" + key);
        }
        return v;
    }

    static long num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    /** 代替短信网关：验证码写入 target/outbox.txt */
    static void outbox(String phone, String code) {
        new File("target").mkdirs();
        try (FileWriter w = new FileWriter("target/outbox.txt", StandardCharsets.UTF_8, true)) {
            w.write(phone + "," + code + "\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- files the stand-in serves

    /** a download: 256 KB of bytes named after the file */
    static byte[] apk(String path) {
        // The bytes are filler built from the path, not an Android package, so a file downloaded
        // from this server cannot be installed.
        byte[] b = new byte[256 * 1024];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (path.charAt(i % path.length()) + i);
        }
        return b;
    }

    /** a 64x48 placeholder picture of one colour */
    static byte[] png(int seed) {
        int w = 64, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (seed >> 16);
                raw[o + 1] = (byte) (seed >> 8);
                raw[o + 2] = (byte) seed;
            }
        }
        return png(w, h, raw);
    }

    /** PNG of 8-bit RGB rows, each row led by its filter byte */
    static byte[] png(int w, int h, byte[] raw) {
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
    }

    // ---------------------------------------------------------------- JSON

    /** JSON reader (objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double) and writer */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // :
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (ch == 'n') {
                            ch = '\n';
                        } else if (ch == 't') {
                            ch = '\t';
                        }
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.equals("true") || t.equals("false")) {
                return Boolean.valueOf(t);
            }
            if (t.equals("null")) {
                return null;
            }
            return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
        }

        void skip() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(Object o, StringBuilder b) {
            if (o instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    b.append(sep);
                    write(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                String sep = "";
                for (Object e : (List<Object>) o) {
                    b.append(sep);
                    write(e, b);
                    sep = ",";
                }
                b.append(']');
            } else if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else {
                b.append(o);
            }
        }
    }
}
