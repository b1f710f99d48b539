/*
 * A Callable that performs one GET against the game server, returning the status and body as
 * HttpResponseData.
 */
package com.vallalix.android.tapzoo.server;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import com.vallalix.android.tapzoo.http.HttpResponseData;

class GetRequest implements Callable<HttpResponseData> {
    final TapZooServer server;
    final String url;
    final Map params;

    GetRequest(TapZooServer server, String url, Map<String, String> params) {
        super();
        this.server = server;
        this.url = url;
        this.params = params;
    }

    @Override
    public HttpResponseData call() {
        return executeGet();
    }

    public HttpResponseData executeGet() {
        // createRequestUri appends the params as an encoded query; with an empty map the URL is
        // used unchanged.
        String requestUri = server.createRequestUri(url,  params);
        return server.makeHttp().get(requestUri, new HashMap<String, String>(), "", "");
    }
}
