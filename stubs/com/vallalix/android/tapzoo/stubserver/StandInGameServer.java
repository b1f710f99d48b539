// Stand-in for the game and content server that server/TapZooServer talks to: a local HTTP server that keeps what it is sent.
package com.vallalix.android.tapzoo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Answers, on 127.0.0.1 and a free port, the paths the client asks for: {@code POST /gameState}
 * (keeps the posted form per udid and answers the JSON that SavedGameData maps), {@code GET /time}
 * (seconds), {@code GET /get_neighbor_game_state} (the last state posted by another udid),
 * {@code GET /myGameState}, {@code GET /iap_completed}, {@code POST /crash/report},
 * {@code GET /offers} and the content files {@code GET /dcon/geth/<name>} (404 for files it
 * does not hold). Everything else is 404.
 */
public class StandInGameServer {
  private static final String CONTENT_PREFIX = "/dcon/geth/";

  private final ObjectMapper mapper = new ObjectMapper();
  private HttpServer server;

  /** The last /gameState form per udid, the most recently posted udid last. */
  private final LinkedHashMap<String, Map<String, String>> states =
      new LinkedHashMap<String, Map<String, String>>();
  private final Map<String, List<Map<String, Object>>> gameObjects =
      new HashMap<String, List<Map<String, Object>>>();
  private final Map<String, long[]> offerTotals = new HashMap<String, long[]>();
  private final Map<String, byte[]> contentFiles = new HashMap<String, byte[]>();
  private final List<Map<String, String>> iapNotices = new ArrayList<Map<String, String>>();
  private final List<String> crashReports = new ArrayList<String>();
  private final List<String> requests = new ArrayList<String>();
  private final Map<String, Object> responseFields = new HashMap<String, Object>();

  /** Starts listening on 127.0.0.1 at a free port. */
  public synchronized void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        try {
          dispatch(exchange);
        } finally {
          exchange.close();
        }
      }
    });
    server.start();
  }

  /**
   * Stops without holding this server's lock, which a request still being answered needs: the
   * stop waits for that request to end. It allows the requests up to a second, as a stop at once
   * can miss a connection accepted just then, and leave that caller waiting for good.
   */
  public void stop() {
    HttpServer running;
    synchronized (this) {
      running = server;
      server = null;
    }
    if (running != null) {
      running.stop(1);
    }
  }

  public synchronized int getPort() {
    return server.getAddress().getPort();
  }

  /** The base URL of both the game and the content paths, without a trailing slash. */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + getPort();
  }

  // ---- what tests read ----

  /** The form fields of the last /gameState post of this udid (farmData included), or null. */
  public synchronized Map<String, String> getLastState(String udid) {
    Map<String, String> state = states.get(udid);
    return state == null ? null : new LinkedHashMap<String, String>(state);
  }

  /** The database file sent in the last /gameState post of this udid, decoded, or null. */
  public synchronized byte[] getPostedDatabase(String udid) {
    Map<String, String> state = states.get(udid);
    if (state == null) {
      return null;
    }
    Object dbFile = readFarmData(state).get("dbFile");
    return dbFile == null ? null : decodeChunkedBase64(dbFile.toString());
  }

  /** The query parameters of each /iap_completed notice, in order. */
  public synchronized List<Map<String, String>> getIapNotices() {
    return new ArrayList<Map<String, String>>(iapNotices);
  }

  /** The bodies of each /crash/report post, in order. */
  public synchronized List<String> getCrashReports() {
    return new ArrayList<String>(crashReports);
  }

  /** Each request as "METHOD /path", in order. */
  public synchronized List<String> getRequests() {
    return new ArrayList<String>(requests);
  }

  // ---- what tests hand in ----

  /** Holds a content file, served at /dcon/geth/name. */
  public synchronized void putContentFile(String name, byte[] contents) {
    contentFiles.put(name, contents.clone());
  }

  /** Credits offer currency to a udid; the answers carry the running totals. */
  public synchronized void creditOffer(String udid, long money, long gold) {
    long[] totals = offerTotals(udid);
    totals[0] += money;
    totals[1] += gold;
  }

  /** Sets a gameServiceResponse field (e.g. iapSale, serverMessageForUser, gameState) in every answer. */
  public synchronized void putResponseField(String name, Object value) {
    responseFields.put(name, value);
  }

  /** The placed objects (name, x, y, count, ...) the farm data of this udid lists. */
  public synchronized void putGameObjects(String udid, List<Map<String, Object>> objects) {
    gameObjects.put(udid, new ArrayList<Map<String, Object>>(objects));
  }

  // ---- the paths ----

  private void dispatch(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
    byte[] body = readAll(exchange.getRequestBody());
    synchronized (this) {
      requests.add(method + " " + path);
    }
    if (path.equals("/gameState") && method.equals("POST")) {
      Map<String, String> form =
          parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
      if (form == null || form.get("udid") == null) {
        send(exchange, 400, "text/plain", new byte[0]);
        return;
      }
      String udid = form.get("udid");
      synchronized (this) {
        states.remove(udid);
        states.put(udid, form);
      }
      sendJson(exchange, stateAnswer(udid, udid));
    } else if (path.equals("/time")) {
      long now = System.currentTimeMillis();
      send(exchange, 200, "text/plain",
          String.format(Locale.ROOT, "%d.%03d", now / 1000, now % 1000).getBytes(StandardCharsets.US_ASCII));
    } else if (path.equals("/get_neighbor_game_state")) {
      String neighbor = findNeighbor(query.get("udid"));
      if (neighbor == null) {
        send(exchange, 404, "text/plain", new byte[0]);
      } else {
        sendJson(exchange, stateAnswer(query.get("udid"), neighbor));
      }
    } else if (path.equals("/myGameState")) {
      String udid = query.get("udid");
      boolean known;
      synchronized (this) {
        known = udid != null && states.containsKey(udid);
      }
      if (known) {
        sendJson(exchange, stateAnswer(udid, udid));
      } else {
        send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.US_ASCII));
      }
    } else if (path.equals("/iap_completed")) {
      synchronized (this) {
        iapNotices.add(query);
      }
      send(exchange, 200, "text/plain", new byte[0]);
    } else if (path.equals("/crash/report") && method.equals("POST")) {
      synchronized (this) {
        crashReports.add(new String(body, StandardCharsets.UTF_8));
      }
      send(exchange, 200, "text/plain", new byte[0]);
    } else if (path.equals("/offers")) {
      String page = "<html><body><p>No offers for " + escape(query.get("udid")) + " (experience "
          + escape(query.get("experience")) + ").</p></body></html>";
      send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
    } else if (path.startsWith(CONTENT_PREFIX)) {
      byte[] contents;
      synchronized (this) {
        contents = contentFiles.get(path.substring(CONTENT_PREFIX.length()));
      }
      if (contents == null) {
        send(exchange, 404, "text/plain", new byte[0]);
      } else {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(md5(contents));
        out.write(contents);
        send(exchange, 200, "application/octet-stream", out.toByteArray());
      }
    } else {
      send(exchange, 404, "text/plain", new byte[0]);
    }
  }

  /** The udid that posted last, other than the asking one, or null. */
  private synchronized String findNeighbor(String askingUdid) {
    String neighbor = null;
    for (String udid : states.keySet()) {
      if (!udid.equals(askingUdid)) {
        neighbor = udid;
      }
    }
    return neighbor;
  }

  /**
   * The SavedGameData JSON: the server fields for the asking udid and the farm data of the udid
   * whose state is shown, both from what they posted.
   */
  private synchronized Map<String, Object> stateAnswer(String askingUdid, String shownUdid) {
    Map<String, String> state = states.get(shownUdid);
    Map<String, Object> posted = readFarmData(state);
    Map<String, Object> farmData = new LinkedHashMap<String, Object>();
    farmData.put("coins", parseLong(state.get("money")));
    farmData.put("gold", parseLong(state.get("gold")));
    farmData.put("experience", parseLong(state.get("experience")));
    // The first land: the client adds 3 to get its map id (m04).
    farmData.put("mapNumber", 1);
    farmData.put("isDBDump", posted.get("isDBDump") == null ? 0 : parseLong(posted.get("isDBDump").toString()));
    List<Map<String, Object>> objects = gameObjects.get(shownUdid);
    farmData.put("gameObjects", objects == null ? new ArrayList<Map<String, Object>>() : objects);
    Map<String, Object> gameState = new LinkedHashMap<String, Object>();
    gameState.put("farmData", farmData);

    long[] totals = offerTotals(askingUdid);
    Map<String, Object> response = new LinkedHashMap<String, Object>();
    response.put("serverTime", System.currentTimeMillis() / 1000);
    response.put("iapSale", 0);
    response.put("iapSaleEndTS", 0);
    response.put("offerReceivedMoney", totals[0]);
    response.put("offerReceivedGold", totals[1]);
    response.put("serverMessageForUser", null);
    response.put("alertTwoButtonURLMessage", null);
    response.put("alertTwoButtonURLTitle", null);
    response.put("alertTwoButtonURLURL", null);
    response.put("gameState", gameState);
    response.putAll(responseFields);
    return Collections.<String, Object>singletonMap("gameServiceResponse", response);
  }

  private long[] offerTotals(String udid) {
    long[] totals = offerTotals.get(udid);
    if (totals == null) {
      totals = new long[2];
      offerTotals.put(udid, totals);
    }
    return totals;
  }

  /** The posted farmData part ({"isDBDump":"1","dbFile":"..."}) as a map; empty if unreadable. */
  @SuppressWarnings("unchecked")
  private Map<String, Object> readFarmData(Map<String, String> state) {
    String json = state.get("farmData");
    if (json != null) {
      try {
        return mapper.readValue(json, Map.class);
      } catch (IOException e) {
        // not JSON: no farm data
      }
    }
    return new HashMap<String, Object>();
  }

  /**
   * Decodes Base64 made of separately encoded chunks (padding may appear mid-stream), one
   * 4-character group at a time; URL-safe and standard alphabets both decode.
   */
  static byte[] decodeChunkedBase64(String text) {
    StringBuilder chars = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if (ch == '-') {
        chars.append('+');
      } else if (ch == '_') {
        chars.append('/');
      } else if (!Character.isWhitespace(ch)) {
        chars.append(ch);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int i = 0; i + 4 <= chars.length(); i += 4) {
      byte[] group = Base64.getDecoder().decode(chars.substring(i, i + 4));
      out.write(group, 0, group.length);
    }
    return out.toByteArray();
  }

  /** The form fields of a multipart/form-data body, or null if it is not one. */
  static Map<String, String> parseMultipart(String contentType, byte[] body) {
    if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
      return null;
    }
    String boundary = null;
    for (String param : contentType.split(";")) {
      param = param.trim();
      if (param.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
        boundary = param.substring("boundary=".length());
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
          boundary = boundary.substring(1, boundary.length() - 1);
        }
      }
    }
    if (boundary == null) {
      return null;
    }
    // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back to bytes.
    String text = new String(body, StandardCharsets.ISO_8859_1);
    String delimiter = "--" + boundary;
    Map<String, String> form = new LinkedHashMap<String, String>();
    int start = text.indexOf(delimiter);
    while (start >= 0) {
      int partStart = start + delimiter.length();
      if (text.startsWith("--", partStart)) {
        break;
      }
      int next = text.indexOf("\r\n" + delimiter, partStart);
      if (next < 0) {
        break;
      }
      String part = text.substring(partStart, next);
      int headerEnd = part.indexOf("\r\n\r\n");
      if (headerEnd >= 0) {
        String name = partName(part.substring(0, headerEnd));
        if (name != null) {
          String value = part.substring(headerEnd + 4);
          form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1),
              StandardCharsets.UTF_8));
        }
      }
      start = next + 2;
    }
    return form;
  }

  private static String partName(String headers) {
    for (String header : headers.split("\r\n")) {
      if (header.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
        for (String param : header.split(";")) {
          param = param.trim();
          if (param.startsWith("name=")) {
            String name = param.substring("name=".length());
            if (name.startsWith("\"") && name.endsWith("\"") && name.length() > 1) {
              name = name.substring(1, name.length() - 1);
            }
            return name;
          }
        }
      }
    }
    return null;
  }

  private static Map<String, String> parseQuery(String rawQuery) {
    Map<String, String> query = new LinkedHashMap<String, String>();
    if (rawQuery == null || rawQuery.length() == 0) {
      return query;
    }
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      query.put(urlDecode(key), urlDecode(value));
    }
    return query;
  }

  private static String urlDecode(String text) {
    try {
      return URLDecoder.decode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    } catch (IllegalArgumentException e) {
      return text;
    }
  }

  private static long parseLong(String text) {
    try {
      return text == null ? 0 : Long.parseLong(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static String escape(String text) {
    if (text == null) {
      return "";
    }
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static byte[] md5(byte[] contents) {
    try {
      return MessageDigest.getInstance("MD5").digest(contents);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  private void sendJson(HttpExchange exchange, Object value) throws IOException {
    send(exchange, 200, "application/json", mapper.writeValueAsBytes(value));
  }

  private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.flush();
    }
  }
}
