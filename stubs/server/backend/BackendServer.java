// Backend stand-in for tests and local runs (not the real backend): serves the app's REST routes
// under /m/ on 127.0.0.1 with the envelope {code, msg, data}, static files under /files/ and the
// article pages under /articledetail/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** A route's work: its return value becomes `data` (or a {@link Reply}); a {@link Refusal} becomes the code. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final String OK_MSG = "执行成功";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    public final UserRoutes user;
    public final JobRoutes job;
    public final ResumeRoutes resume;
    public final CommonRoutes common;
    public final WalletRoutes wallet;
    public final TeamRoutes team;
    public final MessageRoutes message;
    public final HomeRoutes home;
    public final StudyRoutes study;
    /** Folder served under /files/. */
    public final Path filesDir;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Pattern, Handler> patternRoutes = new LinkedHashMap<>();
    private final Map<Pattern, List<String>> patternNames = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public BackendServer(Store store) throws IOException {
        this.store = store;
        this.filesDir = Files.createTempDirectory("hr-backend-files");
        writeSeedFiles(store.seed);
        user = new UserRoutes(this, store);
        job = new JobRoutes(this, store);
        resume = new ResumeRoutes(this, store);
        common = new CommonRoutes(this, store);
        wallet = new WalletRoutes(this, store);
        team = new TeamRoutes(this, store);
        message = new MessageRoutes(this, store);
        home = new HomeRoutes(this, store);
        study = new StudyRoutes(this, store);
    }

    /** Starts a server with the seed file on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(Store.load());
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend stand-in serving http://127.0.0.1:" + s.port() + "/m/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers a route relative to /m/, e.g. "user/login.dox"; "{name}" segments become path params. */
    public void route(String path, Handler h) {
        String p = path.trim();
        if (!p.contains("{")) {
            if (routes.putIfAbsent(p, h) != null) {
                throw new IllegalStateException("route registered twice: " + p);
            }
            return;
        }
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(p);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(p.substring(last, m.start()))).append("([^/]+?)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(p.substring(last)));
        Pattern pattern = Pattern.compile(regex.toString());
        patternRoutes.put(pattern, h);
        patternNames.put(pattern, names);
    }

    /** Paging shared by all lists: pages 0 and 1 are the first page; pageSize 0 means 10. */
    public static <T> List<T> page(List<T> all, int currentPage, int pageSize) {
        int size = pageSize <= 0 ? 10 : pageSize;
        int from = (Math.max(currentPage, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The page the request asks for by its currentPage and pageSize. */
    public static <T> List<T> page(List<T> all, Req req) {
        return page(all, req.integer("currentPage", 1), req.integer("pageSize", 10));
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One worker: handlers run one at a time, so area state needs no locking.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "hr-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.startsWith("/articledetail/")) {
                String page = StudyRoutes.articlePage(store, path.substring("/articledetail/".length()));
                send(ex, page != null ? 200 : 404, "text/html; charset=UTF-8", (page != null ? page
                        : "<html><head><meta charset=\"utf-8\"></head><body><h3>404 文章不存在</h3></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rel = path.startsWith("/m/") ? path.substring(3).trim() : path;
            byte[] raw = ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            JsonObject envelope = new JsonObject();
            try {
                Req req = new Req(ex.getRequestMethod(), rel, parseBody(raw), ex.getRequestHeaders().getFirst("userId"),
                        parseQuery(ex.getRequestURI().getRawQuery()), new HashMap<>(), base);
                Handler h = path.startsWith("/m/") ? find(rel, req.pathParams) : null;
                if (h == null) {
                    envelope.addProperty("code", 404);
                    envelope.addProperty("msg", "接口不存在: " + path);
                } else {
                    Object result = h.handle(req);
                    String msg = OK_MSG;
                    if (result instanceof Reply) {
                        msg = ((Reply) result).msg;
                        result = ((Reply) result).data;
                    }
                    envelope.addProperty("code", 200);
                    envelope.addProperty("msg", msg);
                    envelope.add("data", absolute(GSON.toJsonTree(result), req));
                }
            } catch (Refusal r) {
                envelope.addProperty("code", r.code);
                envelope.addProperty("msg", r.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                envelope.addProperty("code", 500);
                envelope.addProperty("msg", "服务器内部错误: " + e);
            }
            send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Handler find(String rel, Map<String, String> params) {
        Handler h = routes.get(rel);
        if (h != null) {
            return h;
        }
        for (Map.Entry<Pattern, Handler> e : patternRoutes.entrySet()) {
            Matcher m = e.getKey().matcher(rel);
            if (m.matches()) {
                List<String> names = patternNames.get(e.getKey());
                for (int i = 0; i < names.size(); i++) {
                    params.put(names.get(i), m.group(i + 1));
                }
                return e.getValue();
            }
        }
        return null;
    }

    private static JsonObject parseBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Every string in a reply that is a /files/ path (or a comma list of them) is sent as this server's URL. */
    private static JsonElement absolute(JsonElement e, Req req) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(absolute(m.getValue(), req));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i), req));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(req.url(e.getAsString()));
        }
        return e;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = filesDir.resolve(name).normalize();
        if (!f.startsWith(filesDir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=UTF-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=UTF-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Makes every /files/ path named in the seed exist: a plain coloured picture, a small page, or a few bytes. */
    private void writeSeedFiles(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                writeSeedFiles(m.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                writeSeedFiles(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) {
            for (String part : e.getAsString().split(",")) {
                String name = part.trim().substring("/files/".length());
                Path f = filesDir.resolve(name).normalize();
                if (!f.startsWith(filesDir) || Files.exists(f)) {
                    continue;
                }
                if (name.endsWith(".png")) {
                    BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
                    Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
                    for (int x = 0; x < img.getWidth(); x++) {
                        for (int y = 0; y < img.getHeight(); y++) {
                            img.setRGB(x, y, c.getRGB());
                        }
                    }
                    ImageIO.write(img, "png", f.toFile());
                } else if (name.endsWith(".html")) {
                    Files.writeString(f, "<html><head><meta charset=\"utf-8\"></head><body><h3>" + name
                            + "</h3></body></html>");
                } else {
                    Files.writeString(f, "placeholder " + name + "\n");
                }
            }
        }
    }
}
