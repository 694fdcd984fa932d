// Stand-in for the app's backend, which can't be had here: a small, real replacement server on
// 127.0.0.1. The app POSTs JSON commands to baseUrl() (the body's "cmd" picks the action); the
// page images, clause images, icons and plain HTML pages are served by GET. Data lives in the
// in-memory Store loaded from the seed file; every reply is computed from the store and the request.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    interface Handler {
        JSONObject run(Call c);
    }

    /** Where the command groups register their commands: g = guests allowed, u = logged-in users only. */
    static final class Registry {
        final Map<String, Handler> handlers = new HashMap<>();
        final Map<String, Boolean> userOnly = new HashMap<>();

        void g(String cmd, Handler h) {
            handlers.put(cmd, h);
            userOnly.put(cmd, false);
        }

        void u(String cmd, Handler h) {
            handlers.put(cmd, h);
            userOnly.put(cmd, true);
        }
    }

    private final Store store;
    private final Registry registry = new Registry();
    private final byte[] secret = new byte[32];
    private HttpServer http;
    private ExecutorService pool;
    private int port;
    static volatile boolean verbose = Boolean.getBoolean("stubserver.verbose");

    private ReplacementServer(Store store) {
        this.store = store;
        new SecureRandom().nextBytes(secret);
        AccountCmds.register(registry);
        BrowseCmds.register(registry);
        ContentCmds.register(registry);
        NoteCmds.register(registry);
        ShopCmds.register(registry);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh store loaded from the seed file. */
    public static ReplacementServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        ReplacementServer s = new ReplacementServer(Store.load());
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.port = s.http.getAddress().getPort();
        return s;
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The JSON API URL: the app POSTs every command here. Page images: baseUrl()+"docpicture.php?no=..&pageindex=..". */
    public String baseUrl() {
        return rootUrl() + "api/";
    }

    /** Base of clause images (the app appends "<stdno/2000+1>/<stdno>/<file>"). */
    public String imageBaseUrl() {
        return rootUrl() + "sdcpic20180601/";
    }

    public int port() {
        return port;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** Runs the server alone until killed: java stubserver.ReplacementServer [port] (default 10101). */
    public static void main(String[] args) {
        verbose = true;
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 10101);
        System.out.println("Replacement server running: " + s.baseUrl() + "  (clause images " + s.imageBaseUrl() + ")");
        System.out.println("Back office on stdin: approve <ordno> | reject <ordno> | ship <ordno> [express] | captcha <mobile>");
        java.util.Scanner in = new java.util.Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            String[] w = in.nextLine().trim().split("\\s+", 3);
            try {
                if (w[0].equals("approve") || w[0].equals("reject")) {
                    System.out.println(s.store.decideApplication(Integer.parseInt(w[1]), w[0].equals("approve")) ? "done" : "not a pending application");
                } else if (w[0].equals("ship")) {
                    System.out.println(s.store.shipOrder(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "") ? "done" : "not a paid order");
                } else if (w[0].equals("captcha")) {
                    System.out.println(s.store.captchaFor(w[1]));
                } else if (!w[0].isEmpty()) {
                    System.out.println("unknown: " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("usage: approve <ordno> | reject <ordno> | ship <ordno> [express] | captcha <mobile>");
            }
        }
    }

    static void log(String line) {
        if (verbose) System.out.println("[server] " + line);
    }

    // ---------------------------------------------------------------- JSON commands

    /** Runs one command body and returns the reply object (always with an integer err). */
    JSONObject dispatch(String body) {
        JSONObject req;
        try {
            req = JSON.parseObject(body);
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null) return Store.row("err", 9999, "error", "请求格式错误");
        String cmd = req.getString("cmd");
        Handler h = cmd == null ? null : registry.handlers.get(cmd);
        if (h == null) return Store.row("err", 9999, "error", "未知命令: " + cmd);
        JSONObject out;
        synchronized (store) {
            try {
                Call c = new Call(this, store, req);
                if (registry.userOnly.get(cmd)) c.requireUser();
                JSONObject payload = h.run(c);
                out = Store.row("err", 0, "error", "", "cmd", cmd);
                out.putAll(payload);
            } catch (Call.Fail f) {
                out = Store.row("err", f.err, "error", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = Store.row("err", 9980, "error", "服务器错误");
            }
        }
        log(cmd + " -> err " + out.get("err") + (out.getIntValue("err") != 0 ? " " + out.get("error") : ""));
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(dispatch(body), SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object got;
            synchronized (store) {
                got = Pictures.route(this, path, q);
            }
            if (got instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) got);
                return;
            }
            String html = got == null ? Pages.route(this, path, q) : null;
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            int status = got instanceof Integer ? (Integer) got : 404;
            log("GET " + path + " -> " + status);
            send(ex, status, "text/plain; charset=utf-8", (status == 403 ? "forbidden" : "not found").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            try {
                if (eq > 0) q.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- signed page-image URLs (§9)

    /** Signature of a reader's page-image grant: "<userno>-<stdno>-<expiry>-<hmac>". */
    String signPages(int userNo, int stdno, long expiry) {
        String payload = userNo + "-" + stdno + "-" + expiry;
        return payload + "-" + hmac(payload);
    }

    /** Returns the user no of a valid, unexpired signature for stdno, or 0. */
    int checkPages(String sig, int stdno) {
        String[] p = sig.split("-");
        if (p.length != 4) return 0;
        try {
            int user = Integer.parseInt(p[0]);
            long expiry = Long.parseLong(p[2]);
            if (Integer.parseInt(p[1]) != stdno || expiry < System.currentTimeMillis() / 1000) return 0;
            return hmac(p[0] + "-" + p[1] + "-" + p[2]).equals(p[3]) ? user : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return Store.hex(mac.doFinal(s.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
