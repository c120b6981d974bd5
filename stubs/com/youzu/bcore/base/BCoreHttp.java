// Stand-in for the BCore host framework's HTTP client: GET with a query or POST with a form, tries the
// addresses in order, answers "" when none does; send() answers on its own thread.
package com.youzu.bcore.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BCoreHttp {

    public enum BCoreHttpMethod {GET, POST}

    public interface BCoreHttpListener {
        void onResult(String resp);
    }

    public void send(BCoreHttpMethod method, String url, Map<String, String> params, BCoreHttpListener listener) {
        send(method, new String[]{url}, params, listener);
    }

    public void send(BCoreHttpMethod method, String[] urls, Map<String, String> params, BCoreHttpListener listener) {
        send(method, urls, new HashMap<String, String>(), params, listener);
    }

    public void send(final BCoreHttpMethod method, final String[] urls, final Map<String, String> headers,
                     final Map<String, String> params, final BCoreHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resp = "";
                for (String url : urls) {
                    resp = request(method, url, headers, params);
                    if (!resp.isEmpty()) {
                        break;
                    }
                }
                listener.onResult(resp);
            }
        }, "BCoreHttp").start();
    }

    public String sendSync(BCoreHttpMethod method, String url, Map<String, String> params) {
        return request(method, url, new HashMap<String, String>(), params);
    }

    private static String request(BCoreHttpMethod method, String url, Map<String, String> headers, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            boolean post = method == BCoreHttpMethod.POST;
            HttpURLConnection conn = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            BCoreLog.w("http failed: " + url + ", " + e);
            return "";
        }
    }
}
