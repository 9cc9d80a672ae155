/*
 * Robolectric tests of the blue_tooth_blscales channel against a BodyScale advertising near the
 * phone. startMeasureAffair searches and connects, then reports a settling weight as onRunning and
 * the settled weight as fetchWeightResult. It reports onDisconnected false when no scale answers,
 * when a measurement cannot finish or when the link is lost. After stopBluetoothAffiar nothing
 * more arrives.
 */
package com.example.blue_tooth_blscales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdelix.bleoperator.api.MeasureManager;
import com.ixdelix.bleoperator.connect.fastble.BleManager;
import com.welvedex.patient.example.Dart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.BleDevice;
import standin.BodyScale;

@RunWith(RobolectricTestRunner.class)
public class BlscalesTest {
  private static final String SCALE = "C8:47:8C:00:00:01";

  @Test
  public void weighsOnTheScaleInRange() {
    BleDevice.bluetooth(true);
    Dart dart = new Dart(null);
    dart.call("blue_tooth_blscales", "startMeasureAffair", null);
    dart.idle(15000);
    assertTrue("no scale in range", dart.heard("blue_tooth_blscales.onDisconnected false"));

    // 72.35 kg is sent as 7235 hundredths, bytes 0x1C 0x43, in the final frame. An impedance of 0
    // means none was measured, and the weight comes without user data.
    BodyScale scale = new BodyScale(SCALE, new double[] {21.4, 58.9}, 72.35, 0);
    scale.advertise(-58);
    dart.received.clear();
    dart.call("blue_tooth_blscales", "startMeasureAffair", null);
    // BodyScale notifies 1 s after connecting and then every 300 ms, so both settling frames and
    // the final one arrive within these 3 s.
    dart.idle(3000);
    assertTrue(dart.heard("blue_tooth_blscales.onConnected true"));
    assertTrue(dart.heard("blue_tooth_blscales.onRunning \"58.9\""));
    assertTrue(dart.heard("blue_tooth_blscales.fetchWeightResult {\"weight\":\"72.35\"}"));
    assertArrayEquals("the next measurement asked for", new byte[] {0x10, 5, 0}, scale.commands.get(0));
    assertFalse("link dropped after the weight", BleManager.getInstance().isConnected(SCALE));
  }

  @Test
  public void impedanceNeedsTheUserAndLostLinksAndStopsEndTheMeasurement() {
    BleDevice.bluetooth(true);
    Dart dart = new Dart(null);
    // With an impedance of 486 measured, the first start ends without a weight.
    BodyScale scale = new BodyScale(SCALE, new double[] {40.0}, 64.8, 486);
    scale.advertise(-58);
    dart.call("blue_tooth_blscales", "startMeasureAffair", null);
    dart.idle(3000);
    assertTrue("the app gives no age and height", dart.heard("blue_tooth_blscales.onDisconnected false"));
    assertFalse(dart.heard("blue_tooth_blscales.fetchWeightResult"));
    dart.idle(15000);

    // with the user set (age 35, 175 cm) the calculation gives the weight
    MeasureManager.getInstance().setUserInfo(1, 35, 175);
    dart.received.clear();
    dart.call("blue_tooth_blscales", "startMeasureAffair", null);
    dart.idle(3000);
    assertTrue(dart.heard("blue_tooth_blscales.fetchWeightResult {\"weight\":\"64.8\"}"));
    assertFalse(dart.heard("blue_tooth_blscales.onDisconnected"));

    // Four settling frames push the final frame to 2.2 s after connecting, so the drop 2 s after
    // the start comes before any weight is sent.
    scale.settling = new double[] {25.0, 50.0, 60.0, 64.0};
    dart.received.clear();
    dart.call("blue_tooth_blscales", "startMeasureAffair", null);
    dart.idle(2000);
    scale.drop();
    dart.idle(100);
    assertTrue("lost link", dart.heard("blue_tooth_blscales.onDisconnected false"));

    dart.call("blue_tooth_blscales", "startMeasureAffair", null);
    dart.idle(2000);
    // The stop answers at once; the 15 s that follow check that no late timer or notification
    // still reaches Dart.
    assertEquals("success null", dart.call("blue_tooth_blscales", "stopBluetoothAffiar", null));
    dart.idle(2000);
    dart.received.clear();
    dart.idle(15000);
    assertEquals("nothing after the stop", 0, dart.received.size());
    assertFalse(BleManager.getInstance().isConnected(SCALE));
  }
}
