/*
 * Builds signed requests to a card-payment gateway for adding, listing, deleting and charging
 * stored cards. Each operation takes the current time in milliseconds as a timestamp and joins its
 * parameters into a query-style string with the keys in alphabetical order. getAuthToken appends
 * the timestamp and secret key to that string and hashes the result with SHA-256 into a lowercase
 * hex token. The add-card and list-card calls carry the token in the URL. The delete and debit
 * calls send it in a POST parameter map through the app's Volley request wrappers, queued on a
 * RequestQueue supplied by the caller.
 */
package co.symemex.bienestapp.paymentez;

import android.net.Uri;

import co.symemex.bienestapp.models.Bienestapp;
import co.symemex.bienestapp.network.JSONArrayRequest;
import co.symemex.bienestapp.network.JSONObjectRequest;
import co.symemex.bienestapp.network.StringRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Paymentez {

    private static final String APP_CODE = "BIEN";
    private static final String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";

    /**
     * The host can be overridden with the "paymentez.host" system property. It is read once when
     * the class loads, so the four endpoint URLs below stay fixed after that.
     */
    public static final String URL_HOST = System.getProperty("paymentez.host", "https://ccapi.paymentez.com/");
    private static final String URL_ADD_CC = URL_HOST + "api/cc/add";
    private static final String URL_DEBIT_FROM_CC = URL_HOST + "api/cc/debit";
    private static final String URL_DELETE_CC = URL_HOST + "api/cc/delete";
    private static final String URL_LIST_CC = URL_HOST + "api/cc/list";

    /**
     * Lazily created shared instance; getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    public static Paymentez instance;

    private Date startTime;
    private String sessionId = null;

    /**
     * At this point sessionId is still null, so getSessionId generates a new id: a random UUID
     * with the dashes removed, 32 hex characters. This instance then keeps that id for as long as
     * it lives.
     */
    public Paymentez() {
        sessionId = getSessionId();
    }

    public static Paymentez getInstance() {
        if (instance == null) {
            instance = new Paymentez();
        }
        return instance;
    }

    /**
     * Before the constructor stores the id, each call would return a different random value; after
     * that, every call returns the stored one.
     */
    public String getSessionId() {
        if (sessionId == null) {
            return UUID.randomUUID().toString().replace("-","");
        } else {
            return sessionId;
        }
    }

    /**
     * Only builds the add-card URL and sends nothing. The email is URI-encoded in the signed
     * string as well as in the URL, so the server hashes exactly the characters it receives.
     */
    public static String getUrlAddCC(String uid, String email, String sessionId, String devReference) {
        String auth_timestamp = (System.currentTimeMillis() / 1) + "";
        String params = "application_code=" + APP_CODE + "&email=" + Uri.encode(email) + "&session_id=" + sessionId
                + "&uid=" + uid;
        return URL_ADD_CC + "?" + params + "&auth_timestamp=" + auth_timestamp +
                "&auth_token=" + Paymentez.getAuthToken(auth_timestamp, params);
    }

    public static void getListCard(String uid, RequestQueue requestQueue, Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
        String auth_timestamp = (System.currentTimeMillis() / 1) + "";
        // Keys are in alphabetical order; the same string is both signed and sent, so the URL and
        // the token cannot disagree.
        String params = "application_code=" + APP_CODE + "&uid=" + uid;
        String url = URL_LIST_CC + "?" + params + "&auth_timestamp=" + auth_timestamp +
                "&auth_token=" + Paymentez.getAuthToken(auth_timestamp, params);
        // A GET request carries everything in the URL, so the body map stays empty.
        Map<String, String> emptyParams = new HashMap<>();
        JSONArrayRequest request = new JSONArrayRequest(Request.Method.GET, url, emptyParams, responseListener, errorListener);
        // 20-second timeout, one retry and a backoff multiplier of 1.0, so the timeout does not
        // grow on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));
        requestQueue.add(request);
    }

    public static void deleteCard(String cardReference, String uid, RequestQueue requestQueue, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        String auth_timestamp = (System.currentTimeMillis() / 1) + "";
        // The signed string must carry the same values as the map below. The token only covers
        // this alphabetical string, so the order of entries in the map does not matter.
        String authToken = Paymentez.getAuthToken(auth_timestamp,
                "application_code=" + APP_CODE +
                        "&card_reference=" + cardReference +
                        "&uid=" + uid);
        Map<String, String> params = new HashMap<>();
        params.put("card_reference", cardReference);
        params.put("application_code", APP_CODE);
        params.put("uid", uid);
        params.put("auth_timestamp", auth_timestamp);
        params.put("auth_token", authToken);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_DELETE_CC, params, responseListener, errorListener);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    public static void debitFromCC(String cardReference,
                                               String productAmount,
                                               String productDescription,
                                               String devReference,
                                               String vat,
                                               String sessionId,
                                               String uid,
                                               String email,
                                               String buyerDocId,
                                               String buyerPhone,
                                               RequestQueue requestQueue,
                                               Response.Listener<JSONObject> responseListener,
                                               Response.ErrorListener errorListener) {
        String auth_timestamp = (System.currentTimeMillis() / 1) + "";
        // The IP address is read once so the same value goes into both the signed string and the
        // POST map.
        String ipAddres = Bienestapp.getInstance().getPublicIp();
        // Email and description are URI-encoded only in the signed string, while the map holds
        // their raw values. buyer_phone and buyer_fiscal_number are sent but are not part of the
        // signature.
        String authToken = Paymentez.getAuthToken(auth_timestamp,
                "application_code=" + APP_CODE +
                        "&card_reference=" + cardReference +
                        "&dev_reference=" + devReference +
                        "&email=" + Uri.encode(email) +
                        "&ip_address=" + ipAddres +
                        "&product_amount=" + productAmount +
                        "&product_description=" + Uri.encode(productDescription) +
                        "&session_id=" + sessionId +
                        "&uid=" + uid +
                        "&vat=" + vat);

        Map<String, String> params = new HashMap<>();
        params.put("card_reference", cardReference);
        params.put("application_code", APP_CODE);
        params.put("uid", uid);
        params.put("product_amount", productAmount);
        params.put("product_description", productDescription);
        params.put("dev_reference", devReference);
        params.put("vat", vat);
        params.put("ip_address", ipAddres);
        params.put("session_id", sessionId);
        params.put("email", email);
        params.put("buyer_phone", buyerPhone);
        params.put("buyer_fiscal_number", buyerDocId);

        params.put("auth_timestamp", auth_timestamp);
        params.put("auth_token", authToken);

        JSONObjectRequest request = new JSONObjectRequest(Request.Method.POST, URL_DEBIT_FROM_CC, params, responseListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0, // never resent: the gateway may have charged it already
                1.0f));
        requestQueue.add(request);
    }

    // Lowercase hex SHA-256 of "<params>&<timestamp>&<secret key>"
    private static String getAuthToken(String auth_timestamp, String params) {
        // Example: params "application_code=BIEN&uid=42" with timestamp "1700000000000" become
        // "application_code=BIEN&uid=42&1700000000000&" followed by the secret key, and that
        // string is hashed.
        params += "&" + auth_timestamp + "&" + APP_SECRET_KEY;
        byte[] hash = getHash(params);
        return bin2hex(hash).toLowerCase();
    }

    static String bin2hex(byte[] data) {
        // A signum of 1 makes BigInteger treat the bytes as unsigned. The width is two digits per
        // byte, so leading zero bytes survive: a 32-byte SHA-256 digest formats as "%064X", which
        // gives 64 uppercase digits.
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    public static byte[] getHash(String text) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        digest.reset();
        // getBytes() with no argument encodes the text in the platform's default charset.
        return digest.digest(text.getBytes());
    }

}
