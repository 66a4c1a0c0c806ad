/*
 * Parses the reply as a JSONArray. An object reply or invalid text throws JSONException, which
 * FormRequest turns into a ParseError for the error listener.
 */
package co.symemex.bienestapp.network;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONArray;

/**
 * Request whose reply is a top-level JSON array.
 */
public class JSONArrayRequest extends FormRequest<JSONArray> {

    public JSONArrayRequest(int method, String url, Map<String, String> params,
                            Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    JSONArray parse(String text) throws JSONException {
        return new JSONArray(text);
    }
}
