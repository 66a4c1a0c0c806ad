// Stand-in for the app's backend (the admin host behind Services.HOST), which cannot be had here.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's backend (the admin host behind Services.HOST): every api/... call that
 * Services makes, answered from in-memory state that starts from stubs/server/seed.json.
 *
 * Shapes chosen here where the app's code leaves them open:
 * - user: {"id","name","email","phone","birthdate":"yyyy-MM-dd" or null,"image","fbid",
 *   "bodyobjetive","mindobjetive","times_week","bag"}; "image" is a file name served at
 *   bienestapp/public/img/users/{image} (URL_MY_ACCOUNT_IMAGE + "/" + image), or a Facebook URL.
 * - bienestapper: {"id","name","last_name","phone","image"}; "image" is a file name served at
 *   bienestapp/public/img/bienestappers/{image}.
 * - training: {"id","name","description","image"}; "image" is an absolute URL.
 * - goal: {"id","name"}; GET api/myAccountUser: {"user","measure","bodyObjective","mindObjectives"}.
 * - GET api/listConfiguration (intro slides):
 *   {"configuration":[{"title":"...","description":"...","image":"absolute URL"}]}.
 *
 * Staff entry, never called by the app: POST staff/order/{id} with form field action=assign
 * (optional bienestapper_id), start, finish (optional description, recommendation,
 * comment_bienestapper) or backdate (optional minutes, default 1440: moves created_at back so the
 * cancel fine rule applies); the same from Java through staff(orderId, action).
 */
public final class Backend implements HttpHandler {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final String PENDING = "Pendiente";
    private static final String CANCELLED = "Cancelado";
    private static final String FINISHED = "Finalizado";
    private static final String[] MEASURES = {"weight", "height", "chest", "arm", "waist", "hip", "leg"};

    private static JSONObject db;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, byte[]> photos = new HashMap<>();
    private static int nextId;

    static {
        reset();
    }

    /** Drops every change and starts again from seed.json. */
    public static synchronized void reset() {
        try {
            db = new JSONObject(new String(Files.readAllBytes(dir().resolve("seed.json")), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + dir().resolve("seed.json"), e);
        }
        tokens.clear();
        photos.clear();
        nextId = 100;
    }

    static Path dir() {
        return Paths.get(System.getProperty("stub.dir", "stubs/server"));
    }

    /** Moves an order along as staff would; action is assign, start, finish or backdate. */
    public static synchronized JSONObject staff(String orderId, String action) {
        Map<String, String> form = new HashMap<>();
        form.put("action", action);
        try {
            return order(staff(orderId, form), "http://127.0.0.1:" + Integer.getInteger("stub.backend.port", 18080) + "/");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http.serve(exchange, ex -> {
            synchronized (Backend.class) {
                route(ex);
            }
        });
    }

    private static void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        if (method.equals("GET") && path.startsWith("/bienestapp/public/img/")) {
            image(ex, path);
            return;
        }
        String[] seg = path.substring(1).split("/");
        if (method.equals("POST") && seg.length == 3 && seg[0].equals("staff") && seg[1].equals("order")) {
            Http.json(ex, 200, new JSONObject().put("order", order(staff(seg[2], Http.form(ex)), base)));
            return;
        }
        if (seg.length < 2 || seg.length > 3 || !seg[0].equals("api")) throw new Http.Fail(404, "Ruta desconocida");
        String id = seg.length == 3 ? seg[2] : null;
        Map<String, String> q = Http.query(ex);
        JSONObject reply;
        switch (method + " " + seg[1] + (id == null ? "" : "/")) {
            case "POST login": reply = login(Http.form(ex), ex); break;
            case "POST register": reply = register(Http.form(ex)); break;
            case "POST Userfacebook": reply = facebook(Http.form(ex), ex); break;
            case "POST emailUser": reply = emailUser(Http.form(ex), q); break;
            case "POST validateFbIdUser": reply = validateFbId(Http.form(ex)); break;
            case "POST forgotPassword": reply = forgotPassword(Http.form(ex)); break;
            case "GET listObjectives": reply = goals(new JSONObject()); break;
            case "GET listConfiguration": reply = configuration(base); break;
            case "GET listTraining":
                caller(q);
                reply = trainings(base);
                break;
            case "GET listPackPrice":
                caller(q);
                reply = new JSONObject().put("packPrice", db.getJSONArray("packPrice"))
                        .put("paymentType", db.getJSONArray("paymentType"));
                break;
            case "GET listLocation": reply = locations(caller(q)); break;
            case "POST createLocation": reply = createLocation(caller(q), Http.form(ex)); break;
            case "PUT updateLocation/":
                reply = new JSONObject().put("location", location(locationFields(ownLocation(caller(q), id), Http.form(ex))));
                break;
            case "DELETE deleteLocation/":
                ownLocation(caller(q), id).put("deleted", true);
                reply = new JSONObject();
                break;
            case "GET myAccountUser": reply = myAccount(caller(q)); break;
            case "POST editProfileUser": reply = editProfile(caller(q), Http.form(ex)); break;
            case "POST updateImage": reply = updateImage(caller(q), ex); break;
            case "GET diary": reply = diary(caller(q), base); break;
            case "GET history": reply = history(caller(q), base); break;
            case "GET orderNotificationId/": reply = new JSONObject().put("order", order(ownOrder(caller(q), id), base)); break;
            case "POST createOrder": reply = createOrder(caller(q), Http.form(ex), base); break;
            case "POST canceledOrder/": reply = cancelOrder(caller(q), id, Http.form(ex)); break;
            case "POST qualificationUserToBienestapper/": reply = qualify(caller(q), id, Http.form(ex), base); break;
            case "GET bag": reply = new JSONObject().put("bag", caller(q).optInt("bag")); break;
            case "POST createBag": reply = createBag(caller(q), Http.form(ex)); break;
            case "POST verificateCoupon": reply = verifyCoupon(caller(q), Http.form(ex)); break;
            default: throw new Http.Fail(404, "Ruta desconocida");
        }
        Http.json(ex, 200, reply);
    }

    //region Access
    private static JSONObject login(Map<String, String> f, HttpExchange ex) throws JSONException {
        JSONObject u = byEmail(Http.text(f, "email"));
        String password = f.get("password");
        if (u == null || password == null || password.isEmpty() || !password.equals(u.optString("password")))
            throw new Http.Fail(401, "user_or_password_invalid");
        return session(u, ex);
    }

    /** The login reply: user, a new token, the fines and the caller's address. */
    private static JSONObject session(JSONObject u, HttpExchange ex) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("id"));
        return new JSONObject().put("user", user(u))
                .put("token", new JSONObject().put("token", token).put("user_id", u.getString("id")))
                .put("fine", db.getJSONArray("fine"))
                .put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
    }

    private static JSONObject register(Map<String, String> f) throws JSONException {
        String password = f.get("password");
        if (Http.text(f, "name").isEmpty() || Http.text(f, "email").isEmpty() || password == null || password.isEmpty())
            throw new Http.Fail(422, "Faltan datos del registro");
        if (byEmail(Http.text(f, "email")) != null) throw new Http.Fail(403, "this_email_was_already_registered");
        return new JSONObject().put("user", user(newUser(f).put("password", password)));
    }

    /** Logs in a known Facebook id, or registers a new one without password. */
    private static JSONObject facebook(Map<String, String> f, HttpExchange ex) throws JSONException {
        String fbid = Http.text(f, "fbid");
        if (fbid.isEmpty()) throw new Http.Fail(422, "Falta el fbid");
        JSONObject u = find("users", "fbid", fbid);
        if (u == null) {
            if (Http.text(f, "email").isEmpty()) throw new Http.Fail(422, "Falta el email");
            if (byEmail(Http.text(f, "email")) != null) throw new Http.Fail(403, "this_email_was_already_registered");
            u = newUser(f).put("fbid", fbid).put("password", "");
        }
        if (!Http.text(f, "image").isEmpty()) u.put("image", Http.text(f, "image"));
        return session(u, ex);
    }

    private static JSONObject newUser(Map<String, String> f) throws JSONException {
        JSONObject u = new JSONObject().put("id", newId()).put("name", Http.text(f, "name"))
                .put("email", Http.text(f, "email")).put("phone", Http.text(f, "phone"))
                .put("birthdate", JSONObject.NULL).put("image", "").put("fbid", "")
                .put("bodyobjetive", Http.text(f, "bodyobjetive")).put("mindobjetive", Http.text(f, "mindobjetive"))
                .put("times_week", Http.text(f, "times_week")).put("bag", 0);
        add("users", u);
        return u;
    }

    /** 403 only when the email belongs to someone other than the caller. */
    private static JSONObject emailUser(Map<String, String> f, Map<String, String> q) throws JSONException {
        String email = Http.text(f, "email");
        if (email.isEmpty()) throw new Http.Fail(422, "Falta el email");
        JSONObject me = q.get("token") == null || q.get("token").isEmpty() ? null : caller(q);
        JSONObject owner = byEmail(email);
        if (owner != null && (me == null || !owner.getString("id").equals(me.getString("id"))))
            throw new Http.Fail(403, "this_email_already_in_use");
        return new JSONObject().put("status", "ok");
    }

    private static JSONObject validateFbId(Map<String, String> f) throws JSONException {
        String fbid = Http.text(f, "fbid");
        JSONObject u = fbid.isEmpty() ? null : find("users", "fbid", fbid);
        if (u == null) throw new Http.Fail(401, "fbid_not_registered");
        return new JSONObject().put("user", user(u));
    }

    private static JSONObject forgotPassword(Map<String, String> f) throws JSONException {
        JSONObject u = byEmail(Http.text(f, "email"));
        if (u == null) throw new Http.Fail(404, "email_not_registered");
        return new JSONObject().put("status", "ok").put("message", "Se envió un correo a " + u.getString("email"));
    }

    private static JSONObject caller(Map<String, String> q) {
        String userId = q.get("token") == null ? null : tokens.get(q.get("token"));
        JSONObject u = userId == null ? null : find("users", "id", userId);
        if (u == null) throw new Http.Fail(401, "token_invalid");
        return u;
    }
    //endregion

    //region Catalogue
    private static JSONObject goals(JSONObject reply) throws JSONException {
        return reply.put("bodyObjective", db.getJSONArray("bodyObjective"))
                .put("mindObjectives", db.getJSONArray("mindObjectives"));
    }

    private static JSONObject configuration(String base) throws JSONException {
        JSONArray slides = new JSONArray();
        for (JSONObject s : rows("configuration")) {
            slides.put(new JSONObject().put("title", s.optString("title")).put("description", s.optString("description"))
                    .put("image", base + "bienestapp/public/img/slides/" + s.optString("image")));
        }
        return new JSONObject().put("configuration", slides);
    }

    private static JSONObject trainings(String base) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject t : rows("trainings")) list.put(training(t, base));
        return new JSONObject().put("training", list);
    }

    private static JSONObject training(JSONObject t, String base) throws JSONException {
        return new JSONObject().put("id", t.getString("id")).put("name", t.optString("name"))
                .put("description", t.optString("description"))
                .put("image", base + "bienestapp/public/img/trainings/" + t.optString("image"));
    }

    private static void image(HttpExchange ex, String path) throws IOException {
        String[] seg = path.split("/");
        if (seg.length != 6 || !seg[5].matches("[A-Za-z0-9._-]+")) throw new Http.Fail(404, "Imagen no encontrada");
        byte[] data = seg[4].equals("users") ? photos.get(seg[5]) : null;
        Path file = dir().resolve("img").resolve(seg[5]);
        if (data == null && Files.isRegularFile(file)) data = Files.readAllBytes(file);
        if (data == null) throw new Http.Fail(404, "Imagen no encontrada");
        Http.send(ex, 200, seg[5].endsWith(".png") ? "image/png" : "image/jpeg", data);
    }
    //endregion

    //region Locations
    private static JSONObject locations(JSONObject me) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject l : rows("locations")) {
            if (l.optString("user_id").equals(me.getString("id")) && !l.optBoolean("deleted")) list.put(location(l));
        }
        return new JSONObject().put("location", list);
    }

    /** The app's "Virtual" button creates on every tap: the user's VTL location is reused. */
    private static JSONObject createLocation(JSONObject me, Map<String, String> f) throws JSONException {
        if (Http.text(f, "type").equals("VTL")) {
            for (JSONObject l : rows("locations")) {
                if (l.optString("user_id").equals(me.getString("id")) && !l.optBoolean("deleted")
                        && l.optString("type").equals("VTL"))
                    return new JSONObject().put("location", location(l));
            }
        }
        JSONObject l = locationFields(new JSONObject().put("id", newId()).put("user_id", me.getString("id")), f);
        add("locations", l);
        return new JSONObject().put("location", location(l));
    }

    private static JSONObject locationFields(JSONObject l, Map<String, String> f) throws JSONException {
        if (Http.text(f, "address").isEmpty()) throw new Http.Fail(422, "La dirección es obligatoria");
        if (!Arrays.asList("PAR", "CAS", "OFI", "OTR", "VTL").contains(Http.text(f, "type")))
            throw new Http.Fail(422, "Tipo de lugar desconocido");
        return l.put("name", Http.text(f, "name")).put("address", Http.text(f, "address"))
                .put("accurate_address", Http.text(f, "accurate_address"))
                .put("latitude", number(f, "latitude", null)).put("longitude", number(f, "longitude", null))
                .put("type", Http.text(f, "type"));
    }

    private static JSONObject ownLocation(JSONObject me, String id) {
        JSONObject l = find("locations", "id", id);
        if (l == null || l.optBoolean("deleted") || !l.optString("user_id").equals(me.optString("id")))
            throw new Http.Fail(404, "Lugar no encontrado");
        return l;
    }

    private static JSONObject location(JSONObject l) throws JSONException {
        return new JSONObject().put("id", l.getString("id")).put("name", l.optString("name"))
                .put("address", l.optString("address")).put("accurate_address", l.optString("accurate_address"))
                .put("latitude", l.optDouble("latitude")).put("longitude", l.optDouble("longitude"))
                .put("type", l.optString("type"));
    }
    //endregion

    //region Account
    private static JSONObject user(JSONObject u) throws JSONException {
        JSONObject copy = new JSONObject();
        for (String key : new String[]{"id", "name", "email", "phone", "birthdate", "image", "fbid",
                "bodyobjetive", "mindobjetive", "times_week", "bag"}) {
            copy.put(key, u.opt(key));
        }
        return copy;
    }

    private static JSONObject measure(JSONObject u) throws JSONException {
        JSONObject m = u.optJSONObject("measure");
        if (m != null) return m;
        m = new JSONObject().put("created_at", "").put("updated_at", "");
        for (String key : MEASURES) m.put(key, 0);
        return m;
    }

    private static JSONObject myAccount(JSONObject me) throws JSONException {
        return goals(new JSONObject().put("user", user(me)).put("measure", measure(me)));
    }

    private static JSONObject editProfile(JSONObject me, Map<String, String> f) throws JSONException {
        String email = Http.text(f, "email");
        if (Http.text(f, "name").isEmpty() || email.isEmpty()) throw new Http.Fail(422, "Nombre y email son obligatorios");
        JSONObject owner = byEmail(email);
        if (owner != null && !owner.getString("id").equals(me.getString("id")))
            throw new Http.Fail(403, "this_email_already_in_use");
        String birthdate = Http.text(f, "birthdate");
        String password = f.get("password");
        if (password != null && password.length() < 6) throw new Http.Fail(422, "La contraseña debe tener al menos 6 caracteres");
        JSONObject m = new JSONObject(measure(me).toString());
        for (String key : MEASURES) m.put(key, number(f, key, 0.0));
        String now = LocalDateTime.now().format(STAMP);
        m.put("updated_at", now);
        if (m.optString("created_at").isEmpty()) m.put("created_at", now);
        if (!birthdate.isEmpty()) me.put("birthdate", date(birthdate).toString());
        if (password != null) me.put("password", password);
        me.put("name", Http.text(f, "name")).put("email", email).put("phone", Http.text(f, "phone"))
                .put("bodyobjetive", Http.text(f, "bodyobjetive")).put("mindobjetive", Http.text(f, "mindobjetive"))
                .put("times_week", Http.text(f, "times_week")).put("measure", m);
        return new JSONObject().put("user", user(me)).put("measure", m);
    }

    /** Keeps the multipart part "files"; it is then served at bienestapp/public/img/users/{image}. */
    private static JSONObject updateImage(JSONObject me, HttpExchange ex) throws IOException, JSONException {
        byte[] data = Http.multipartPart(ex, "files");
        if (data == null || data.length == 0) throw new Http.Fail(400, "Falta el archivo files");
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String name = "user" + me.getString("id") + "_" + System.currentTimeMillis() + (png ? ".png" : ".jpg");
        photos.put(name, data);
        me.put("image", name);
        return new JSONObject().put("status", "ok").put("image", name);
    }
    //endregion

    //region Orders
    private static JSONObject createOrder(JSONObject me, Map<String, String> f, String base) throws JSONException {
        LocalDateTime start = start(Http.text(f, "date"), Http.text(f, "hour_order"));
        if (start.isBefore(LocalDateTime.now())) throw new Http.Fail(422, "La fecha del entrenamiento ya pasó");
        JSONObject training = find("trainings", "id", Http.text(f, "training_id"));
        if (training == null) throw new Http.Fail(422, "Entrenamiento desconocido");
        JSONObject location = ownLocation(me, Http.text(f, "location_id"));
        int bag = me.optInt("bag");
        String paymentId = "";
        if (!Http.text(f, "pack_id").isEmpty()) {
            JSONObject payment = pay(me, f);
            paymentId = payment.getString("id");
            bag += payment.getInt("bag") - 1;
        } else {
            if (bag < 1) throw new Http.Fail(422, "No tienes sesiones en la bolsa");
            bag -= 1;
            // The session comes from the bag: the order shows the purchase that filled it.
            for (JSONObject p : rows("payments")) {
                if (p.optString("user_id").equals(me.getString("id"))) paymentId = p.getString("id");
            }
        }
        me.put("bag", bag);
        JSONObject o = new JSONObject().put("id", newId()).put("user_id", me.getString("id"))
                .put("date", start.toLocalDate().toString()).put("hour_order", start.format(HOUR))
                .put("hour_start", "").put("state", PENDING).put("created_at", LocalDateTime.now().format(STAMP))
                .put("training_id", training.getString("id")).put("location_id", location.getString("id"))
                .put("bienestapper_id", "").put("payment_id", paymentId).put("qualification_user", 0)
                .put("comment", "").put("description", "").put("recommendation", "").put("comment_bienestapper", "");
        add("orders", o);
        return new JSONObject().put("order", order(o, base)).put("bag", bag);
    }

    private static JSONObject createBag(JSONObject me, Map<String, String> f) throws JSONException {
        if (Http.text(f, "pack_id").isEmpty()) throw new Http.Fail(422, "Falta el paquete");
        JSONObject payment = pay(me, f);
        me.put("bag", me.optInt("bag") + payment.getInt("bag"));
        return new JSONObject().put("bag", me.getInt("bag")).put("payment", payment);
    }

    /**
     * Records a pack purchase: cash (EF, first pack only, while enabled) or card (TC, with the
     * gateway transaction). The charge is the pack price sent minus the coupon's discount.
     */
    private static JSONObject pay(JSONObject me, Map<String, String> f) throws JSONException {
        JSONObject pack = find("packPrice", "id", Http.text(f, "pack_id"));
        if (pack == null) throw new Http.Fail(422, "Paquete desconocido");
        String type = Http.text(f, "type").toUpperCase();
        if (type.equals("EF")) {
            JSONObject cash = null;
            for (JSONObject t : rows("paymentType")) if (t.optString("nomenclature").equals("EF")) cash = t;
            if (cash == null || cash.optInt("state") != 1) throw new Http.Fail(422, "El pago en efectivo no está disponible");
            if (!pack.getString("id").equals(rows("packPrice").get(0).getString("id")))
                throw new Http.Fail(422, "El pago en efectivo solo aplica al primer paquete");
        } else if (type.equals("TC")) {
            if (Http.text(f, "transaction").isEmpty()) throw new Http.Fail(422, "Falta la transacción del pago con tarjeta");
        } else {
            throw new Http.Fail(422, "Tipo de pago desconocido");
        }
        double value = number(f, "value", null);
        if (value != pack.optDouble("value") && value != pack.optDouble("value_2") && value != pack.optDouble("value_3"))
            throw new Http.Fail(422, "El valor no corresponde al paquete");
        JSONObject coupon = null;
        if (!Http.text(f, "coupon_id").isEmpty()) {
            coupon = find("coupons", "id", Http.text(f, "coupon_id"));
            if (coupon == null || coupon.optBoolean("used")) throw new Http.Fail(422, "invalid_coupon");
        }
        JSONObject payment = new JSONObject().put("id", newId()).put("transaction", Http.text(f, "transaction"))
                .put("transactionId", Http.text(f, "transactionId"))
                .put("authorization_code", Http.text(f, "authorization_code"))
                .put("value", Math.max(0, value - (coupon == null ? 0 : coupon.optDouble("discount", 0))))
                .put("type", type).put("pack_id", pack.getString("id")).put("user_id", me.getString("id"))
                .put("bag", pack.optInt("quantity")).put("coupon_id", coupon == null ? "" : coupon.getString("id"))
                .put("created_at", LocalDateTime.now().format(STAMP));
        if (coupon != null) coupon.put("used", true).put("payment_id", payment.getString("id"));
        add("payments", payment);
        return payment;
    }

    private static JSONObject verifyCoupon(JSONObject me, Map<String, String> f) throws JSONException {
        JSONObject coupon = null;
        for (JSONObject c : rows("coupons")) if (c.optString("code").equalsIgnoreCase(Http.text(f, "code"))) coupon = c;
        if (coupon == null) throw new Http.Fail(404, "invalid_coupon");
        if (coupon.optBoolean("used")) throw new Http.Fail(422, "invalid_coupon");
        return new JSONObject().put("coupon", new JSONObject().put("id", coupon.getString("id"))
                .put("name", coupon.optString("name")).put("discount", coupon.optDouble("discount", 0))
                .put("code", coupon.optString("code")).put("payment_id", coupon.optString("payment_id")));
    }

    /**
     * Without multa: free within the minor fine's minutes after booking; later, with less than the
     * major fine's minutes left before the start, the order stays and the reply asks for that fine.
     * With multa=1 it cancels and records the fine paid. A cancelled session returns to the bag.
     */
    private static JSONObject cancelOrder(JSONObject me, String id, Map<String, String> f) throws JSONException {
        JSONObject o = ownOrder(me, id);
        if (!o.optString("state").equals(PENDING) && !o.optString("state").equals("Asignado"))
            throw new Http.Fail(422, "El pedido ya no se puede cancelar");
        int bag = me.optInt("bag");
        String now = LocalDateTime.now().format(STAMP);
        if (!Http.text(f, "multa").equals("1")) {
            double[] major = fine(true);
            double[] minor = fine(false);
            LocalDateTime created = LocalDateTime.parse(o.getString("created_at"), STAMP);
            double sinceBooked = Duration.between(created, LocalDateTime.now()).getSeconds() / 60.0;
            double beforeStart = Duration.between(LocalDateTime.now(),
                    start(o.getString("date"), o.getString("hour_order"))).getSeconds() / 60.0;
            if (sinceBooked > minor[0] && beforeStart < major[0])
                return new JSONObject().put("status", "fine").put("fine", major[1]).put("bag", bag);
        } else {
            o.put("fine", new JSONObject().put("value", number(f, "value", 0.0)).put("type", Http.text(f, "type"))
                    .put("transaction", Http.text(f, "transaction")).put("transactionId", Http.text(f, "transactionId"))
                    .put("authorization_code", Http.text(f, "authorization_code")).put("created_at", now));
        }
        o.put("state", CANCELLED).put("cancelled_at", now);
        me.put("bag", bag + 1);
        return new JSONObject().put("status", "ok").put("bag", bag + 1);
    }

    /** {minutes, value} of the major (time >= 60) or minor fine; the app's defaults when absent. */
    private static double[] fine(boolean major) {
        double[] rule = major ? new double[]{360, 5000} : new double[]{10, 5000};
        for (JSONObject f : rows("fine")) {
            if ((f.optDouble("time", 0) >= 60) == major) rule = new double[]{f.optDouble("time", 0), f.optDouble("value", 0)};
        }
        return rule;
    }

    private static JSONObject qualify(JSONObject me, String id, Map<String, String> f, String base) throws JSONException {
        JSONObject o = ownOrder(me, id);
        if (!o.optString("state").equals(FINISHED)) throw new Http.Fail(422, "El entrenamiento aún no ha terminado");
        int stars;
        try {
            stars = Integer.parseInt(Http.text(f, "qualification"));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) throw new Http.Fail(422, "La calificación va de 1 a 5");
        if (Http.text(f, "comment").isEmpty()) throw new Http.Fail(422, "El comentario es obligatorio");
        o.put("qualification_user", stars).put("comment", Http.text(f, "comment"));
        return new JSONObject().put("order", order(o, base));
    }

    /** Upcoming orders (not cancelled, not finished), soonest first, and the bag count. */
    private static JSONObject diary(JSONObject me, String base) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject o : ordersOf(me)) {
            if (!o.optString("state").equals(CANCELLED) && !o.optString("state").equals(FINISHED)) list.put(order(o, base));
        }
        return new JSONObject().put("order", list).put("bag", me.optInt("bag"));
    }

    /** Finished orders, latest first. */
    private static JSONObject history(JSONObject me, String base) throws JSONException {
        List<JSONObject> mine = ordersOf(me);
        Collections.reverse(mine);
        JSONArray list = new JSONArray();
        for (JSONObject o : mine) if (o.optString("state").equals(FINISHED)) list.put(order(o, base));
        return new JSONObject().put("order", list);
    }

    private static List<JSONObject> ordersOf(JSONObject me) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : rows("orders")) if (o.optString("user_id").equals(me.optString("id"))) mine.add(o);
        mine.sort(Comparator.comparing(o -> o.optString("date") + " " + o.optString("hour_order")));
        return mine;
    }

    private static JSONObject ownOrder(JSONObject me, String id) {
        JSONObject o = find("orders", "id", id);
        if (o == null || !o.optString("user_id").equals(me.optString("id"))) throw new Http.Fail(404, "Pedido no encontrado");
        return o;
    }

    private static JSONObject order(JSONObject o, String base) throws JSONException {
        JSONObject reply = new JSONObject();
        for (String key : new String[]{"id", "date", "hour_order", "hour_start", "state", "created_at",
                "qualification_user", "comment", "description", "recommendation", "comment_bienestapper"}) {
            reply.put(key, o.opt(key));
        }
        JSONObject bienestapper = find("bienestappers", "id", o.optString("bienestapper_id"));
        JSONObject payment = find("payments", "id", o.optString("payment_id"));
        return reply.put("training", training(find("trainings", "id", o.getString("training_id")), base))
                .put("location", location(find("locations", "id", o.getString("location_id"))))
                .put("bienestapper", bienestapper != null ? bienestapper : JSONObject.NULL)
                .put("payment", payment != null ? payment : JSONObject.NULL);
    }

    private static synchronized JSONObject staff(String id, Map<String, String> f) throws JSONException {
        JSONObject o = find("orders", "id", id);
        if (o == null) throw new Http.Fail(404, "Pedido no encontrado");
        if (o.optString("state").equals(CANCELLED) || o.optString("state").equals(FINISHED))
            throw new Http.Fail(422, "El pedido ya está cerrado");
        switch (Http.text(f, "action")) {
            case "assign":
                o.put("bienestapper_id", pickBienestapper(o, Http.text(f, "bienestapper_id"))).put("state", "Asignado");
                break;
            case "start":
                if (o.optString("bienestapper_id").isEmpty()) throw new Http.Fail(422, "Primero asigna un bienestapper");
                o.put("hour_start", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"))).put("state", "En curso");
                break;
            case "finish":
                if (o.optString("hour_start").isEmpty()) throw new Http.Fail(422, "El entrenamiento no ha empezado");
                o.put("state", FINISHED);
                for (String key : new String[]{"description", "recommendation", "comment_bienestapper"}) {
                    if (f.containsKey(key)) o.put(key, Http.text(f, key));
                }
                break;
            case "backdate":
                long seconds = (long) (number(f, "minutes", 1440.0) * 60);
                o.put("created_at", LocalDateTime.parse(o.getString("created_at"), STAMP).minusSeconds(seconds).format(STAMP));
                break;
            default:
                throw new Http.Fail(400, "action debe ser assign, start, finish o backdate");
        }
        return o;
    }

    /** The one asked for, else the first bienestapper with no other open order at that hour. */
    private static String pickBienestapper(JSONObject order, String wanted) {
        if (!wanted.isEmpty()) {
            if (find("bienestappers", "id", wanted) == null) throw new Http.Fail(422, "Bienestapper desconocido");
            return wanted;
        }
        List<JSONObject> all = rows("bienestappers");
        for (JSONObject b : all) {
            boolean busy = false;
            for (JSONObject o : rows("orders")) {
                busy |= o != order && o.optString("bienestapper_id").equals(b.optString("id"))
                        && o.optString("date").equals(order.optString("date"))
                        && o.optString("hour_order").equals(order.optString("hour_order"))
                        && !o.optString("state").equals(CANCELLED) && !o.optString("state").equals(FINISHED);
            }
            if (!busy) return b.optString("id");
        }
        return all.get(0).optString("id");
    }
    //endregion

    //region State helpers
    private static List<JSONObject> rows(String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = db.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optJSONObject(i));
        return list;
    }

    private static void add(String key, JSONObject row) throws JSONException {
        JSONArray array = db.optJSONArray(key);
        if (array == null) db.put(key, array = new JSONArray());
        array.put(row);
    }

    private static JSONObject find(String key, String field, String value) {
        for (JSONObject row : rows(key)) if (value != null && value.equals(row.optString(field))) return row;
        return null;
    }

    private static JSONObject byEmail(String email) {
        for (JSONObject u : rows("users")) if (!email.isEmpty() && u.optString("email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private static String newId() {
        return String.valueOf(++nextId);
    }

    /** A number field as the app sends it ("25000.0", "4.711", "1.2E7"); empty gives fallback. */
    private static double number(Map<String, String> f, String key, Double fallback) {
        String text = Http.text(f, key);
        if (text.isEmpty() && fallback != null) return fallback;
        try {
            double value = Double.parseDouble(text);
            if (!Double.isNaN(value) && !Double.isInfinite(value)) return value;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new Http.Fail(422, key + " no es un número");
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new Http.Fail(422, "Fecha inválida: " + text);
        }
    }

    private static LocalDateTime start(String date, String hour) {
        try {
            return date(date).atTime(LocalTime.parse(hour));
        } catch (DateTimeParseException e) {
            throw new Http.Fail(422, "Hora inválida: " + hour);
        }
    }
    //endregion
}
