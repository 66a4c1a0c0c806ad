/*
 * Builds the whole multipart body in memory each time getBody is called: one text part per
 * getParams entry, then the file part read from disk, then the closing boundary.
 * getBodyContentType announces the same boundary the body uses. The reply reaches the String
 * listener through StringRequest.
 */
package co.symemex.bienestapp.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * multipart/form-data POST with one file part and the params as text parts. The reply is read as
 * UTF-8 text.
 */
public class MultipartRequest extends StringRequest {

    /**
     * The boundary is fixed per instance, so the content type and the body always name the same
     * one.
     */
    private final String boundary = "Bienestapp" + System.currentTimeMillis();
    private final File file;
    private final String fileField;
    private final String mimeType;
    private final Map<String, String> headers;

    /**
     * @param mimeType type of the file part; null means image/jpeg
     * @param headers extra request headers, or null
     */
    public MultipartRequest(String url, File file, String fileField, String mimeType,
                            Map<String, String> params, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, Map<String, String> headers) {
        super(Method.POST, url, params, listener, errorListener);
        this.file = file;
        this.fileField = fileField;
        this.mimeType = mimeType != null ? mimeType : "image/jpeg";
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers passed in replace Volley's defaults entirely rather than being merged with them.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        StringBuilder head = new StringBuilder();
        // Null params give a body with only the file part.
        if (getParams() != null) {
            for (Map.Entry<String, String> param : getParams().entrySet()) {
                head.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"\r\n\r\n")
                        .append(param.getValue()).append("\r\n");
            }
        }
        // The file part is named by fileField, and the file's own name is sent as its filename.
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(fileField)
                .append("\"; filename=\"").append(file.getName()).append("\"\r\n")
                .append("Content-Type: ").append(mimeType).append("\r\n\r\n");

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole file is copied into memory, so the request's size is bounded by the heap.
        try (FileInputStream in = new FileInputStream(file)) {
            body.write(head.toString().getBytes(StandardCharsets.UTF_8));
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) body.write(buffer, 0, read);
            // The final delimiter "--boundary--" closes the body after the file bytes.
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Volley hands this to the error listener.
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return body.toByteArray();
    }
}
