/*
 * A Callable that sends one plain string body, such as a crash report, as a POST to a path on the
 * game server.
 */
package com.vallalix.android.tapzoo.server;

import java.util.HashMap;
import java.util.concurrent.Callable;

import com.vallalix.android.tapzoo.http.HttpClientHelper;
import com.vallalix.android.tapzoo.http.HttpResponseData;

class PostRequest implements Callable<HttpResponseData> {
    final TapZooServer server;
    final String path;
    final String body;

    PostRequest(TapZooServer server, String path, String body) {
        super();
        this.server = server;
        this.path = path;
        this.body = body;
    }

    @Override
    public HttpResponseData call() {
        return executePost();
    }

    public HttpResponseData executePost() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Disposition", "form-data");
        HttpClientHelper http = server.makeHttp();
        // The base URL is resolved at call time; the two trailing nulls are passed unchanged to
        // HttpClientHelper.post.
        return http.post(TapZooServer.getServerUrl() + path,
                headers,
                body,
                null,
                null);
    }
}
