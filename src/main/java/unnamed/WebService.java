package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the app catalog; callers run them on their own thread.
 */
public class WebService {

    /**
     * Public static non-final, as in AppConfig, so a run can point it at another host.
     */
    public static String baseUrl = "http://app-catalog.example/";

    public interface ResponseCallback {
        void onSuccess(int code, String response);

        void onFailure(int code, String response);
    }

    /**
     * params go in the body of a POST and in the query of a GET. A 2xx answer goes to onSuccess;
     * any other answer, or no answer (code -1), goes to onFailure.
     */
    public static void request(String params, String path, boolean post, ResponseCallback callback) {
        // Stays -1 when the exception comes before a response code, which is how onFailure reports
        // no answer.
        int code = -1;
        String body;
        try {
            String address = baseUrl + path;
            // params are appended as given, with no URL encoding.
            if (!post && params.length() > 0) {
                address += "?" + params;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            code = connection.getResponseCode();
            // For 4xx and 5xx the body is on the error stream, which can be null; an empty body is
            // used then.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : read(in);
            connection.disconnect();
        } catch (Exception e) {
            // getMessage() may be null; String.valueOf turns that into the text "null".
            callback.onFailure(code, String.valueOf(e.getMessage()));
            return;
        }
        // 3xx and error answers go to onFailure with the body they carried.
        if (code >= 200 && code < 300) {
            callback.onSuccess(code, body);
        } else {
            callback.onFailure(code, body);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until end of stream, 4 KB at a time.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
