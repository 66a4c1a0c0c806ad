// Stand-in for the card gateway (behind Paymentez.URL_HOST), a billing service: it declines debits.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the card gateway (Paymentez, reached under paymentez.host): api/cc/add (an HTML
 * form for the app's WebView), api/cc/list, api/cc/delete and api/cc/debit. Cards are kept in
 * memory per uid, oldest first. Every call must carry the auth_token that the app's Paymentez
 * class computes. The gateway is billing: a debit is declined unless a test sets approveDebits.
 */
public final class Gateway implements HttpHandler {

    /** Only tests set this; while false every debit answers status "failure". */
    public static volatile boolean approveDebits = false;

    private static final String APP_CODE = "BIEN";
    private static final String SECRET = "YOUR_APP_SECRET_KEY";
    private static final String[] ADD_PARAMS = {"application_code", "email", "session_id", "uid"};

    private static final Map<String, List<JSONObject>> cards = new HashMap<>();
    private static int transactions;

    /** Forgets every card and declines debits again. */
    public static synchronized void reset() {
        cards.clear();
        transactions = 0;
        approveDebits = false;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http.serve(exchange, ex -> {
            synchronized (Gateway.class) {
                route(ex);
            }
        });
    }

    private static void route(HttpExchange ex) throws Exception {
        Map<String, String> p;
        switch (ex.getRequestMethod() + " " + ex.getRequestURI().getPath()) {
            case "GET /api/cc/add":
                p = auth(Http.query(ex), ADD_PARAMS);
                StringBuilder hidden = new StringBuilder();
                for (String key : new String[]{"application_code", "email", "session_id", "uid", "auth_timestamp", "auth_token"}) {
                    hidden.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
                            .append(escape(p.get(key))).append("\">");
                }
                page(ex, "Agregar tarjeta", "<form method=\"post\" action=\"add\">" + hidden
                        + "<p><label>Nombre del titular<br><input name=\"holder_name\"></label></p>"
                        + "<p><label>Número de la tarjeta<br><input name=\"number\" inputmode=\"numeric\"></label></p>"
                        + "<p><label>Mes<br><input name=\"expiry_month\" size=\"2\"></label> "
                        + "<label>Año<br><input name=\"expiry_year\" size=\"4\"></label></p>"
                        + "<p><label>CVC<br><input name=\"cvc\" size=\"4\"></label></p>"
                        + "<p><button type=\"submit\">Agregar tarjeta</button></p></form>");
                break;
            case "POST /api/cc/add":
                addCard(ex, auth(Http.form(ex), ADD_PARAMS));
                break;
            case "GET /api/cc/list":
                p = auth(Http.query(ex), "application_code", "uid");
                ex.getResponseHeaders().set("Cache-Control", "no-store");
                Http.json(ex, 200, new JSONArray(cardsOf(p.get("uid"))));
                break;
            case "POST /api/cc/delete":
                p = auth(Http.form(ex), "application_code", "card_reference", "uid");
                cardsOf(p.get("uid")).remove(card(p));
                Http.json(ex, 200, new JSONObject().put("status", "ok"));
                break;
            case "POST /api/cc/debit":
                Http.json(ex, 200, debit(auth(Http.form(ex), "application_code", "card_reference", "dev_reference",
                        "email", "ip_address", "product_amount", "product_description", "session_id", "uid", "vat")));
                break;
            default:
                throw new Http.Fail(404, "Ruta desconocida");
        }
    }

    /**
     * Checks auth_token: lowercase hex SHA-256 of "k=v&..." over these keys (email and
     * product_description encoded as Android's Uri.encode does), "&", auth_timestamp, "&", secret.
     */
    private static Map<String, String> auth(Map<String, String> p, String... keys) throws NoSuchAlgorithmException {
        StringBuilder signed = new StringBuilder();
        for (String key : keys) {
            String value = p.get(key);
            if (value == null || (key.equals("uid") && value.isEmpty())) throw new Http.Fail(400, "Falta " + key);
            if (key.equals("email") || key.equals("product_description")) value = uriEncode(value);
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(value);
        }
        if (!APP_CODE.equals(p.get("application_code"))) throw new Http.Fail(403, "application_code desconocido");
        signed.append('&').append(p.get("auth_timestamp")).append('&').append(SECRET);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        if (!String.format("%064x", new BigInteger(1, hash)).equals(p.get("auth_token")))
            throw new Http.Fail(403, "auth_token inválido");
        return p;
    }

    /** Android's Uri.encode: every UTF-8 byte but letters, digits and _-!.~'()* as %XX. */
    private static String uriEncode(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 128 && (Character.isLetterOrDigit(c) || "_-!.~'()*".indexOf(c) >= 0)) out.append(c);
            else out.append(String.format("%%%02X", b & 0xff));
        }
        return out.toString();
    }

    /** Validates the submitted card, keeps it, and answers with the result cookies the app reads. */
    private static void addCard(HttpExchange ex, Map<String, String> f) throws IOException, JSONException {
        String holder = Http.text(f, "holder_name");
        String number = Http.text(f, "number").replaceAll("[ -]", "");
        int month = integer(Http.text(f, "expiry_month"));
        int year = integer(Http.text(f, "expiry_year"));
        if (year >= 0 && year < 100) year += 2000;
        String error = null;
        if (holder.isEmpty()) error = "Falta el nombre del titular";
        else if (!number.matches("\\d{13,19}") || !luhn(number)) error = "Los datos de la tarjeta no son correctos";
        else if (month < 1 || month > 12 || year < 2000 || year > 2999) error = "Fecha de vencimiento incorrecta";
        else if (YearMonth.of(year, month).isBefore(YearMonth.now())) error = "Tarjeta vencida";
        else if (!Http.text(f, "cvc").matches("\\d{3,4}")) error = "Revisa el CVC";
        if (error == null) {
            cardsOf(f.get("uid")).add(new JSONObject().put("bin", number.substring(0, 6)).put("name", holder)
                    .put("card_reference", UUID.randomUUID().toString().replace("-", "").substring(0, 20))
                    .put("termination", number.substring(number.length() - 4))
                    .put("expiry_year", String.valueOf(year)).put("expiry_month", String.format("%02d", month))
                    .put("transaction_reference", "CB-" + (++transactions)).put("type", brand(number)));
        }
        // Cookie values stay plain ASCII text: the app shows pmntz_error_message as it is.
        ex.getResponseHeaders().add("Set-Cookie", "pmntz_add_success=" + (error == null) + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "pmntz_error_message=" + (error == null ? "" : error) + "; Path=/");
        page(ex, error == null ? "Tarjeta agregada" : "No se pudo agregar la tarjeta",
                "<p>" + escape(error == null ? "La tarjeta quedó guardada." : error) + "</p>");
    }

    private static JSONObject debit(Map<String, String> f) throws JSONException {
        JSONObject card = card(f);
        double amount;
        try {
            amount = Double.parseDouble(f.get("product_amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) throw new Http.Fail(400, "product_amount inválido");
        boolean paid = approveDebits;
        String id = "CB-" + (++transactions);
        // The reply's card_data and carrier_data hold fixed values (account_type "credito", quotas
        // "1", terminal_code "T1", acquirer_id "stub") whatever the card or amount, unlike a real
        // card gateway, which reports them from the processed transaction.
        return new JSONObject().put("status", paid ? "success" : "failure")
                .put("payment_date", LocalDateTime.now().withNano(0).toString())
                .put("status_detail", paid ? "Aprobada" : "Rechazada")
                .put("amount", String.format(Locale.ROOT, "%.2f", amount))
                .put("transaction_id", id)
                .put("dev_reference", f.get("dev_reference"))
                .put("card_data", new JSONObject().put("account_type", "credito").put("type", card.optString("type"))
                        .put("number", card.optString("termination")).put("quotas", "1"))
                .put("carrier_data", new JSONObject()
                        .put("authorization_code", paid ? String.format("%06d", transactions) : "")
                        .put("error_message", paid ? "" : "Pago no aprobado")
                        .put("terminal_code", "T1").put("unique_code", id).put("acquirer_id", "stub")
                        .put("error_code", paid ? "" : "05"));
    }

    private static List<JSONObject> cardsOf(String uid) {
        List<JSONObject> list = cards.get(uid);
        if (list == null) cards.put(uid, list = new ArrayList<>());
        return list;
    }

    private static JSONObject card(Map<String, String> p) {
        for (JSONObject card : cardsOf(p.get("uid"))) {
            if (card.optString("card_reference").equals(p.get("card_reference"))) return card;
        }
        throw new Http.Fail(404, "Tarjeta no encontrada");
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String brand(String number) {
        if (number.startsWith("4")) return "vi";
        if (number.matches("5[1-5].*|2[2-7].*")) return "mc";
        if (number.matches("3[47].*")) return "ax";
        if (number.matches("3[068].*")) return "di";
        return "ot";
    }

    private static int integer(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1>" + body + "</body></html>";
        Http.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
