// Stand-in for the app's server (the real one cannot be had): HTTP plumbing, routes, start/stop/main.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (the real one cannot be had). It answers the calls of
 * ApiService.kt with JSON {status, message, context, resParam} on 127.0.0.1, keeps what the app
 * sends in memory only, stores files PUT under /aikaishi/ and serves them back.
 * This file holds the HTTP plumbing; the handlers live in Accounts, Users, Crews, Recruits,
 * Circles and Wallet.
 */
public class StubServer {

    /** One endpoint: reads the request, returns the whole JSON answer. */
    interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    /** Thrown by handlers for a request the real server would refuse; becomes a non-OK answer. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;

        Refused(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final String OK = "200";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = new Store();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Files files = new Files();
    final Random random = new Random();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        new Accounts(s).register();
        new Users(s).register();
        new Crews(s).register();
        new Recruits(s).register();
        new Circles(s).register();
        new Wallet(s).register();
        s.files.seed();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::exchange);
        s.pool = Executors.newFixedThreadPool(8);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        return phone == null ? null : smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        int port = 8089;
        String p = args.length > 0 ? args[0] : System.getProperty("aikaishi.server.port");
        if (p != null && !p.trim().isEmpty()) {
            port = Integer.parseInt(p.trim());
        }
        StubServer s = start(port);
        System.out.println("Stand-in server for the app listening on http://127.0.0.1:" + s.port() + "/");
        System.out.println("Set C.BASE_URL to that address (an emulator reaches the host as http://10.0.2.2:" + s.port() + "/).");
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Sends an SMS code to a phone: kept for the check and printed for the tester. */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return code;
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    static Map<String, Object> ok(Object context) {
        return answer(OK, "成功", context);
    }

    static Map<String, Object> ok(Object context, String message) {
        return answer(OK, message, context);
    }

    static Map<String, Object> answer(String status, String message, Object context) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("context", context);
        m.put("resParam", 0);
        return m;
    }

    // Where the path starts: what comes before api/, ossFile/ or aikaishi/ is the base URL's own path.
    private static final Pattern START = Pattern.compile("(?:^|/)((?:api|ossFile|aikaishi)/.*)$");
    private static final Pattern USER_PATH = Pattern.compile("^api/user/(\\d+)/(\\w+)$");

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // the OSS SDK PUTs to an IP endpoint at "//key", which URI reads as an authority and a path
            java.net.URI uri = ex.getRequestURI();
            String raw = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
            String path = java.net.URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
            Matcher sm = START.matcher(path);
            path = sm.find() ? sm.group(1) : path.replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            if (path.startsWith("aikaishi/")) {
                files.serve(ex, method, path.substring("aikaishi/".length()));
                return;
            }
            // OssUploader's putObject: the bucket goes in the Host header, the key is the whole path
            if (method.equals("PUT") && !path.startsWith("api/")) {
                files.serve(ex, method, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req(ex, body, path);
            Matcher um = USER_PATH.matcher(path);
            String key = path;
            if (um.matches()) {
                r.params.put("user_no", um.group(1));
                key = "api/user/{user_no}/" + um.group(2);
            }
            if (path.startsWith("api/excel/getExcel")) {
                byte[] x;
                synchronized (store) {
                    x = Crews.excel(this, r.str("crew_id"));
                }
                send(ex, 200, "application/vnd.ms-excel", x);
                return;
            }
            // api/group/dimensional is the circle's QR code; any other api path naming a QR
            // code (such as the one C.QC_CODE_URL may point at) gets one as well
            if (path.equals("api/group/dimensional") || !routes.containsKey(key) && path.toLowerCase().contains("qr")) {
                send(ex, 200, "image/png", Files.qrPng(path + "?" + ex.getRequestURI().getRawQuery(), 240));
                return;
            }
            Handler h = routes.get(key);
            Map<String, Object> out;
            if (h == null) {
                log(method + " " + path + " -> no such endpoint");
                sendJson(ex, 404, answer("404", "no such endpoint: " + path, null));
                return;
            }
            try {
                synchronized (store) {
                    out = h.handle(r);
                }
            } catch (Refused e) {
                out = answer(e.status, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                out = answer("500", "服务器错误: " + e, null);
            }
            log(method + " " + path + " " + r.params + " -> " + out.get("status") + " " + out.get("message"));
            sendJson(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, answer("500", String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int code, Map<String, Object> out) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }
}
