// Part of the stand-in servers: the HTTP form, query and reply helpers they share.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request parsing and replies shared by the backend and card-gateway stand-ins (Backend, Gateway).
 */
final class Http {

    /** Thrown by a route to answer an error status with {"status":"error","message":...}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Route {
        void run(HttpExchange ex) throws Exception;
    }

    private Http() {
    }

    /** Runs a route; a Fail becomes its status, anything else a 500. */
    static void serve(HttpExchange ex, Route route) throws IOException {
        try {
            route.run(ex);
        } catch (Fail f) {
            error(ex, f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        return decode(ex.getRequestURI().getRawQuery());
    }

    /** A url-encoded form body or a JSON object body; an empty body gives an empty map. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(body(ex), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("application/json") && !body.trim().isEmpty()) {
            Map<String, String> map = new LinkedHashMap<>();
            try {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, json.isNull(key) ? "null" : json.get(key).toString());
                }
            } catch (Exception e) {
                throw new Fail(400, "JSON mal formado");
            }
            return map;
        }
        return decode(body);
    }

    static Map<String, String> decode(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new Fail(400, "Parámetros mal codificados");
            }
        }
        return map;
    }

    static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The content of the multipart/form-data part with this name, or null. */
    static byte[] multipartPart(HttpExchange ex, String name) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] body = body(ex);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (next < 0) return null;
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] part = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static void json(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void error(HttpExchange ex, int status, String message) throws IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("status", "error").put("message", message);
        } catch (Exception ignored) {
            // put only fails on a null key
        }
        json(ex, status, body);
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Text of a form field, with null and the literal "null" (how the app sends null) as "". */
    static String text(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null || value.equals("null") ? "" : value.trim();
    }
}
