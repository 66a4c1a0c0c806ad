/*
 * Runs the app's request classes against an in-process HTTP server. The server records the method,
 * Content-Type and body of each request and replies with whatever the test set up beforehand. Each
 * test sets the reply, sends through a real Volley queue and polls the main looper until the
 * listener fills an AtomicReference. It then inspects what the server recorded. The last test
 * sends nothing: it checks the retry policy of requests that the services queue for payments and
 * paid orders.
 */
package co.symemex.bienestapp.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import co.symemex.bienestapp.paymentez.Paymentez;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the request classes send to a local server and what they hand back from its reply.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    private HttpServer server;
    private RequestQueue queue;
    /**
     * The recorded fields are volatile because the server's thread writes them while the test
     * thread reads them.
     */
    private volatile String method;
    private volatile String contentType;
    private volatile byte[] body;
    private volatile String replyType = "application/json";
    /**
     * Each test must set reply before sending; the handler reads its length and would fail if it
     * is still null.
     */
    private volatile byte[] reply;
    /**
     * Volley delivers errors on the main looper, which send runs on the test thread, so this
     * AssertionError fails the test directly.
     */
    private final Response.ErrorListener fail = error -> {
        throw new AssertionError(error);
    };

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; url() reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context for "/" catches every path, so the query string and path in url() do
        // not matter.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = readAll(exchange.getRequestBody());
            exchange.getResponseHeaders().set("Content-Type", replyType);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // The queue runs its own network threads and must be stopped in tearDown along with the
        // server.
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/test?token=T";
    }

    private <T> T send(Request<?> request, AtomicReference<T> answer) throws InterruptedException {
        queue.add(request);
        // Up to 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper so
        // Volley's posted delivery runs; on timeout the result is null.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            // The limit of 2 splits only at the first "=", so encoded values stay whole; each pair
            // must contain an "=".
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void objectRequestPostsFormFieldsAndReadsTheReplyAsUtf8() throws Exception {
        reply = "{\"saludo\":\"Hola, Peña\"}".getBytes(StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        params.put("name", "José Muñoz");
        // The "&", "=" and space would break the form unless the request encodes them.
        params.put("note", "a&b=c d");
        AtomicReference<JSONObject> answer = new AtomicReference<>();

        send(new JSONObjectRequest(Request.Method.POST, url(), params, answer::set, fail), answer);

        assertEquals("POST", method);
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        // Decoding the body gives back exactly the params sent, including the non-ASCII name.
        assertEquals(params, parseForm(new String(body, StandardCharsets.UTF_8)));
        assertEquals("Hola, Peña", answer.get().getString("saludo"));
    }

    @Test
    public void postWithoutParamsSendsNoBody() throws Exception {
        reply = "{}".getBytes(StandardCharsets.UTF_8);
        AtomicReference<JSONObject> answer = new AtomicReference<>();

        // Null params give a POST with an empty body rather than a failure.
        send(new JSONObjectRequest(Request.Method.POST, url(), null, answer::set, fail), answer);

        assertEquals("POST", method);
        assertEquals(0, body.length);
    }

    @Test
    public void arrayRequestGetsATopLevelArray() throws Exception {
        reply = "[{\"card_reference\":\"r1\",\"name\":\"Ñandú\"}]".getBytes(StandardCharsets.UTF_8);
        AtomicReference<JSONArray> answer = new AtomicReference<>();

        send(new JSONArrayRequest(Request.Method.GET, url(), new HashMap<>(), answer::set, fail), answer);

        assertEquals("GET", method);
        assertEquals(0, body.length);
        assertEquals("Ñandú", answer.get().getJSONObject(0).getString("name"));
    }

    @Test
    public void multipartSendsTheFileInPartFiles() throws Exception {
        // A text/plain reply checks that the multipart request hands back the raw body as a
        // string, without parsing it as JSON.
        replyType = "text/plain";
        reply = "{\"image\":\"foto.jpg\"}".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "profile_image.jpg");
        // These bytes are not valid text, so the part matches only if the file is copied byte for
        // byte.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        Map<String, String> params = new HashMap<>();
        params.put("nota", "año");
        AtomicReference<String> answer = new AtomicReference<>();

        send(new MultipartRequest(url(), file, "files", null, params, answer::set, fail, null), answer);

        assertEquals("POST", method);
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        // "boundary=" is 9 characters long, so the boundary starts 9 characters after its index.
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps every byte as one char, so the file's bytes can be looked for as text.
        String sent = new String(body, StandardCharsets.ISO_8859_1);
        // The file part, named "files" with type image/jpeg, must come last and be followed by the
        // closing boundary.
        String part = "Content-Disposition: form-data; name=\"files\"; filename=\"profile_image.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n" + new String(jpeg, StandardCharsets.ISO_8859_1) + "\r\n--" + boundary + "--\r\n";
        assertTrue(sent.endsWith(part));
        // The text field is sent as UTF-8 bytes, so "año" is compared in that encoding.
        String text = "Content-Disposition: form-data; name=\"nota\"\r\n\r\n"
                + new String("año".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1) + "\r\n--" + boundary;
        assertTrue(sent.contains(text));
        assertEquals("{\"image\":\"foto.jpg\"}", answer.get());
    }

    @Test
    public void aChargeOrAPaidOrderOrPackThatTimesOutIsNotSentAgain() {
        Response.Listener<JSONObject> booked = response -> { };
        Services.getInstance().createOrder("2024-03-10", "08:00", "1", "1", 45000, "cc", "1", "CB-1", "1-1", "000001", null, booked, fail);
        Services.getInstance().createBag(45000, "cc", "1", "CB-2", "1-2", "000002", null, booked, fail);
        Paymentez.debitFromCC("CB-3", "45000.00", "Yoga", "1-3", "5400.00", "s", "1", "ana@example.com", "1", "3001234567",
                Services.getInstance().getRequestQueue(), booked, fail);
        List<Request<?>> sent = new ArrayList<>();
        // List.add returns true, so the method reference acts as a filter that cancels every
        // queued request and collects it; none of them reaches a server.
        Services.getInstance().getRequestQueue().cancelAll(sent::add);

        // Exactly three requests were queued: the order, the pack and the card debit.
        assertEquals(3, sent.size());
        for (Request<?> request : sent) {
            // The first retry already throws, so a timeout goes straight to the error listener and
            // the charge is never posted again.
            assertThrows(TimeoutError.class, () -> request.getRetryPolicy().retry(new TimeoutError()));
        }
    }
}
