/*
 * Blocking HTTP helpers built on HttpURLConnection. sendGet and sendPost set 10-second connect and
 * read timeouts, then share read, which returns the body as UTF-8 text only for status 200. Any
 * IOException, timeouts included, is printed and turned into null, so a null result can mean
 * either a network error or a non-200 reply.
 */
package com.example.is.utils.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 GET/POST 请求，须在子线程中调用；返回响应内容，失败返回 null
 */
public class GetPostUtil {
    private static final int TIMEOUT = 10000;

    /**
     * @param params 形如 name1=value1&name2=value2，可为空
     */
    public static String sendGet(String url, String params) {
        // Params are appended as given, so the caller must URL-encode them first; null or empty
        // params give the bare URL.
        String full = (params == null || params.equals("")) ? url : url + "?" + params;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            return read(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param params 表单内容，形如 name1=value1&name2=value2
     */
    public static String sendPost(String url, String params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // The body is sent as UTF-8 bytes to match the declared charset, and null params send
            // an empty body. Getting the output stream opens the connection, so request properties
            // must be set before it.
            out.write((params == null ? "" : params).getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String read(HttpURLConnection conn) throws IOException {
        try {
            // A non-200 status returns null without reading the body; the finally block still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
