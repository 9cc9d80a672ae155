// Stand-in for the tracker's upload server, which can't be had here: a small HTTP server on
// 127.0.0.1 that takes the event posts (/log_native.gif) and the log posts (/f2e/log_native.gif),
// keeps the items of each body it took, and answers 200; set to refuse, it answers 500 and keeps
// nothing.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackerServer {
  private final HttpServer server;
  /** Each item taken, as "events|logs actionType trackId on pageId custom". */
  public final List<String> taken = Collections.synchronizedList(new ArrayList<>());
  public volatile boolean refuse;
  /** How many posts it refused. */
  public final AtomicInteger refused = new AtomicInteger();

  public TrackerServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/log_native.gif", exchange -> take(exchange, "events"));
    server.createContext("/f2e/log_native.gif", exchange -> take(exchange, "logs"));
    server.start();
  }

  public String root() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  private void take(HttpExchange exchange, String kind) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    int status = 200;
    if (refuse || !"POST".equals(exchange.getRequestMethod())) {
      status = 500;
      refused.incrementAndGet();
    } else {
      JsonObject report = JsonParser.parseString(body).getAsJsonObject();
      for (JsonElement item : report.getAsJsonArray("items")) {
        JsonObject o = item.getAsJsonObject();
        taken.add(kind + " " + text(o, "actionType") + " " + text(o, "trackId") + " on " + text(o, "pageId") + " " + text(o, "custom"));
      }
    }
    byte[] answer = (status == 200 ? "{\"ok\":true}" : "refused").getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, answer.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(answer);
    }
  }

  private static String text(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
  }

  public void stop() {
    server.stop(0);
  }
}
