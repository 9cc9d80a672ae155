/*
 * Runs ZyHttp against a local HTTP server whose /ok path records the app-Info header and the
 * request body, and whose /broken path answers 500. The post helper turns ZyHttp's callback into a
 * string that the tests compare. The tests cover a JSON POST, a DELETE through the API service,
 * and the failure codes for a server error and for a refused connection.
 */
package com.welvedex.http;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import com.sun.net.httpserver.HttpServer;
import com.welvedex.http.callback.ApiCallback;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZyHttpTest {
  private HttpServer server;
  private String received;

  @Before
  public void start() throws Exception {
    // Port 0 lets the system pick a free port on loopback, which the tests read back through
    // getAddress().
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/ok", exchange -> {
      // Stores the header (null when it is absent) and the body, so that each test can check what
      // the client sent.
      received = exchange.getRequestHeaders().getFirst("app-Info") + " "
          + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      reply(exchange, 200, "taken");
    });
    server.createContext("/broken", exchange -> reply(exchange, 500, "no"));
    server.start();
    // Sets up ZyHttp with the test application before each test's requests.
    ZyHttp.init(RuntimeEnvironment.getApplication());
  }

  @After
  public void stop() {
    server.stop(0);
  }

  /**
   * Sends the body length with the headers. Closing the body stream completes the exchange.
   */
  private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws java.io.IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /**
   * On success the result is "ok " plus the body, and on failure it is the code and the message.
   * It waits at most 20 seconds, after which get throws a TimeoutException.
   */
  private String post(String url) throws Exception {
    CompletableFuture<String> answer = new CompletableFuture<>();
    ZyHttp.POST(url).addHeader("app-Info", "1").setJson("{\"items\":[1]}").request(new ApiCallback<String>() {
      public void onSuccess(String body) {
        answer.complete("ok " + body);
      }

      public void onFail(int code, String error) {
        answer.complete(code + " " + error);
      }
    });
    return answer.get(20, TimeUnit.SECONDS);
  }

  @Test
  public void postsTheJsonWithTheHeaderAndHandsOnTheAnswer() throws Exception {
    assertEquals("ok taken", post("http://127.0.0.1:" + server.getAddress().getPort() + "/ok"));
    assertEquals("1 {\"items\":[1]}", received);
  }

  @Test
  public void deleteSendsItsFields() throws Exception {
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ok";
    // An empty header map sends no app-Info, so the server records null. The field arrives in the
    // body as id=7.
    assertEquals("taken", ZyHttp.CONFIG().apiService(Map.of()).delete(url, Map.of("id", "7")).blockingFirst().string());
    assertEquals("null id=7", received);
  }

  @Test
  public void failuresReachOnFailWithTheirCodes() throws Exception {
    int port = server.getAddress().getPort();
    // A 500 reply reaches onFail as 1003, with the status in the message.
    assertEquals("1003 网络服务异常（500）", post("http://127.0.0.1:" + port + "/broken"));
    server.stop(0);
    // With the server stopped the connection is refused, and this is reported as 1002.
    assertEquals("1002 无法建立网络连接", post("http://127.0.0.1:" + port + "/ok"));
  }
}
