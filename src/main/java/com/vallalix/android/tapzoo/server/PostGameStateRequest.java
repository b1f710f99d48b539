/*
 * A Callable that posts the game-state multipart form to the game server: the map of named
 * ContentBody parts built by TapZooServer.makeGameStateParams.
 */
package com.vallalix.android.tapzoo.server;

import java.util.HashMap;
import java.util.concurrent.Callable;

import com.vallalix.android.tapzoo.http.HttpClientHelper;
import com.vallalix.android.tapzoo.http.HttpResponseData;

class PostGameStateRequest implements Callable<HttpResponseData> {
    final TapZooServer server;
    final String path;
    final HashMap params;

    PostGameStateRequest(
            TapZooServer server,
            String path,
            @SuppressWarnings("rawtypes") HashMap params) {
        super();
        this.server = server;
        this.path = path;
        this.params = params;
    }

    @Override
    public HttpResponseData call() {
        return executePostWithParams();
    }

    @SuppressWarnings("unchecked")
    public HttpResponseData executePostWithParams() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Disposition", "form-data");
        HttpClientHelper http = server.makeHttp();
        // The server base is read when the call runs, not at construction, and the null body and
        // charset leave the params map as the only content sent.
        return http.postMultipart(
                TapZooServer.getServerUrl() + path,
                headers,
                /* postBodyCharset */ null,
                /* postBody */ null,
                params);
    }
}
