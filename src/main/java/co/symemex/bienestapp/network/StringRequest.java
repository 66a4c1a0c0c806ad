package co.symemex.bienestapp.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Request whose reply is taken as text. params go as form fields (POST and PUT); null sends none.
 */
public class StringRequest extends Request<String> {

    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * The reply is read as UTF-8 whatever charset its headers name.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
