/*
 * Talks to the game server and the downloadable-content server: builds URLs, gathers request
 * parameters and runs each call through one of the small Callable request classes, some of which
 * call back into makeHttp and createRequestUri. String replies go through
 * executeRequestWithAnalytics, which records lastResponseCode, marks uploaded analytics events
 * sent on a 2xx status and turns checked failures into an empty body. fetchDownloadableContent
 * instead reads the raw response, checks an MD5 prefix and the length, and moves a temp file into
 * place. lastResponseCode is the one mutable field, and these requests overwrite it.
 */
package com.vallalix.android.tapzoo.server;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.http.HttpClientHelper;
import com.vallalix.android.tapzoo.http.HttpResponseData;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.LogEntry;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.AppContextHolder;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.GameConfig;
import com.tapjoy.TapjoyConnectCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.codehaus.jackson.map.ObjectMapper;

public class TapZooServer {
    public static final String CRASH_REPORT_PATH = "/crash/report";
    public static final String BUNDLE_ID = "com.vallalix.android.tappilyeverafter";
    /** System property that points the game and content URLs at another server, e.g. a local one. */
    public static final String SERVER_URL_PROPERTY = "tapzoo.server.url";
    public static final String GET_TIME_URL = getServerUrl() + "/time";
    public static final String GET_GAME_STATE_URL = getServerUrl() + "/gameState";
    public static final String GET_MY_GAME_STATE_URL  = getServerUrl() + "/myGameState";
    public static final String IAP_COMPLETE_URL = getServerUrl() + "/iap_completed";
    public static final String OFFERS_URL = getServerUrl() + "/offers";
    public static final String GET_NEIGHBOR_STATE_URL = getServerUrl() + "/get_neighbor_game_state";
    /**
     * Count of leading bytes in a content download that carry the MD5 digest, which is always 16
     * bytes long.
     */
    private static final long HASH_LENGTH = 16;
    /**
     * Plain field shared by the request methods and read by getLastResponseCode; a content
     * download that throws sets it to -1.
     */
    private int lastResponseCode;

    public static String getTimeUrl() {
        return getServerUrl() + "/time";
    }

    /** The URL constants are fixed when the class loads; the requests read the setting each time. */
    public static String getServerUrl() {
        // When the property is set, its value replaces both the test and the production choice.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url != null) {
            return url;
        }
        return GameConfig.testMode ?
                "http://game-dev.example"
                : "http://game.example";
    }
    
    public static String getDconServerUrl() {
        // Uses the same property as getServerUrl, so one setting redirects the game server and the
        // content server together.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url != null) {
            return url;
        }
        return GameConfig.testMode ?
                "http://content-dev.example"
                : "http://content.example";
    }

    public static String getDconUrl(String path) {
        // For path "a.bin" this returns the content base followed by "/dcon/geth/a.bin"; the path
        // is appended without encoding.
        return getDconServerUrl() + "/dcon/geth/" + path;
    }

    public static String offerWallURL(String hwUdid, String udid, long experience) {
        // Values are concatenated without URL encoding, so the ids must already be safe in a query
        // string; the currency name comes from the coins label.
        return getServerUrl() + "/offers"
                + "?hw_udid=" + hwUdid
                + "&udid=" + udid
                + "&experience=" + experience
                + "&PrimaryCurrencyName=" + Currency.coins.labels.singular;
    }

    /**
     * Adds a header line and the frames, then recurses into each cause after a "caused by:"
     * marker; exceptionName is overwritten at each level, so it ends as the innermost cause's
     * simple name.
     */
    private void appendException(Throwable e, CrashReportData data) {
        data.exceptionName = e.getClass().getSimpleName();
        data.traceback.add(e.getClass().getName() + ": " + e.getMessage());
        appendStackTraceData(e, data);
        if (e.getCause() != null) {
            data.traceback.add("caused by:");
            appendException(e.getCause(), data);
        }
    }

    /**
     * Copies JVM heap figures in bytes: the limit the runtime may grow to, the amount currently
     * reserved and the free part of that reservation.
     */
    private void appendMemoryUsage(CrashReportData data) {
        Runtime rt = Runtime.getRuntime();
        if (rt != null) {
            data.maxMemory = rt.maxMemory();
            data.allocatedMemory = rt.totalMemory();
            data.freeMemory = rt.freeMemory();
        }
    }

    private void appendConsoleLogs(CrashReportData data) {
        // Null entries in the returned log array are skipped.
        LogEntry[] logItems = Logger.getConsoleLogs();
        for (LogEntry log : logItems) {
            if (log != null) {
                data.console.add(log.toString());
            }
        }
    }

    private void appendStackTraceData(Throwable e, CrashReportData data) {
        StackTraceElement[] elements = e.getStackTrace();
        for (StackTraceElement s: elements) {
            data.traceback.add(s.toString());
        }
    }

    private Callable<HttpResponseData> createGetRequest(
            String path,
            Map<String, String> params) {
        return new GetRequest(this, path, params);
    }

    private Callable<HttpResponse> createSimpleGetRequest(String url) {
        return new SimpleGetRequest(this, url);
    }

    private String executeGetRequest(String path) {
        // An empty map makes createRequestUri return the URL with no query string.
        return executeGetRequest(path, new HashMap<String, String>());
    }

    private String executeGetRequest(String path, Map<String, String> params) {
        Callable<HttpResponseData> getter = createGetRequest(path, params);
        // Null events means a successful reply marks nothing as sent.
        return executeRequestWithAnalytics(getter, null);
    }

    private String executeRequestWithAnalytics(
            Callable<HttpResponseData> callable,
            List<AnalyticsEvent> events) {
        // Starts empty so that a checked exception from the call yields an empty body.
        String result = "";
        try {
            long startTime = System.currentTimeMillis();
            // The callable runs synchronously on the calling thread; the elapsed time is only
            // logged outside release mode.
            HttpResponseData response = callable.call();
            if (!GameConfig.releaseMode) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                Logger.d("http", "end of request, time: " + elapsedTime + " ms");
            }
            lastResponseCode = response.getStatusCode();
            // Only a 2xx status marks the uploaded events as sent; any other status leaves them
            // unmarked.
            if ((events != null) && (lastResponseCode >= 200 && lastResponseCode <= 299)) {
                AnalyticsTracker.getInstance().markSent(events);
            }
            result = response.getBody();
        } catch (RuntimeException e) {
            Logger.error("executeRequestWithAnalytics", "exception", e);
            throw e;
        } catch (Exception e) {
            Logger.error("executeRequestWithAnalytics", "exception", e);
            result = "";
        }
        return result;
    }

    private String getBuildVersionSdkInt() {
        // Release builds report "1" instead of the device's SDK level, both in the game-state form
        // and in crash reports.
        return (GameConfig.releaseMode) ? "1" : "" + Build.VERSION.SDK_INT;
    }

    /**
     * Reads exactly HASH_LENGTH bytes one at a time from the raw stream, so they are consumed
     * before the digest wrapper sees any data.
     */
    private byte[] getContentHash(InputStream is) throws IOException {
        byte[] hash = new byte[(int)HASH_LENGTH];
        for (int i = 0; i < hash.length; i++) {
            hash[i] = (byte)is.read();
        }
        return hash;
    }

    /**
     * Downloads the given file from the dcon server and copies it to a
     * file with the given name.  Returns true if the file was downloaded
     * successfully and false otherwise.
     *
     * <p>The first 16 bytes of the download are the MD5 hash of the
     * remaining bytes, which are the contents of the file.</p>
     *
     * @param path the file on the dcon server
     * @param destination the file to write the downloaded contents to
     * @param tempDirPath the directory for the temporary download file
     * @return True if the file was successfully downloaded or False otherwise.
     */
    public boolean fetchDownloadableContent(String path, File destination,
                                            String tempDirPath) {
        String url = getDconUrl(path);
        Logger.d("DCon", url);
        File tempFile = null;
        Callable<HttpResponse> getter = createSimpleGetRequest(url);
        try {
            // Runs the request synchronously; a bad URL or an I/O failure is thrown unwrapped and
            // lands in the Throwable handler below.
            HttpResponse httpResponse = getter.call();
            lastResponseCode = httpResponse.getStatusLine().getStatusCode();
            if (lastResponseCode >= 200 && lastResponseCode <= 299) {
                InputStream is = httpResponse.getEntity().getContent();
                // The prefix must be read before wrapping the stream; otherwise the hash bytes
                // would be fed into the MD5 of the content.
                byte[] hash = getContentHash(is);
                MessageDigest md = MessageDigest.getInstance("MD5");
                DigestInputStream digestInputStream = new DigestInputStream(is, md);
                File tmpDir = new File(tempDirPath);
                // Created inside tempDirPath, and File.renameTo generally fails when that
                // directory and destination lie on different filesystems.
                tempFile = File.createTempFile("tmpDcon", "xxx", tmpDir);
                // Every byte the copy reads passes through the wrapper and updates md.
                FileUtils.copyToFile(digestInputStream, tempFile);

                // if file wasn't downloaded completely, then the hash
                // will fail because the hash calculation only gets
                // applied to some of the bytes
                long length = tempFile.length();
                Logger.d("DCon", "DCON file length " + length);
                // Without a Content-Length header the length check is skipped and only the hash
                // decides; for example, a header of 1016 requires a 1000-byte file.
                Header contentLengthHeader = httpResponse.getFirstHeader("Content-Length");
                if (contentLengthHeader != null) {
                    String contentLengthString = contentLengthHeader.getValue();
                    // A non-numeric header throws NumberFormatException, which the Throwable
                    // handler turns into a false result with code -1.
                    int intContentLength = Integer.parseInt(contentLengthString);
                    // HASH_LENGTH accounts for the hash, which is not written to the file
                    if (intContentLength != HASH_LENGTH + length) {
                        Logger.error("DCon", "DCON file " + destination.getName()
                                + " had length " + length + " but the expected length was "
                                + intContentLength);
                        return false;
                    }
                }
                // md.digest() covers only the bytes after the prefix and is compared byte by byte
                // with the received hash.
                if (Arrays.equals(hash, md.digest())) {
                    boolean renameSucceeded = tempFile.renameTo(destination);
                    if (!renameSucceeded) {
                        Logger.error("DCon", tempFile.getPath() + " could not be renamed to "
                                + destination.getPath());
                        return false;
                    }
                    return true;
                } else {
                    Logger.error("DCon", "Hash comparison failed");
                }
            } else {
                // A non-2xx status returns false without reading the body.
                Logger.error("DCon", "Status code " + lastResponseCode + " for URL " + url);
            }
        } catch (Throwable t) {
            Logger.error("DCon", "exception in fetchDownloadableContent for "
                    + destination.getAbsolutePath() + " via temp file " + tempFile, t);
            lastResponseCode = -1;
        } finally {
            // Once renamed the temporary file is gone; after a failure it is removed.
            if (tempFile != null) {
                tempFile.delete();
            }
        }
        return false;
    }

    /** Gets the game state for the given device. */
    public GameState getGameState(String hwUdid,
            boolean crashedOnLastGameSession,
            String referrer,
            long experience,
            Context context) {
        // The same event list is serialized into the form and later passed to markSent, so exactly
        // the uploaded events are marked on success.
        List<AnalyticsEvent> events = AnalyticsTracker.getInstance().getEvents();
        HashMap<String, ContentBody> params = makeGameStateParams(
                hwUdid,
                events,
                crashedOnLastGameSession,
                referrer,
                experience,
                DatabaseHelper.getDatabasePath(context));
        // The path is joined to the server base inside PostGameStateRequest when the post runs.
        String response = postGameStateRequest(params, "/gameState", events);
        return GameState.fromJson(response);
    }

    public int getLastResponseCode() {
        return lastResponseCode;
    }

    public GameState getMyGameState(String udid) {
        Map<String, String> params = Maps.newHashMap();
        params.put("udid", udid);
        // Ask for all DCon sets
        params.put("dc_version", "0");
        // createRequestUri appends udid and dc_version to this full URL as an encoded query.
        String response = executeGetRequest(getServerUrl() + "/myGameState", params);
        return GameState.fromJson(response);
    }

    public GameState getNeighbor() {
        String AVATAR_TYPE_VALUE = "1";
        String FB_UDID_VALUE = "default";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("avatarType", AVATAR_TYPE_VALUE);
        params.put("dcon_revision", "1,0");
        params.put("fbid", FB_UDID_VALUE);
        // udid here comes from AppContextHolder, while the other values are fixed constants.
        params.put("udid", AppContextHolder.getUdid());
        String response = executeGetRequest(getServerUrl() + "/get_neighbor_game_state", params);
        return GameState.fromJson(response);
    }

    public Long getTimeInMillis() {
        // On a checked failure the body is empty, trimming gives an empty string and parseDouble
        // throws, so the method returns null.
        String timeText = executeGetRequest(getTimeUrl());
        Long currentTimeInMillis;
        try {
            String trimmedText = timeText.trim();
            Logger.d("lifecycle", "time from server: " + timeText);
            // Fractional seconds are dropped before scaling: a body of " 12.9" becomes 12 and then
            // 12000 ms.
            long timeInSeconds = (long)(Double.parseDouble(trimmedText));
            currentTimeInMillis = timeInSeconds * 1000;
        } catch (RuntimeException exception) {
            currentTimeInMillis = null;
        }
        return currentTimeInMillis;
    }

    public String iapCompleted(String productId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The prefix equals BUNDLE_ID plus a dot; trailing digits are stripped first, so a
        // productId of "gems100" is sent as that prefix plus "gems".
        params.put("product_identifier", "com.vallalix.android.tappilyeverafter." + stripEndNumerics(productId));
        params.put("bundle_identifier", BUNDLE_ID);
        params.put("ts",  Long.toString(WallClock.getTimeInMillis()) );
        params.put("udid", AppContextHolder.getUdid());
        return executeGetRequest(getServerUrl() + "/iap_completed", params);
    }

    /**
     * Builds the multipart form for the game-state post: each value is a string part except
     * farmData, which uploads the database file at farmDataPath.
     */
    HashMap<String, ContentBody> makeGameStateParams(String hwUdid,
            List<AnalyticsEvent> events,
            boolean crashedOnLastGameSession,
            String referrer,
            long experience,
            String farmDataPath) {
        HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
        try {
            // StringBody constructors can throw UnsupportedEncodingException, which the first
            // catch below handles.
            params.put("avatarType", new StringBody("101"));
            params.put(
                    "build",
                    new StringBody(
                            (!GameConfig.debugMode && !GameConfig.testMode)
                            ? "RELEASE"
                            : "DEBUG"));
            params.put("bundleId", new StringBody(BUNDLE_ID));
            params.put(
                    "crashedOnLastGameSession",
                    new StringBody(crashedOnLastGameSession
                            ? "0"
                            : "1"));
            // dc_version is the version of the downloadable content sets
            // this client is ready to receive, 0 is "any".
            params.put("dc_version", new StringBody("0"));
            // In release mode fixed strings replace the real manufacturer, model and device names;
            // FormStringBody sends "<null>" in place of a null value.
            params.put(
                    "deviceName",
                    new FormStringBody(
                            this,
                            (GameConfig.releaseMode)
                            ? "Test Device"
                            : Build.MANUFACTURER.toUpperCase() + ' '
                              + Build.MODEL.toUpperCase()));
            params.put(
                    "deviceVersion",
                    new FormStringBody(
                            this,
                            (GameConfig.releaseMode)
                            ? "TestDeviceV1"
                            : Build.DEVICE));
            params.put("experience", new StringBody("" + experience));
            params.put("farmData", new TapZooDatabaseFileBody(new File(farmDataPath)));
            params.put("gold", new StringBody("0"));
            params.put("locale", new StringBody("us_en"));
            params.put("money", new StringBody("0"));
            params.put("offerCoins", new StringBody("0"));
            params.put("offerGold", new StringBody("0"));
            params.put("OSName", new StringBody("Android"));
            params.put(
                    "OSVersion",
                    new FormStringBody(this, getBuildVersionSdkInt()));
            // The udid part carries the hwUdid argument, whereas hw_udid below is Tapjoy's device
            // ID.
            params.put("udid", new StringBody(hwUdid));

            params.put("hw_udid", new StringBody(TapjoyConnectCore.getDeviceID()));
            // A null referrer omits the part entirely instead of sending an empty value.
            if (referrer != null) {
                params.put("referrer", new StringBody(referrer));
            }
            AnalyticsTracker at = AnalyticsTracker.getInstance();
            int globalId = at.getStartId();
            // start_id is sent only when the tracker reports a non-negative id.
            if (globalId > -1) {
                params.put("start_id", new FormStringBody(this, "" + globalId));
            }
            // Serializes the same list that getGameState later passes to markSent.
            params.put("events", new FormStringBody(this, at.toJsonArray(events)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return params;
    }

    protected HttpClientHelper makeHttp() {
        // Each call creates a new HttpClientHelper; because it is protected, a subclass can
        // override it to supply a different client.
        return new HttpClientHelper();
    }

    private String postGameStateRequest(HashMap<String, ContentBody> params,
            String path,
            List<AnalyticsEvent> events) {
        Callable<HttpResponseData> poster = new PostGameStateRequest(this, path, params);
        return executeRequestWithAnalytics(poster, events);
    }

    private void postRequest(String path, String params) {
        // The reply body is discarded; only lastResponseCode keeps a trace of the outcome.
        Callable<HttpResponseData> poster = new PostRequest(this, path, params);
        executeRequestWithAnalytics(poster, null);
    }

    public void sendCrashReport(String message, Throwable e) {
        StringWriter requestData = new StringWriter();
        String productId = "101";
        String protocolVersion = "0";
        String deviceModel = Build.MODEL;
        String osBuild = Build.ID;
        String osVersion = "Android";
        String apiLevel = getBuildVersionSdkInt();
        // The body is pipe-delimited: product, protocol, model, build id, OS name and API level,
        // then the message, then the JSON report, for example
        // "101|0|<model>|<build>|Android|1|msg|{...}" in release mode.
        requestData.append(productId + "|"
                + protocolVersion + "|" + deviceModel + "|" + osBuild + "|"
                + osVersion + "|" + apiLevel + "|");
        requestData.append(message);
        requestData.append("|");
        ObjectMapper mapper = new ObjectMapper();
        try {
            CrashReportData data = new CrashReportData();
            // Each append fills one part of CrashReportData before Jackson serializes it straight
            // into the writer after the last pipe.
            appendException(e, data);
            appendConsoleLogs(data);
            appendMemoryUsage(data);
            mapper.writeValue(requestData, data);
        } catch (IOException e1) {
            throw new RuntimeException(e1);
        }
        // Posted synchronously on the calling thread; unchecked failures from the post propagate
        // to the caller.
        postRequest(CRASH_REPORT_PATH, requestData.toString());
    }

    /*
     * Strips the trailing digits off the given SKU.
     */
    private String stripEndNumerics(String nonUtcSku) {
        // Removes one trailing digit per pass: "gems100" becomes "gems10", then "gems1", then
        // "gems".
        while (Character.isDigit(nonUtcSku.charAt(nonUtcSku.length() - 1))) {
            nonUtcSku = nonUtcSku.substring(0, nonUtcSku.length() - 1);
        }
        return nonUtcSku;
    }

    public String createRequestUri(String url, Map <String, String> params) {
        // The builder is used only to encode the query; the returned string reuses url as given.
        Uri.Builder builder = new Uri.Builder().path(url);
        // Parameters appear in the map's iteration order, which is unspecified for the HashMaps
        // the callers pass.
        for (Map.Entry<String, String> e: params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }

        // Example: url "u" with {a: "b c"} gives "u?a=b%20c"; an empty map returns "u" unchanged.
        return url + ((params.size() > 0) ? "?" + builder.build().getEncodedQuery() : "");
    }
}
