/*
 * A Callable that GETs an absolute URL with a fresh client and returns the raw response, so the
 * caller reads the status, headers and body stream itself.
 */
package com.vallalix.android.tapzoo.server;

import java.net.URI;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import com.vallalix.android.tapzoo.http.HttpClientHelper;

class SimpleGetRequest implements Callable<HttpResponse> {
    final TapZooServer server;
    final String url;

    SimpleGetRequest(TapZooServer server, String url) {
        super();
        this.server = server;
        this.url = url;
    }

    @Override
    public HttpResponse call() {
        return executeSimpleGet();
    }

    public HttpResponse executeSimpleGet() {
        try {
            URI uri = new URI(this.url);
            HttpGet getter = new HttpGet(uri);
            return HttpClientHelper.createClient().execute(getter);
        } catch (Throwable t) {
            // rethrow never returns; the throw keyword here only ends the path for the compiler,
            // so a malformed URI or an I/O error reaches the caller unwrapped.
            throw rethrow(t);
        }
    }

    // Rethrows the given throwable unchanged, including checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
