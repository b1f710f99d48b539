package com.vallalix.android.tapzoo.http;

import com.vallalix.android.tapzoo.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Makes HTTP requests and reads the responses as text. I/O failures are logged and answered with
 * status -1.
 */
public class HttpClientHelper {
    private static final String TAG = "http";
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * A new client for the game's http:// addresses. Its connections are plain sockets, so it
     * does not load the TLS classes, which clash with the older copies that Android carries.
     */
    public static CloseableHttpClient createClient() {
        // Only "http" is registered, so a URL of any other scheme finds no socket factory and its
        // request fails.
        return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .build())).build();
    }

    /**
     * GET of the URL with the given headers. The other two values are the charset and body of a
     * request with a body, which a GET does not have; they are ignored.
     */
    public HttpResponseData get(String url, Map<String, String> headers, String charset,
            String body) {
        return execute(new HttpGet(url), headers);
    }

    /**
     * POST of the body as text in the charset (UTF-8 if null). If parts are given, they are sent
     * as multipart/form-data instead.
     */
    public HttpResponseData post(String url, Map<String, String> headers, String postBody,
            String postBodyCharset, Map<String, ContentBody> parts) {
        if (parts != null) {
            // An empty but non-null parts map still takes this branch and sends an empty multipart
            // body.
            return postMultipart(url, headers, postBodyCharset, postBody, parts);
        }
        HttpPost post = new HttpPost(url);
        String charset = postBodyCharset != null ? postBodyCharset : DEFAULT_CHARSET;
        // A null body is sent as an empty text body. An unknown charset name makes Charset.forName
        // throw here, which is not turned into status -1.
        post.setEntity(new StringEntity(postBody != null ? postBody : "",
                ContentType.create("text/plain", Charset.forName(charset))));
        return execute(post, headers);
    }

    /**
     * POST of the parts as multipart/form-data, each under its name. The body and charset are not
     * used by this kind of request.
     */
    public HttpResponseData postMultipart(String url, Map<String, String> headers,
            String postBodyCharset, String postBody, Map<String, ContentBody> parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Map.Entry<String, ContentBody> part : parts.entrySet()) {
            builder.addPart(part.getKey(), part.getValue());
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());
        return execute(post, headers);
    }

    private HttpResponseData execute(HttpRequestBase request, Map<String, String> headers) {
        // headers must be non-null; setHeader replaces an earlier header of the same name.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.setHeader(header.getKey(), header.getValue());
        }
        try {
            // A new client for each request, closed in finally even when reading the body fails.
            CloseableHttpClient client = createClient();
            try {
                HttpResponse response = client.execute(request);
                HttpEntity entity = response.getEntity();
                // UTF-8 is only the fallback for a response that declares no charset; no entity
                // gives an empty body.
                String body = entity != null ? EntityUtils.toString(entity, DEFAULT_CHARSET) : "";
                // Error statuses such as 404 are returned as they are; only an IOException gives
                // -1.
                return new HttpResponseData(response.getStatusLine().getStatusCode(), body);
            } finally {
                client.close();
            }
        } catch (IOException e) {
            Logger.error(TAG, "request to " + request.getURI() + " failed", e);
            return new HttpResponseData(-1, "");
        }
    }
}
