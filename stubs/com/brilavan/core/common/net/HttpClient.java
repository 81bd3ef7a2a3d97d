// Stand-in for the maker's core library: an HTTP GET on a background thread.
package com.brilavan.core.common.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    public void getAsync(final String url, final HttpCallback callback) {
        new Thread(() -> callback.onRequestFinish(get(url))).start();
    }

    private static HttpResponse get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(out);
                    in.close();
                }
                return new HttpResponse(code, out.toString(StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return new HttpResponse(-1, e.toString());
        }
    }

    public interface HttpCallback {
        void onRequestFinish(HttpResponse resp);
    }
}
