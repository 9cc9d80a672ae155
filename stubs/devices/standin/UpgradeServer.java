// Stand-in for the upgrade server, which can't be had here: a small HTTP server on 127.0.0.1.
// GET /api/ferris/0.1/check answers, for the app secret it knows, with the newest release it is
// given whose version is above the app's (triggerUpdate true), or with the app's own version
// (triggerUpdate false); an unknown secret gets ok:false. GET /files/NAME serves a release's file.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpgradeServer {
  /** A release: its version, status (2 optional, 3 forced, 4 manual only), content and file. */
  public static class Release {
    final String version;
    final int status;
    final String content;
    final String fileName;
    final byte[] file;
    /** The MD5 the server announces; normally the file's own. */
    String md5;

    public Release(String version, int status, String content, String fileName, byte[] file) {
      this.version = version;
      this.status = status;
      this.content = content;
      this.fileName = fileName;
      this.file = file;
      this.md5 = md5(file);
    }

    /** The server announces another MD5 than its file has. */
    public Release withWrongMd5() {
      md5 = md5(new byte[] {0});
      return this;
    }
  }

  private final HttpServer server;
  private final String appSecret;
  public final List<Release> releases = new ArrayList<>();
  /** The query of each check asked, in order. */
  public final List<Map<String, String>> checks = new ArrayList<>();

  public UpgradeServer(String appSecret) throws IOException {
    this.appSecret = appSecret;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/api/ferris/0.1/check", this::check);
    server.createContext("/files/", this::file);
    server.start();
  }

  /** The root the app's MODULE_HOST takes, ending in "/". */
  public String root() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  private void check(HttpExchange exchange) throws IOException {
    Map<String, String> query = new LinkedHashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
          URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    synchronized (checks) {
      checks.add(query);
    }
    Map<String, Object> answer = new LinkedHashMap<>();
    if (!appSecret.equals(query.get("appSecret"))) {
      answer.put("ok", false);
      answer.put("error", Map.of("code", "40001", "detail", "appSecret", "message", "unknown app secret"));
    } else {
      String appVersion = query.getOrDefault("appVersion", "0");
      Release newest = null;
      for (Release r : releases) {
        if (compare(r.version, appVersion) > 0 && (newest == null || compare(r.version, newest.version) > 0)) {
          newest = r;
        }
      }
      Map<String, Object> result = new LinkedHashMap<>();
      if (newest == null) {
        result.put("triggerUpdate", false);
        result.put("version", appVersion);
      } else {
        result.put("downloadUrl", root() + "files/" + newest.fileName);
        result.put("fileMd5", newest.md5);
        result.put("releaseStatus", newest.status);
        result.put("triggerUpdate", true);
        result.put("updateContent", newest.content);
        result.put("version", newest.version);
      }
      answer.put("ok", true);
      answer.put("result", result);
    }
    reply(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
  }

  private void file(HttpExchange exchange) throws IOException {
    String name = exchange.getRequestURI().getPath().substring("/files/".length());
    for (Release r : releases) {
      if (r.fileName.equals(name)) {
        reply(exchange, 200, r.file);
        return;
      }
    }
    reply(exchange, 404, new byte[0]);
  }

  private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** Compares dotted versions number by number: 1.10.0 is above 1.9.2. */
  static int compare(String a, String b) {
    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int p = i < x.length ? Integer.parseInt(x[i]) : 0;
      int q = i < y.length ? Integer.parseInt(y[i]) : 0;
      if (p != q) {
        return Integer.compare(p, q);
      }
    }
    return 0;
  }

  static String md5(byte[] data) {
    try {
      return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public void stop() {
    server.stop(0);
  }
}
