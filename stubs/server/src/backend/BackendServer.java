/*
 * Backend replacement (stand-in for the app's server, which can't be had here): a small HTTP server on 127.0.0.1
 * that answers the addresses of API.APIAdress ("<base>/<Class>/<method>") with the form parameters that
 * utils.RpcHttp sends. It keeps what the app sends in memory and reads its reference data from ../data.json.
 * Start: see README. Tests start it in-process on a free port (new BackendServer(0)).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** One endpoint: gets the request, returns the whole JSON body. */
    public interface Api {
        JsonElement handle(Req r) throws Exception;
    }

    /** A request: its form parameters, the uploaded file (if any) and the user its access token names. */
    public static class Req {
        public final String path;
        public final Map<String, String> p = new HashMap<>();
        public byte[] file;
        public JsonObject user;

        Req(String path) {
            this.path = path;
        }

        public String s(String name) {
            String v = p.get(name);
            return v == null ? "" : v;
        }

        public int i(String name, int fallback) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String uid() {
            return user == null ? "" : user.get("id").getAsString();
        }
    }

    /** An in-memory table of rows keyed by their "id". */
    public static class Table {
        public final Map<String, JsonObject> rows = new LinkedHashMap<>();
        private int next = 1;

        public synchronized JsonObject insert(JsonObject row) {
            String id = String.valueOf(next++);
            row.addProperty("id", id);
            rows.put(id, row);
            return row;
        }

        public synchronized JsonObject get(String id) {
            return rows.get(id);
        }

        public synchronized JsonObject remove(String id) {
            return rows.remove(id);
        }

        public synchronized List<JsonObject> where(Predicate<JsonObject> test) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : rows.values()) {
                if (test.test(row)) {
                    out.add(row);
                }
            }
            return out;
        }
    }

    public final JsonObject data;
    /** Uploaded files by the path they are served at ("media/N"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Path dataFile;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Table> tables = new HashMap<>();
    private final Map<String, String> issuedTokens = new HashMap<>();
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        this(port, System.getProperty("backend.data", "stubs/server/data.json"));
    }

    public BackendServer(int port, String dataFile) throws IOException {
        this.dataFile = Paths.get(dataFile);
        data = JsonParser.parseString(new String(Files.readAllBytes(this.dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        AccountApis.register(this);
        CertApis.register(this);
        ShipApis.register(this);
        CargoApis.register(this);
        DealApis.register(this);
        WalletApis.register(this);
        AssistantApis.register(this);
        InsureApis.register(this);
        RefuelApis.register(this);
        MessageApis.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** The base address the app is pointed at (ConfigSetting reads it from the chemical.server property). */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Api api) {
        apis.put(path, api);
    }

    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, k -> new Table());
    }

    public String issueToken(String uid) {
        String token = "T" + uid + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        synchronized (issuedTokens) {
            issuedTokens.put(token, uid);
        }
        return token;
    }

    // ---------- answers ----------

    /** {"result": {"status": true, "msg": "操作成功", ...fields}} */
    public static JsonObject ok(JsonObject result) {
        if (!result.has("status")) {
            result.addProperty("status", true);
        }
        if (!result.has("msg")) {
            result.addProperty("msg", "操作成功");
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        return body;
    }

    public static JsonObject ok() {
        return ok(new JsonObject());
    }

    /** {"result": {"status": false, "msg": msg}, "msg": msg} */
    public static JsonObject fail(String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("status", false);
        result.addProperty("msg", msg);
        JsonObject body = ok(result);
        body.addProperty("msg", msg);
        return body;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
            }
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row.deepCopy());
        }
        return a;
    }

    /** The rows of page "page" (1-based) with "max" rows a page, as the app asks. */
    public static List<JsonObject> page(List<JsonObject> rows, Req r) {
        int max = Math.max(1, r.i("max", r.i("pageSize", 10)));
        int from = (Math.max(1, r.i("page", 1)) - 1) * max;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + max, rows.size()));
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---------- transport ----------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Req r = new Req(path);
        byte[] out;
        int status = 200;
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        try {
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, r.p);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
            // the wallet screens name the token "access-token"
            r.user = userOf(r.p.containsKey("access_token") ? r.s("access_token") : r.s("access-token"));
            Api api = apis.get(path);
            byte[] file = api == null ? file(path, ex) : null;
            JsonElement answer = api == null ? null : api.handle(r);
            if (answer == null && file == null) {
                status = 404;
                answer = fail("接口不存在: " + path);
            }
            out = file != null ? file : answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = fail("服务器错误: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The pages (content/N), uploaded files (media/N) and the app download that the answers link to; null if none. */
    private byte[] file(String path, HttpExchange ex) throws IOException {
        String type = "text/html; charset=utf-8";
        byte[] out = null;
        if (path.startsWith("content/")) {
            for (JsonElement e : data.getAsJsonArray("contents")) {
                JsonObject c = e.getAsJsonObject();
                if (path.equals(str(c, "link"))) {
                    out = ("<html><head><meta charset=\"utf-8\"><title>" + str(c, "title") + "</title></head><body><h3>"
                            + str(c, "title") + "</h3><p>" + str(c, "description") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
        } else if (path.startsWith("media/")) {
            out = files.get(path);
            type = out != null && out.length > 3 && out[1] == 'P' && out[2] == 'N' ? "image/png" : "image/jpeg";
        } else if (path.equals(str(data.getAsJsonObject("version"), "download_url"))) {
            out = Files.readAllBytes(dataFile.resolveSibling(path));
            type = "application/vnd.android.package-archive";
        }
        if (out != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(name, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                r.file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                r.p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------- sign-in ----------

    /**
     * The user an access token names: a token this server issued at login, or the app's own token
     * encrypt(padded uid) + encrypt(time) + md5(...) (utils.Crypt: AES with the MD5 of a key, Base64), whose first
     * part is read with the keys listed in data.json ("tokenKeys").
     */
    private JsonObject userOf(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String uid;
        synchronized (issuedTokens) {
            uid = issuedTokens.get(token);
        }
        if (uid == null) {
            uid = uidOf(token);
        }
        return uid == null ? null : table("user").get(uid);
    }

    private String uidOf(String token) {
        int end = token.indexOf("==");
        if (end < 0) {
            return null;
        }
        byte[] cipherText;
        try {
            cipherText = Base64.getDecoder().decode(token.substring(0, end + 2));
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (JsonElement key : data.getAsJsonArray("tokenKeys")) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                byte[] k = MessageDigest.getInstance("MD5").digest(key.getAsString().getBytes(StandardCharsets.UTF_8));
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
                String plain = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
                if (plain.matches("\\d+(\\*+456)?")) {
                    return plain.replaceAll("\\*+456$", "");
                }
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(port);
        System.out.println("backend replacement listening on " + server.base());
    }
}
