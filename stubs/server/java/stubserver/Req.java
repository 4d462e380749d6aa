// Stand-in for the app's server (the real one cannot be had): one request and its parameters.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server: one request, with the query, form, multipart and JSON-body
 * parameters merged into one map (names trimmed).
 */
class Req {
    final String method;
    final String path;
    final String baseUrl;
    final Map<String, String> params = new LinkedHashMap<>();

    Req(HttpExchange ex, byte[] body, String path) {
        this.method = ex.getRequestMethod();
        this.path = path;
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        this.baseUrl = "http://" + host + "/";
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length > 0) {
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (type.contains("json")) {
                parseJson(new String(body, StandardCharsets.UTF_8));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            put(decode(k), decode(v));
        }
    }

    private void parseJson(String s) {
        try {
            JsonElement e = new JsonParser().parse(s);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                    JsonElement v = en.getValue();
                    put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON after all: no parameters from the body
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name == null) {
                continue;
            }
            if (file != null) {
                put(name, file);
            } else {
                put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void put(String k, String v) {
        k = k.trim();
        if (!params.containsKey(k)) {
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}");

    /** The value as sent, or null when absent or empty. */
    String str(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    /**
     * A text value: the app URL-encodes many texts itself before Retrofit encodes them again,
     * so a value still holding %XX escapes is decoded once more.
     */
    String text(String name) {
        String v = str(name);
        return v == null ? null : plain(v);
    }

    static String plain(String v) {
        if (v != null && ENCODED.matcher(v).find()) {
            try {
                return URLDecoder.decode(v, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return v;
            }
        }
        return v;
    }

    String need(String name) {
        String v = text(name);
        if (v == null) {
            throw new StubServer.Refused("400", "缺少参数 " + name);
        }
        return v;
    }

    int integer(String name, int def) {
        String v = str(name);
        if (v == null) {
            return def;
        }
        try {
            return (int) Math.round(Double.parseDouble(v.trim()));
        } catch (NumberFormatException e) {
            throw new StubServer.Refused("400", "参数 " + name + " 不是数字: " + v);
        }
    }

    int needInt(String name) {
        if (str(name) == null) {
            throw new StubServer.Refused("400", "缺少参数 " + name);
        }
        return integer(name, 0);
    }

    double dbl(String name, double def) {
        String v = str(name);
        if (v == null) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Refused("400", "参数 " + name + " 不是数字: " + v);
        }
    }

    boolean has(String name) {
        return str(name) != null;
    }
}
