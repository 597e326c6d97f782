// Working replacement for ksoap2's org.ksoap2.transport.HttpTransportSE: posts the envelope over HttpURLConnection.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Posts the request and fills envelope.bodyIn. A status other than 200, or 500 without a fault, throws. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.toXml().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(request);
            }
            int code = conn.getResponseCode();
            InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null || (code != 200 && code != 500)) {
                // Other statuses throw a plain IOException here; ksoap2 throws its
                // HttpResponseException, which carries the status code.
                throw new IOException("HTTP request failed, HTTP status: " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream is = in) {
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            env.parse(body.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
