package co.symemex.bienestapp.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;

/**
 * Base of the app's requests: params go as form fields (POST and PUT), null sends none, and the
 * reply is read as UTF-8 whatever charset its headers name, then parsed by the subclass.
 */
abstract class FormRequest<T> extends Request<T> {

    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    FormRequest(int method, String url, Map<String, String> params,
                Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    abstract T parse(String text) throws JSONException;

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(parse(new String(response.data, StandardCharsets.UTF_8)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
