// Stand-in for the app's server (the real one cannot be had): uploaded files and generated PNGs.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's server: the file store behind C.IMAGE_HEAD_URL (BASE_URL + "aikaishi/").
 * PUT /aikaishi/key keeps the bytes (OssUploader and the VOD stand-in upload this way), GET
 * serves them back. Also draws the small PNGs the stand-in hands out (QR-like codes, banners).
 */
class Files {
    private final Map<String, byte[]> data = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    /**
     * The app's image loaders turn every "_" of a URL into "/", so keys are kept in that form and
     * "crew_12_a.jpg" stored by a PUT is found again under "crew/12/a.jpg".
     */
    static String norm(String key) {
        return key.replace('_', '/');
    }

    synchronized void put(String key, byte[] bytes, String type) {
        data.put(norm(key), bytes);
        types.put(norm(key), type != null && !type.isEmpty() ? type : guessType(key));
    }

    synchronized boolean has(String key) {
        return data.containsKey(norm(key));
    }

    /** Seeded pictures for the banners and news the stand-in lists. */
    void seed() {
        int[][] colors = {{0xE8, 0x4C, 0x3D}, {0x34, 0x98, 0xDB}, {0x2E, 0xCC, 0x71}};
        for (int i = 0; i < colors.length; i++) {
            put("banner/" + (i + 1) + ".png", plainPng(320, 160, colors[i]), "image/png");
            put("news/" + (i + 1) + ".png", plainPng(160, 120, colors[i]), "image/png");
        }
        put("avatar/default.png", plainPng(96, 96, new int[]{0xBB, 0xBB, 0xBB}), "image/png");
    }

    void serve(HttpExchange ex, String method, String key) throws IOException {
        if (method.equals("PUT") || method.equals("POST")) {
            byte[] body = StubServer.readAll(ex.getRequestBody());
            put(key, body, ex.getRequestHeaders().getFirst("Content-Type"));
            StubServer.log(method + " aikaishi/" + key + " (" + body.length + " bytes) stored");
            StubServer.send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] b;
        String type;
        synchronized (this) {
            String k = norm(key);
            b = data.get(k);
            type = types.get(k);
        }
        if (b == null) {
            StubServer.log("GET aikaishi/" + key + " -> not found");
            StubServer.send(ex, 404, "text/plain", ("not found: " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        StubServer.send(ex, 200, type, b);
    }

    static String guessType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".gif")) {
            return "image/gif";
        }
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    /** A QR-like picture (finder squares and modules drawn from a hash of the text). */
    static byte[] qrPng(String text, int size) {
        int n = 25;
        boolean[][] mod = new boolean[n][n];
        byte[] bits;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] seed = text.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; bo.size() < n * n / 8 + 1; i++) {
                md.update(seed);
                md.update((byte) i);
                bo.write(md.digest());
            }
            bits = bo.toByteArray();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int i = y * n + x;
                mod[y][x] = ((bits[i / 8] >> (i % 8)) & 1) == 1;
            }
        }
        int[][] corners = {{0, 0}, {n - 7, 0}, {0, n - 7}};
        for (int[] c : corners) {
            for (int y = -1; y < 8; y++) {
                for (int x = -1; x < 8; x++) {
                    int px = c[0] + x;
                    int py = c[1] + y;
                    if (px < 0 || py < 0 || px >= n || py >= n) {
                        continue;
                    }
                    boolean ring = x == 0 || y == 0 || x == 6 || y == 6;
                    boolean core = x >= 2 && x <= 4 && y >= 2 && y <= 4;
                    mod[py][px] = x >= 0 && y >= 0 && x < 7 && y < 7 && (ring || core);
                }
            }
        }
        int quiet = 2;
        int scale = Math.max(1, size / (n + 2 * quiet));
        int w = (n + 2 * quiet) * scale;
        byte[] rgb = new byte[w * w * 3];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int mx = x / scale - quiet;
                int my = y / scale - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < n && my < n && mod[my][mx];
                int v = dark ? 0 : 255;
                int o = (y * w + x) * 3;
                rgb[o] = (byte) v;
                rgb[o + 1] = (byte) v;
                rgb[o + 2] = (byte) v;
            }
        }
        return png(w, w, rgb);
    }

    static byte[] plainPng(int w, int h, int[] color) {
        byte[] rgb = new byte[w * h * 3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = (y * w + x) * 3;
                // a lighter diagonal band so the picture is not one flat colour
                boolean band = ((x + y) / 20) % 4 == 0;
                for (int c = 0; c < 3; c++) {
                    int v = band ? Math.min(255, color[c] + 40) : color[c];
                    rgb[o + c] = (byte) v;
                }
            }
        }
        return png(w, h, rgb);
    }

    /** An 8-bit RGB PNG from raw pixels. */
    static byte[] png(int w, int h, byte[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                raw.write(rgb, y * w * 3, w * 3);
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                int n = d.deflate(buf);
                z.write(buf, 0, n);
            }
            d.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.writeInt(body.length);
        o.write(t);
        o.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        o.writeInt((int) crc.getValue());
    }
}
