/*
 * Sends HTTP requests with HttpURLConnection in three forms: a form-encoded POST, a GET with a
 * query string, and a multipart upload of one file. Each request opens its connection through
 * open, which sets the timeouts, and reads the reply through read, which returns the body as UTF-8
 * text and then disconnects. List parameters are "name:value" strings that encode turns into
 * name=value pairs. The instance post and get methods catch IOException and return a marker
 * string, while the static upload passes it on to the caller.
 */
package com.example.chemicaltransportation.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 接口请求：地址为 类地址/方法名，参数为 "名称:值" 形式
 */
public class RpcHttp {

    /**
     * Milliseconds, used as both the connect timeout and the read timeout, so each phase can wait
     * up to 15 s.
     */
    private static final int TIMEOUT = 15000;

    // POST 表单请求，网络不通时返回 "noNet"
    public String post(String url, String method, List<String> params) {
        // Connect, write and read failures all end in the outer catch as "noNet". A reply with
        // status 400 or above is not a failure here: its error body is returned like any other
        // reply.
        try {
            HttpURLConnection conn = open(url + "/" + method);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // If writing the body fails, read never runs and so never disconnects, so the inner
            // catch disconnects before rethrowing.
            try {
                OutputStream os = conn.getOutputStream();
                // For example ["a:1", "b:x y"] is sent as "a=1&b=x+y".
                os.write(encode(params).getBytes("UTF-8"));
                os.close();
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
            return read(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return "noNet";
        }
    }

    // GET 请求，网络不通时返回空串
    public String get(String url, String method, List<String> params) {
        // An IOException gives "", which callers cannot tell apart from a reply with an empty
        // body.
        try {
            String query = encode(params);
            // "?" is added only when the query is non-empty, so a null or empty list requests
            // plain url/method.
            HttpURLConnection conn = open(url + "/" + method + (query.length() > 0 ? "?" + query : ""));
            return read(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 上传文件：multipart 表单，文件字段名为 file
    public static String post(String url, Map<String, String> params, InputStream file) throws IOException {
        // The boundary is "----" plus the current time in milliseconds, so it differs between
        // calls made in different milliseconds.
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Same reason as in the form POST: disconnect here because read will not run on this path.
        try {
        OutputStream os = conn.getOutputStream();
        StringBuilder sb = new StringBuilder();
        // Each map entry becomes a text part, and its value is written unescaped.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("--").append(boundary).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
            sb.append(entry.getValue()).append("\r\n");
        }
        // "realName" is sent as an ordinary text part by the loop above and is also used as the
        // file name; "file.jpg" is used when it is absent.
        String realName = params.containsKey("realName") ? params.get("realName") : "file.jpg";
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(realName).append("\"\r\n");
        sb.append("Content-Type: application/octet-stream\r\n\r\n");
        os.write(sb.toString().getBytes("UTF-8"));
        byte[] buffer = new byte[4096];
        int len;
        // The file is copied in 4 KB chunks and is never closed here, so closing the stream is
        // left to the caller.
        while ((len = file.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        os.close();
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
        return read(conn);
    }

    /**
     * No network traffic happens here; the request goes out only when the output stream or the
     * response code is first asked for.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /**
     * Returns "" for a null list; otherwise it joins the pairs with '&' and URL-encodes each name
     * and value as UTF-8.
     */
    private static String encode(List<String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (String param : params) {
            // Splits at the first colon only: "time:12:30" gives name "time" and value "12:30",
            // and "flag" gives "flag=".
            int i = param.indexOf(':');
            String name = i < 0 ? param : param.substring(0, i);
            String value = i < 0 ? "" : param.substring(i + 1);
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads from the input stream for status codes below 400 and from the error stream otherwise.
     * The error stream may be null, in which case the body is "". The nested finally blocks make
     * disconnect run even when close throws.
     */
    private static String read(HttpURLConnection conn) throws IOException {
        InputStream in = null;
        try {
            in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while (in != null && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
