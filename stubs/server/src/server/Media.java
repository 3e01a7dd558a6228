// Part of the local stand-in for the app's news server: media files, Thumbor-style resizing,
// multipart bodies and URL decoding.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

final class Media {
    private static final Pattern SIZE = Pattern.compile("-?(\\d+)x-?(\\d+)");
    private static final Pattern QUALITY = Pattern.compile("quality\\((\\d+)\\)");
    private static final Pattern FORMAT = Pattern.compile("format\\((\\w+)\\)");
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("wav", "audio/wav");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("mp4", "video/mp4");
    }

    /** Bytes with their MIME type: a stored media file or an uploaded avatar. */
    static final class Blob {
        final byte[] data;
        final String type;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private Media() {
    }

    /** A file under data/media or an uploaded avatar, by its server path; null if there is none. */
    static Blob find(NewsServer s, String path) throws IOException {
        if (path.startsWith("/avatars/")) {
            synchronized (s) {
                return s.uploads.get(path);
            }
        }
        String name = path.startsWith("/media/") ? path.substring(7) : "";
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) return null;
        Path f = s.dataDir.resolve("media").resolve(name);
        if (!Files.isRegularFile(f)) return null;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = TYPES.get(ext);
        return new Blob(Files.readAllBytes(f), type == null ? "application/octet-stream" : type);
    }

    /** Answers a stored file, honouring a single "Range: bytes=" request as media players send. */
    static void serve(NewsServer s, HttpExchange x, String path) throws IOException {
        Blob b = find(s, path);
        if (b == null) throw new NewsServer.Fail(404, NewsServer.error("Not found", "path", path));
        int from = 0, to = b.data.length - 1, status = 200;
        String range = x.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && b.data.length > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, b.data.length - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + b.data.length);
                x.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.data.length);
        }
        x.getResponseHeaders().set("Content-Type", b.type);
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(x.getRequestMethod())) {
            x.sendResponseHeaders(status, -1);
            return;
        }
        x.sendResponseHeaders(status, to - from + 1);
        x.getResponseBody().write(b.data, from, to - from + 1);
    }

    /** /unsafe/[trim/][fit-in/]WxH/[smart/][filters:quality(N):format(F)/]IMAGE_URL, in any order
     * before the image URL. The image must be one this server stores. */
    static void thumbor(NewsServer s, HttpExchange x) throws IOException {
        String rest = x.getRequestURI().getRawPath().substring("/unsafe/".length());
        if (x.getRequestURI().getRawQuery() != null) rest += "?" + x.getRequestURI().getRawQuery();
        int w = 0, h = 0, quality = 80;
        boolean fitIn = false;
        String format = null;
        while (true) {
            int slash = rest.indexOf('/');
            if (slash < 0) break;
            String opt = rest.substring(0, slash);
            Matcher size = SIZE.matcher(opt);
            if (size.matches()) {
                // The minus signs are dropped, so a negative side gives no flip here, unlike
                // Thumbor, where a negative width or height flips the image.
                w = Integer.parseInt(size.group(1));
                h = Integer.parseInt(size.group(2));
            } else if (opt.endsWith("fit-in")) {
                fitIn = true;
            } else if (opt.startsWith("filters:")) {
                // Only quality and format are read; every other filter is ignored, unlike Thumbor,
                // which applies filters such as grayscale or blur.
                Matcher q = QUALITY.matcher(opt), f = FORMAT.matcher(opt);
                if (q.find()) quality = Math.max(1, Math.min(100, Integer.parseInt(q.group(1))));
                if (f.find()) format = f.group(1).toLowerCase(Locale.ROOT);
            } else if (!opt.matches("trim|smart|left|right|center|top|bottom|middle|\\d+x\\d+:\\d+x\\d+")) {
                break;
            }
            rest = rest.substring(slash + 1);
        }
        String url = rest.startsWith("http%3A") || rest.startsWith("https%3A") ? decode(rest) : rest;
        Blob b = null;
        try {
            URI u = URI.create(url.contains("://") ? url : "http://" + (url.startsWith("/") ? "127.0.0.1:" + s.port() + url : url));
            // Only images stored on this server's port are used, unlike Thumbor, which loads the
            // source image from remote URLs through its loader.
            if (u.getPort() == s.port()) b = find(s, u.getRawPath());
        } catch (IllegalArgumentException ignored) {
            // answered below
        }
        BufferedImage src = b == null ? null : ImageIO.read(new ByteArrayInputStream(b.data));
        if (src == null) throw new NewsServer.Fail(404, NewsServer.error("Not found", "image", "not an image of this server: " + url));
        if (format == null) format = b.type.contains("png") ? "png" : "jpeg";
        boolean png = "png".equals(format);
        BufferedImage out = resize(src, w, h, fitIn, png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (png) {
            ImageIO.write(out, "png", bytes);
        } else {
            ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality / 100f);
            try (MemoryCacheImageOutputStream ios = new MemoryCacheImageOutputStream(bytes)) {
                writer.setOutput(ios);
                writer.write(null, new IIOImage(out, null, null), param);
            } finally {
                writer.dispose();
            }
        }
        x.getResponseHeaders().set("Content-Type", png ? "image/png" : "image/jpeg");
        x.sendResponseHeaders(200, bytes.size());
        bytes.writeTo(x.getResponseBody());
    }

    /** fit-in keeps the whole image inside WxH without enlarging it; otherwise the image fills WxH
     * and the overflow is cut evenly from both sides. A 0 side follows the aspect ratio. */
    static BufferedImage resize(BufferedImage src, int w, int h, boolean fitIn, boolean alpha) {
        int sw = src.getWidth(), sh = src.getHeight();
        if (w == 0 && h == 0) {
            w = sw;
            h = sh;
        } else if (w == 0) {
            w = Math.max(1, (int) Math.round(sw * (double) h / sh));
        } else if (h == 0) {
            h = Math.max(1, (int) Math.round(sh * (double) w / sw));
        }
        double scale = fitIn ? Math.min(1.0, Math.min(w / (double) sw, h / (double) sh)) : Math.max(w / (double) sw, h / (double) sh);
        int dw = Math.max(1, (int) Math.round(sw * scale)), dh = Math.max(1, (int) Math.round(sh * scale));
        if (fitIn) {
            w = dw;
            h = dh;
        }
        BufferedImage out = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, (w - dw) / 2, (h - dh) / 2, dw, dh, null);
        g.dispose();
        return out;
    }

    /** Parts of a multipart/form-data body by name. */
    static Map<String, Blob> multipart(HttpExchange x) throws IOException {
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (bm == null || !ct.toLowerCase(Locale.ROOT).startsWith("multipart/") || !bm.find()) {
            throw new NewsServer.Fail(415, NewsServer.error("Unsupported body", "base", "expected multipart/form-data"));
        }
        String body = new String(readAll(x.getRequestBody()), StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
        Map<String, Blob> parts = new LinkedHashMap<>();
        int pos = body.indexOf(delim);
        while (pos >= 0 && !body.startsWith("--", pos + delim.length())) {
            int start = body.indexOf("\r\n", pos) + 2, next = body.indexOf("\r\n" + delim, start);
            if (start < 2 || next < 0) break;
            String part = body.substring(start, next);
            int sep = part.indexOf("\r\n\r\n");
            String head = sep < 0 ? part : part.substring(0, sep);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n;]+)").matcher(head);
            if (name.find() && sep >= 0) {
                parts.put(name.group(1), new Blob(part.substring(sep + 4).getBytes(StandardCharsets.ISO_8859_1), type.find() ? type.group(1).trim() : null));
            }
            pos = next + 2;
        }
        return parts;
    }

    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decodeQuery(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decodeQuery(pair.substring(eq + 1));
            if (!q.containsKey(k)) q.put(k, new ArrayList<String>());
            q.get(k).add(v);
        }
        return q;
    }

    /** Percent-decoding for a path segment ('+' stays '+'). */
    static String decode(String s) {
        return decodeQuery(s.replace("+", "%2B"));
    }

    private static String decodeQuery(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
