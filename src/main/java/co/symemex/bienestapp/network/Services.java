/*
 * Sends each call the app makes to its backend through one Volley RequestQueue. Each method copies
 * its arguments into a string map and wraps them in a JSONObjectRequest, or a MultipartRequest for
 * the profile picture, aimed at a URL built from HOST. It then sets a 20 s retry policy, turns
 * caching off and adds the request to the queue, so the method returns at once and the outcome
 * arrives later through the caller's listeners. getInstance only yields an object after init has
 * run. The public token field is shared state that most methods read while building their URL, so
 * it must be set after sign-in before those methods are called.
 */
package co.symemex.bienestapp.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import co.symemex.bienestapp.util.CapturePhotoUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Services {

    /**
     * One queue per Services object, created in the constructor; every request built below goes
     * through it, so its threads and callbacks are shared by all calls.
     */
    private RequestQueue requestQueue;

    //region Class Static Fields
    public static final String HOST = System.getProperty("bienestapp.host", "https://admin.wellness-app.example/");
    private static final String URL_LOGIN = HOST + "api/login";
    private static final String URL_REGISTER = HOST + "api/register";
    private static final String URL_REGISTER_LOGIN_FB = HOST + "api/Userfacebook";
    private static final String URL_VERIFY_EMAIL = HOST + "api/emailUser";
    private static final String URL_VERIFY_FBID = HOST + "api/validateFbIdUser";
    private static final String URL_FORGOT_PASSWORD_USER = HOST + "api/forgotPassword";

    private static final String URL_LOCATIONS = HOST + "api/listLocation";
    private static final String URL_TRAININGS = HOST + "api/listTraining";
    private static final String URL_PACK_PRICES = HOST + "api/listPackPrice";

    /**
     * getTutorials sends its request to this api/listConfiguration path.
     */
    private static final String URL_TUTORIALS = HOST + "api/listConfiguration";

    private static final String URL_MY_ACCOUNT = HOST + "api/myAccountUser";
    private static final String URL_MY_ACCOUNT_UPDATE_IMAGE = HOST + "api/updateImage";
    private static final String URL_MY_ACCOUNT_EDIT = HOST + "api/editProfileUser";

    private static final String URL_MY_AGEND = HOST + "api/diary";
    private static final String URL_MY_HISTORIAL = HOST + "api/history";

    private static final String URL_BAG = HOST + "api/bag";
    private static final String URL_BAG_CREATE = HOST + "api/createBag";

    private static final String URL_ORDER = HOST + "api/orderNotificationId";
    private static final String URL_ORDER_CREATE = HOST + "api/createOrder";
    private static final String URL_ORDER_DELETE = HOST + "api/canceledOrder";

    private static final String URL_VERIFY_COUPON = HOST + "api/verificateCoupon";
    private static final String URL_AGEND_DELETE = HOST + "api/deleteDiary";

    private static final String URL_QUALIFY_ORDER = HOST + "api/qualificationUserToBienestapper";

    private static final String URL_CREATE_LOCATION = HOST + "api/createLocation";
    private static final String URL_UPDATE_LOCATION = HOST + "api/updateLocation";

    private static final String URL_DELETE_LOCATION = HOST + "api/deleteLocation";

    private static final String URL_LIST_OBJECTIVES = HOST + "api/listObjectives";

    private static final String URL_SCHEDULE_PAYMENT = HOST + "api/schedulePayment";

    /**
     * Unlike every other address here, these two do not start with HOST, so overriding the host
     * property leaves them unchanged.
     */
    public static final String URL_HELP = "https://wellness-app.example/ayuda";
    public static final String URL_TERMS = "https://wellness-app.example/legal";

    /**
     * Base paths for images under HOST, outside the api/ prefix; no request in this class uses
     * them, they are public for callers that build image addresses.
     */
    public static final String URL_MY_ACCOUNT_IMAGE = HOST + "bienestapp/public/img/users";
    public static final String URL_BIENESTAPPER_IMAGE = HOST + "bienestapp/public/img/bienestappers";

    /**
     * Initial timeout in milliseconds for every request in this class; the retry policies double
     * it on each resend.
     */
    public static final int TIME_OUT = 20000;

    /**
     * Public and mutable, and null until init runs, so any code that reads it directly or through
     * getInstance before init gets null.
     */
    public static Services instance;
    //endregion

    //region Class
    public Services(Context context) {
        // Volley.newRequestQueue creates and starts a new queue with its own worker threads, so
        // constructing a second Services, directly or through init, starts a second queue.
        requestQueue = Volley.newRequestQueue(context);
    }

    public static void init(Context context) {
        // Each call replaces the shared instance with a fresh one holding a new queue; requests
        // already added to the old queue still complete, and nothing here stops that old queue.
        instance = new Services(context);
    }

    /**
     * Returns null until init has been called once.
     */
    public static Services getInstance() { return instance; }

    public RequestQueue getRequestQueue() { return requestQueue; }
    //endregion

    public String token = "";

    //region Access
    public void loginUser(String email,String password, String pushToken,
                          Response.Listener<JSONObject> success,
                          Response.ErrorListener errorListener) {
        // Sign-in sends no token; the server's reply is what the app has to work with before the
        // token field can be filled.
        Map<String,String> params = new HashMap<>();

        params.put("email", email);
        params.put("password", password);
        params.put("push_token", pushToken);

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                URL_LOGIN,
                params,
                success,
                errorListener);

        // With a backoff multiplier of 1, Volley doubles the timeout on each retry. This request
        // waits 20000 ms, is sent once more after a timeout, and then waits 40000 ms, about 60 s
        // in all before errorListener runs. Every request in this class but createOrder and
        // createBag uses this policy, so a POST that times out is sent a second time.
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);

        // Volley runs the request on its network threads and, with the default delivery of
        // newRequestQueue, calls success or errorListener later on the main thread.
        requestQueue.add(jsonRequest);
    }

    public void registerUser(String name, String email, String phone, String password, String bodyObjective, String mindObjective, String timesWeek,
                             Response.Listener<JSONObject> success,
                             Response.ErrorListener errorListener) {
        // Like loginRegisterUserFB and updateProfile, registration sends the objectives under the
        // keys "bodyobjetive" and "mindobjetive" and the weekly count under "times_week"; the
        // three methods must keep matching spellings for the same fields.
        Map<String,String> params = new HashMap<>();

        params.put("name", name);
        params.put("email", email);
        params.put("phone", phone);
        params.put("password", password);
        params.put("bodyobjetive", bodyObjective);
        params.put("mindobjetive", mindObjective);
        params.put("times_week", timesWeek);

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                URL_REGISTER,
                params,
                success,
                errorListener);
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    /**
     * One endpoint covers both first sign-in and registration through Facebook, so this method
     * sends the registration fields, the Facebook id and image, and the push token together in one
     * POST.
     */
    public void loginRegisterUserFB(String fbId, String fbImage, String name,
                                    String email, String phone, String password,
                                    String bodyObjective, String mindObjective, String timesWeek,
                                    String pushToken, Response.Listener<JSONObject> success,
                                    Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        params.put("name", name);
        params.put("email", email);
        params.put("phone", phone);

        // Only the password is left out when null; every other argument is put in the map even
        // when it is null.
        if (password != null)
            params.put("password", password);

        params.put("bodyobjetive", bodyObjective);
        params.put("mindobjetive", mindObjective);
        params.put("times_week", timesWeek);
        params.put("fbid", fbId);
        params.put("image", fbImage);
        params.put("push_token", pushToken);

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                URL_REGISTER_LOGIN_FB,
                params,
                success,
                errorListener);
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    public void forgotPasswordUser(String email,
                                   Response.Listener<JSONObject> success,
                                   Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        params.put("email", email);

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                URL_FORGOT_PASSWORD_USER,
                params,
                success,
                errorListener);

        //forgotPassword.
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    /**
     * Unlike the other calls that identify the user, this check works both before and after
     * sign-in.
     */
    public void verifyEmailExist(String email,
                                 Response.Listener<JSONObject> success,
                                 Response.ErrorListener errorListener) {
        Map<String,String> paramas = new HashMap<>();
        paramas.put("email", email);

        // The token is added only when it holds text. Before sign-in the URL is just
        // api/emailUser; once a token such as "abc" is set, it becomes api/emailUser?token=abc.
        String url = (token != null  && !token.isEmpty()) ? (URL_VERIFY_EMAIL + "?token=" + token) : URL_VERIFY_EMAIL;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                paramas,
                success,
                errorListener);

        //verifyEmail.
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);
        requestQueue.add(jsonRequest);
    }

    /**
     * Sent without a token, so it can run before any sign-in.
     */
    public void verifyFBIdExist(String fbId,
                                Response.Listener<JSONObject> success,
                                Response.ErrorListener errorListener) {
        Map<String,String> paramas = new HashMap<>();
        paramas.put("fbid", fbId);

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                URL_VERIFY_FBID,
                paramas,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);
        requestQueue.add(jsonRequest);
    }
    //endregion

    //region Users
    public void createLocation(String name, String address, String accurateAddress,
                               double latitude, double longitude, String type,
                               Response.Listener<JSONObject> success,
                               Response.ErrorListener errorListener) {
        // createLocation and updateLocation send the same six fields, so a field added to one
        // usually needs adding to the other.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("address", address);
        params.put("accurate_address", accurateAddress);
        // latitude + "" uses Double.toString: 4.6097 is sent as "4.6097", while a value whose
        // magnitude is below 0.001, such as 0.0005, is sent in E notation as "5.0E-4".
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        params.put("type", type);

        // The token is read now, when the URL is built, so a request already queued keeps the old
        // token even if the field changes before it runs.
        String url = URL_CREATE_LOCATION + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                params,
                success,
                errorListener);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    /**
     * locationId goes into the path, not the body, and the request uses PUT, unlike the POST of
     * createLocation.
     */
    public void updateLocation(String locationId, String name, String address, String accurateAddress,
                               double latitude, double longitude, String type,
                               Response.Listener<JSONObject> success,
                               Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("address", address);
        params.put("accurate_address", accurateAddress);
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        params.put("type", type);

        String url = URL_UPDATE_LOCATION + "/" + locationId + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.PUT,
                url,
                params,
                success,
                errorListener);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    public void deleteLocation(String locationId,
                               Response.Listener<JSONObject> success,
                               Response.ErrorListener errorListener) {

        // DELETE with a null parameter map: the location is chosen by the id in the path alone.
        String url = URL_DELETE_LOCATION + "/" + locationId + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.DELETE,
                url,
                null,
                success,
                errorListener);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }
    //endregion

    //region Order
    public void deleteOrder(String id,
                            Response.Listener<JSONObject> success,
                            Response.ErrorListener errorListener) {
        // Cancels the order named in the path with no body fields, unlike the overload below,
        // which sends penalty and payment data to the same URL.
        String url = URL_ORDER_DELETE + "/" + id + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                null,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);
        requestQueue.add(jsonRequest);
    }

    /**
     * Sends the cancellation together with payment details, using the same endpoint and path as
     * the one-argument deleteOrder.
     */
    public void deleteOrder(String id, String paymentType, String transaction, String idForPayment, String authCode, double value,
                            Response.Listener<JSONObject> success,
                            Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        // "multa" is always sent as "1", and the paymentType argument travels under "type". A null
        // transaction, payment id or auth code is sent as an empty string, not left out.
        params.put("multa", "1");
        params.put("value", value + "");
        params.put("transaction", transaction != null ? transaction : "");
        params.put("transactionId", idForPayment != null ? idForPayment : "");
        params.put("authorization_code", authCode != null ? authCode : "");
        params.put("type", paymentType != null ? paymentType : "");

        // Writes the whole parameter map, including the transaction and authorization fields, to
        // the debug log under the "BDO" tag.
        Log.d("BDO", params.toString());

        String url = URL_ORDER_DELETE + "/" + id + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);
        requestQueue.add(jsonRequest);
    }
    //endregion

    //region GET
    public void getLocalizations(Response.Listener<JSONObject> success,
                                 Response.ErrorListener errorListener) {
        // The map stays empty for GET requests here; everything the server needs is in the URL's
        // token parameter.
        Map<String,String> params = new HashMap<>();
        String url = URL_LOCATIONS + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        // With caching off, repeated calls always reach the network instead of reusing an earlier
        // response from Volley's cache.
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    public void getTrainings(Response.Listener<JSONObject> success,
                             Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();
        String url = URL_TRAININGS + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    public void getPacksPrices(Response.Listener<JSONObject> success,
                             Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();
        String url = URL_PACK_PRICES + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    /**
     * Sent without a token, so the tutorials can be fetched before anyone signs in.
     */
    public void getTutorials(Response.Listener<JSONObject> success,
                               Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                URL_TUTORIALS,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }
    //endregion

    //region Profile
    public void getMyAccount(Response.Listener<JSONObject> success,
                             Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();
        String url = URL_MY_ACCOUNT + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    /**
     * Unlike the other methods, this one posts a file and receives a plain string, then converts
     * the result itself before calling the same kind of JSON listener the other methods take.
     */
    public void uploadImageProfile(final Context context, Bitmap bitmap, final Response.Listener<JSONObject> success,
                                   final Response.ErrorListener errorListener) {
        // The bitmap is turned into a File named profile_image.jpg through CapturePhotoUtils
        // before the upload; the request sends that file rather than the Bitmap.
        File file = CapturePhotoUtils.bitmap2File(context, bitmap, "profile_image.jpg");

        String url = URL_MY_ACCOUNT_UPDATE_IMAGE + "?token=" + token;
        HashMap<String, String> params = new HashMap<>();

        // The picture is sent under the part name "files", with an empty parameter map; the token
        // travels in the URL as for the other user calls.
        MultipartRequest multipartRequestPolyze = new MultipartRequest(
                url,
                file,
                "files",
                null,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {

                        Log.d("Bienestapp response", stringResponse);

                        // If the body is not a JSON object, errorListener gets a ParseError.
                        try {
                            JSONObject response = new JSONObject(stringResponse);
                            success.onResponse(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorListener.onErrorResponse(new ParseError(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // errorMessage is built only for the log below; the caller's errorListener
                        // always receives the original VolleyError, never this text.
                        String json;
                        String errorMessage = "Unknown error";

                        NetworkResponse response = error.networkResponse;

                        // Volley leaves networkResponse null when no HTTP response came back at
                        // all, as after a timeout or with no connection, so there is no body or
                        // status code to read.
                        if (response == null) {
                            errorMessage = "Request timeout";
                        }
                        else {
                            // The body bytes are decoded with the platform default charset, UTF-8
                            // on Android, before being parsed as JSON.
                            json = new String(response.data);
                            Log.e("Error Result", json);

                            try {
                                JSONObject result = new JSONObject(json);
                                // getString throws when a key is missing, which jumps to the catch
                                // before the status checks. For example, a 401 whose body is
                                // {"error":"x"} leaves errorMessage as "Unknown error".
                                String status = result.getString("status");
                                String message = result.getString("message");
                                Log.e("Error Status", status);
                                Log.e("Error Message", message);

                                // Only these four codes change the text; any other status keeps
                                // "Unknown error". For example, a 401 with message "Token expired"
                                // becomes "Token expired Please login again".
                                if (response.statusCode == 404) {
                                    errorMessage = "Resource not found";
                                }
                                else if (response.statusCode == 401) {
                                    errorMessage = message+" Please login again";
                                }
                                else if (response.statusCode == 400) {
                                    errorMessage = message+" Check your inputs";
                                }
                                else if (response.statusCode == 500) {
                                    errorMessage = message+" Something is getting wrong";
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Log.i("Error", errorMessage);
                        error.printStackTrace();

                        errorListener.onErrorResponse(error);

                    }},
                null
        );
        // Same retry policy as the JSON requests, so an upload that times out is sent once more
        // with the doubled timeout.
        multipartRequestPolyze
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(multipartRequestPolyze);
    }

    /**
     * Sends the whole profile in one POST. Birthdate and password are the only optional fields;
     * the objectives, weekly count and body measurements are always sent.
     */
    public void updateProfile(String name, String phone, String birthdate, String email, String password,
                                String bodyObjective, String mindObjective, String timesWeek,
                                double weight, double height, double chest, double arm, double waist, double hip,
                                double leg, Response.Listener<JSONObject> success,
                              Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        params.put("name", name);
        params.put("phone", phone);

        // A null or empty birthdate is left out of the request rather than sent blank.
        if (birthdate != null && !birthdate.isEmpty())
            params.put("birthdate", birthdate);

        // "" + email turns a null email into the four-letter text "null", which is then sent as
        // the value; the same holds for the objective and times_week fields below.
        params.put("email", "" + email);

        // A password is sent only when it has at least 6 characters. A null, empty or 5-character
        // value is simply not included, so the same form can save the profile without changing the
        // password.
        if (password != null && password.length() >= 6)
            params.put("password", "" + password);

        params.put("bodyobjetive", "" + bodyObjective);
        params.put("mindobjetive", "" + mindObjective);
        params.put("times_week", "" + timesWeek);

        // Measurements are always sent, even when zero: a weight of 70.5 goes out as "70.5", and 0
        // as "0.0".
        params.put("weight", "" + weight);
        params.put("height", "" + height);

        params.put("chest", "" + chest);
        params.put("arm", "" + arm);
        params.put("waist", "" + waist);

        params.put("hip", "" + hip);
        params.put("leg", "" + leg);

        String url = URL_MY_ACCOUNT_EDIT + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    public void getMyAgend(Response.Listener<JSONObject> success,
                             Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();
        String url = URL_MY_AGEND + "?token=" + token;

        // Logged without the token query parameter
        Log.d("Bienestapp", URL_MY_AGEND);

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    public void getMyHistorial(Response.Listener<JSONObject> success,
                             Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();
        String url = URL_MY_HISTORIAL + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    public void getOrder(String orderId,
                         Response.Listener<JSONObject> success,
                         Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        // The order id is placed in the path before the query string, giving for example
        // api/orderNotificationId/42?token=abc.
        String url = URL_ORDER + "/" + orderId + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }
    //endregion

    //region create Order
    public void createOrder(String date, String hourOrder, String trainingId, String locationId, double value, String type,
                            String packId, String transaction, String transactionId, String authorizationCode, String couponId,
                            Response.Listener<JSONObject> success,
                            Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        //region Validate empty values
        params.put("date", date);
        params.put("hour_order", hourOrder);
        params.put("training_id", trainingId);

        params.put("location_id", locationId);

        // A value of zero or below is not sent at all, rather than sent as "0.0"; type, pack,
        // coupon and authorization code are likewise sent only when non-null.
        if (value > 0.0)
            params.put("value", value + "");

        if (type != null)
            params.put("type", type);

        if (packId != null)
            params.put("pack_id", packId);

        // transactionId is sent only together with transaction, and whenever transaction is
        // non-null it is put in the map even if transactionId itself is null.
        if (transaction != null) {
            params.put("transaction", transaction);
            params.put("transactionId", transactionId);
        }

        if (authorizationCode != null) {
            params.put("authorization_code", authorizationCode);
        }

        if (couponId != null)
            params.put("coupon_id", couponId);
        //endregion

        String url = URL_ORDER_CREATE + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        0, // never resent: the server may have booked it already
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    public void qualifyOrder(String bienestapperId, int valueQualify, String message,
                             Response.Listener<JSONObject> success,
                             Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        // The int rating becomes its decimal text, so 5 is sent as "5"; the id in the path selects
        // who receives the rating.
        params.put("qualification", "" + valueQualify);
        params.put("comment", message);

        String url = URL_QUALIFY_ORDER + "/" + bienestapperId + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                params,
                success,
                errorListener);

        //qualifyOrder.
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }
    //endregion

    public void getBag(Response.Listener<JSONObject> success,
                       Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();
        String url = URL_BAG + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        //getBag.
        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);
        requestQueue.add(jsonRequest);
    }

    /**
     * The only method that returns the queued Request. A caller can keep it and call cancel(),
     * after which Volley delivers neither success nor errorListener for it.
     */
    public Request verifyCoupon(String code,
                                      Response.Listener<JSONObject> success,
                                      Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();
        params.put("code", code);
        String url = URL_VERIFY_COUPON + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//1
                        1)).setShouldCache(false);
        // requestQueue.add returns the same request it was given, so the value returned here is
        // the jsonRequest built above.
        return requestQueue.add(jsonRequest);
    }

    public void getListObjectives(Response.Listener<JSONObject> success, Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();
        // The objectives list is fetched without a token, so it can be shown on the registration
        // screens before sign-in.
        String url = URL_LIST_OBJECTIVES;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.GET,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

    /**
     * Builds its body with the same conditional rules as createOrder's payment fields, without the
     * date, hour, training or location.
     */
    public void createBag(double value, String type, String packId, String transaction, String idTransaction, String auth,
                            String couponId,
                            Response.Listener<JSONObject> success,
                            Response.ErrorListener errorListener) {
        Map<String,String> params = new HashMap<>();

        //region Validate empty values
        if (value > 0.0)
            params.put("value", value + "");

        if (type != null)
            params.put("type", type);

        if (packId != null)
            params.put("pack_id", packId);

        // As in createOrder, the transaction id is sent only alongside a non-null transaction,
        // even when the id itself is null.
        if (transaction != null) {
            params.put("transaction", transaction);
            params.put("transactionId", idTransaction);
        }

        if (auth != null)
            params.put("authorization_code", auth);

        if (couponId != null)
            params.put("coupon_id", couponId);
        //endregion

        String url = URL_BAG_CREATE + "?token=" + token;

        JSONObjectRequest jsonRequest = new JSONObjectRequest(
                Request.Method.POST,
                url,
                params,
                success,
                errorListener);

        jsonRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        TIME_OUT,
                        0, // never resent: the server may have booked it already
                        1)).setShouldCache(false);

        requestQueue.add(jsonRequest);
    }

}
