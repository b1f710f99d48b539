package com.vallalix.android.tapzoo.http;

/**
 * The status and text of an HTTP response. A request that failed before any response gives status
 * -1 and an empty body.
 */
public class HttpResponseData {
    private final int statusCode;
    private final String body;

    /**
     * -1 is no HTTP status, so it marks a request that got no response at all.
     */
    public HttpResponseData(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
