/*
 * Passes the UTF-8 reply text on unchanged, so parsing never fails; MultipartRequest builds on it
 * for its form params and String listener.
 */
package co.symemex.bienestapp.network;

import com.android.volley.Response;

import java.util.Map;

/**
 * Request whose reply is taken as text.
 */
public class StringRequest extends FormRequest<String> {

    public StringRequest(int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    String parse(String text) {
        return text;
    }
}
