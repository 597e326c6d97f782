// Stand-in for the xUtils 2 HTTP client: a synchronous reply.
package com.lidroid.xutils.http;

public class ResponseStream {
    private final String body;

    public ResponseStream(String body) {
        this.body = body;
    }

    public String readString() {
        return body;
    }
}
