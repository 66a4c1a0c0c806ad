/*
 * Parses the reply as a JSONObject. An array reply or invalid text throws JSONException, which
 * FormRequest turns into a ParseError for the error listener.
 */
package co.symemex.bienestapp.network;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose reply is a top-level JSON object.
 */
public class JSONObjectRequest extends FormRequest<JSONObject> {

    public JSONObjectRequest(int method, String url, Map<String, String> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    JSONObject parse(String text) throws JSONException {
        return new JSONObject(text);
    }
}
