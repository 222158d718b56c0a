// Stand-in for the app's three backends (the news and game lists, the encrypted account calls,
// and the avatar upload), served on a loopback port.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import okhttp3.Headers;
import okhttp3.MultipartReader;
import okio.BufferedSource;
import okio.Okio;

/**
 * A small backend on the JDK's HTTP server: signed news and game list paging, and the
 * RSA/AES encrypted init, profile update and avatar upload calls. Users live in memory.
 */
public final class BackendServer {

    /** The key the app's NewsContent appends before hashing. */
    static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    private static final Logger LOG = Logger.getLogger(BackendServer.class.getName());
    private static final Gson GSON = new Gson();
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Pattern IMG_PATH = Pattern.compile("/img/(\\d{1,6})\\.png");
    private static final Pattern FILE_PATH = Pattern.compile("/files/([A-Za-z0-9._-]+)");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    /** A request that answers with a non-200 code and a message. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final KeyPair keyPair;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> news;
    private final List<JsonObject> games;
    private final Accounts accounts;
    private final Map<Integer, byte[]> images = new ConcurrentHashMap<>();
    private final Path fileDir;
    private volatile Map<String, String> lastHeaders = Collections.emptyMap();
    private volatile boolean answering = true;

    private BackendServer(int port, File dataDir) throws Exception {
        news = readList(new File(dataDir, "news.json"));
        games = readList(new File(dataDir, "games.json"));
        accounts = new Accounts(new File(dataDir, "users.json"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        fileDir = Files.createTempDirectory("backend-files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with the data files of dataDir. */
    public static BackendServer start(int port, File dataDir) {
        try {
            return new BackendServer(port, dataDir);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    /** The address the server answers on, e.g. "http://127.0.0.1:18080". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The server's RSA public key, X.509 encoded, in Base64. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Headers of the last list request; names are matched without regard to case. */
    public Map<String, String> lastHeaders() {
        return lastHeaders;
    }

    /** Offline (false): each request's connection closes with no answer; true answers again. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!answering) {
            ex.close();
            return;
        }
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                sendJson(ex, 405, error(405, "不支持的请求方法"));
                return;
            }
            switch (path) {
                case "/app/news/page":
                    sendJson(ex, 200, listPage(ex, news));
                    break;
                case "/app/game/list":
                    sendJson(ex, 200, listPage(ex, games));
                    break;
                case "/api/initConfig":
                    encrypted(ex, accounts.init(readParams(ex)));
                    break;
                case "/api/user/updateUserInfo":
                    encrypted(ex, accounts.update(readParams(ex)));
                    break;
                case "/api/user/updateUserImg":
                    encrypted(ex, upload(ex));
                    break;
                default:
                    sendJson(ex, 404, error(404, "接口不存在: " + path));
            }
        } catch (ApiError e) {
            sendJson(ex, 200, error(e.code, e.getMessage()));
        } catch (Exception e) {
            LOG.log(Level.WARNING, "request failed: " + path, e);
            sendJson(ex, 500, error(500, "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        Matcher img = IMG_PATH.matcher(path);
        Matcher file = FILE_PATH.matcher(path);
        if (img.matches()) {
            send(ex, 200, "image/png", images.computeIfAbsent(Integer.parseInt(img.group(1)), BackendServer::drawPng));
        } else if (file.matches() && Files.isRegularFile(fileDir.resolve(file.group(1)))) {
            String name = file.group(1).toLowerCase();
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(fileDir.resolve(file.group(1))));
        } else {
            sendJson(ex, 404, error(404, "文件不存在: " + path));
        }
    }

    // ---- lists ----

    /** Checks the sign of a NewsContent body and answers that page of items. */
    private JsonObject listPage(HttpExchange ex, List<JsonObject> items) throws ApiError, IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        lastHeaders = Collections.unmodifiableMap(headers);
        LOG.fine("list request " + ex.getRequestURI().getPath() + " headers " + headers);

        JsonObject body = parseObject(readBody(ex));
        int pagesize = intField(body, "pagesize");
        int page = intField(body, "page");
        long time = body.has("time") ? body.get("time").getAsLong() : -1;
        String sign = body.has("sign") && !body.get("sign").isJsonNull() ? body.get("sign").getAsString() : "";
        if (time < 0 || !md5Hex(String.valueOf(pagesize) + page + time + SIGN_KEY).equals(sign)) {
            throw new ApiError(401, "签名错误");
        }
        if (pagesize < 1 || pagesize > 50 || page < 1) {
            throw new ApiError(400, "分页参数错误");
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pagesize; i < Math.min(items.size(), page * pagesize); i++) {
            JsonObject item = items.get(i).deepCopy();
            String litpic = item.has("litpic") ? item.get("litpic").getAsString() : "";
            if (litpic.startsWith("/")) {
                item.addProperty("litpic", baseUrl() + litpic);
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "ok");
        result.add("data", data);
        return result;
    }

    // ---- encrypted calls ----

    /** The avatar upload: parts key and data (the encrypted userId) and file. */
    private JsonObject upload(HttpExchange ex) throws ApiError, IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (m == null || !m.find()) {
            throw new ApiError(400, "需要 multipart 请求");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        String fileName = null;
        try (BufferedSource source = Okio.buffer(Okio.source(ex.getRequestBody()));
             MultipartReader reader = new MultipartReader(source, m.group(1))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                try (MultipartReader.Part p = part) {
                    String name = dispositionValue(p.headers(), "name");
                    if ("file".equals(name)) {
                        fileName = dispositionValue(p.headers(), "filename");
                        file = p.body().readByteArray();
                    } else if (name != null) {
                        fields.put(name, p.body().readUtf8());
                    }
                }
            }
        } catch (IOException e) {
            throw new ApiError(400, "multipart 格式错误");
        }
        if (file == null || file.length == 0) {
            throw new ApiError(400, "缺少文件");
        }
        return accounts.storeAvatar(decrypt(fields.get("key"), fields.get("data")), file, fileName, fileDir, baseUrl());
    }

    // ---- crypto ----

    /** Reads a {"data","key"} body and decrypts it to the params of {"data":{...}}. */
    private Map<String, String> readParams(HttpExchange ex) throws ApiError, IOException {
        JsonObject body = parseObject(readBody(ex));
        return decrypt(stringField(body, "key"), stringField(body, "data"));
    }

    private Map<String, String> decrypt(String key, String data) throws ApiError {
        if (key == null || data == null) {
            throw new ApiError(400, "缺少 key 或 data");
        }
        String json;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            String reversed = new String(rsa.doFinal(Base64.getDecoder().decode(key)), StandardCharsets.UTF_8);
            String aesKey = new StringBuilder(reversed).reverse().toString();
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            json = new String(aes.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, "数据解密失败");
        }
        JsonObject inner = parseObject(json).getAsJsonObject("data");
        if (inner == null) {
            throw new ApiError(400, "数据格式错误");
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : inner.entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return params;
    }

    /** Answers ResultContent: a fresh key K and the json encrypted with reverse(K). */
    private void encrypted(HttpExchange ex, JsonObject payload) throws Exception {
        StringBuilder k = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            k.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] aesKey = new StringBuilder(k).reverse().toString().getBytes(StandardCharsets.UTF_8);
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        byte[] sealed = aes.doFinal(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "success");
        result.addProperty("key", k.toString());
        result.addProperty("data", Base64.getEncoder().encodeToString(sealed));
        sendJson(ex, 200, result);
    }

    static String md5Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private static List<JsonObject> readList(File file) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonArray()) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    /** A solid-colour 160x120 PNG whose colour follows n. */
    private static byte[] drawPng(int n) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((n * 47 % 360) / 360f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String dispositionValue(Headers headers, String attr) {
        String cd = headers.get("Content-Disposition");
        if (cd == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?:^|;)\\s*" + attr + "=\"([^\"]*)\"").matcher(cd);
        return m.find() ? m.group(1) : null;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject parseObject(String json) throws ApiError {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "请求体不是 JSON 对象");
        }
    }

    private static int intField(JsonObject o, String name) throws ApiError {
        try {
            return o.get(name).getAsInt();
        } catch (RuntimeException e) {
            throw new ApiError(400, "缺少参数 " + name);
        }
    }

    private static String stringField(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
