/*
 * Drives the upgrade plugin over its method channel through Dart in three steps: a check with
 * nothing stored, a check with every setting stored, and a check after switching env. Check states
 * are taken from the messages Dart receives on the channel, and counting them tells the test when
 * each check has reported. The server keeps the parameters of every request it receives, so the
 * second request can be compared field by field with what the setters stored.
 */
package com.peldebex.mobile.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvedex.patient.example.Dart;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.Phone;
import standin.UpgradeServer;

/** The check: the stored values go to the server, and Dart hears what it decided. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
  /**
   * The channel name is used for calls and also prefixes every message sent back to Dart.
   */
  private static final String CH = "com.peldebex.mobile.upgrade/app_upgrade";

  /**
   * Keeps only the appCheckVersionState messages, in arrival order, so their count shows how many
   * states have come in so far.
   */
  private static List<String> checkStates(Dart dart) {
    return dart.receivedOn(CH).stream().filter(line -> line.contains("appCheckVersionState")).toList();
  }

  @Test
  public void checksWithTheStoredValuesAndReportsTheState() throws Exception {
    Phone.setUp();
    Phone.location(31.2304, 121.4737);
    UpgradeServer server = new UpgradeServer("as-7f3e");
    Dart dart = new Dart(null);
    assertEquals("success \"1.0.0\"", dart.call(CH, "getPlatformVersion", null));
    ZYUpgradeManager.INSTANCE.setMODULE_HOST(server.root());

    // No app secret is set yet; the assertion message gives this as the server answering ok:false,
    // reported as state 0 followed by state 3.
    dart.call(CH, "checkVersion", true);
    dart.idle(500);
    dart.waitFor(() -> checkStates(dart).size() == 2);
    assertEquals("the server's ok:false", List.of(CH + ".appCheckVersionState 0", CH + ".appCheckVersionState 3"),
        checkStates(dart));

    dart.call(CH, "setAppSecret", "as-7f3e");
    dart.call(CH, "setChannel", "huawei");
    dart.call(CH, "setTag", "beta");
    dart.call(CH, "setUserId", "80231");
    dart.call(CH, "setPhone", "13812345678");
    dart.call(CH, "setDebug", true);
    dart.call(CH, "setDayPrompt", false);
    dart.call(CH, "setHttpHeader", new java.util.HashMap<>(Map.of("app-Info", "1")));
    // The setters write straight into ZYUpgradeManager.config, so their effect can be checked
    // before the next check runs.
    assertTrue(ZYUpgradeManager.config.getDebugState());
    assertEquals(false, ZYUpgradeManager.config.getDayPrompt());
    assertEquals(Map.of("app-Info", "1"), ZYUpgradeManager.config.getHeaders());
    dart.waitReal(1500);
    dart.call(CH, "checkVersion", true);
    dart.idle(500);
    dart.waitFor(() -> checkStates(dart).size() == 3);
    assertTrue(dart.heard(CH + ".appCheckVersionState 1"));
    assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    // Index 1 is the second recorded request, the one sent with the stored values; setTag is sent
    // as vTag, the app version matches getPlatformVersion's 1.0.0, and latitude and longitude come
    // from Phone.location.
    Map<String, String> asked = server.checks.get(1);
    assertEquals("as-7f3e huawei beta 80231 13812345678 1.0.0 31.2304 121.4737", String.join(" ", asked.get("appSecret"),
        asked.get("channel"), asked.get("vTag"), asked.get("userId"), asked.get("phone"), asked.get("appVersion"),
        asked.get("latitude"), asked.get("longitude")));
    assertEquals(95, asked.get("sign").length());

    // After setEnv "qa" the check never reaches this server, whose request count stays at 2, and
    // the fourth state reported is 3.
    dart.call(CH, "setEnv", "qa");
    dart.call(CH, "checkVersion", true);
    dart.idle(500);
    dart.waitFor(() -> checkStates(dart).size() == 4);
    assertEquals("an unreachable server", 2, server.checks.size());
    assertEquals(CH + ".appCheckVersionState 3", checkStates(dart).get(3));
    server.stop();
  }
}
