/*
 * Robolectric tests that feed JSON notifications to the ixdelix scale devices and record which
 * value and error callbacks fire, then run BleManager's scan and connect against an advertising
 * BodyScale. Each notification is followed by idling the main looper, and the assertions read the
 * callbacks only after that idle. All three tests append to the shared heard list, and the scan
 * test clears it between its scan and connect phases.
 */
package com.ixdelix.bleoperator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixdelix.bleoperator.api.beans.ScaleBean;
import com.ixdelix.bleoperator.connect.fastble.BleManager;
import com.ixdelix.bleoperator.connect.fastble.callback.BleGattCallback;
import com.ixdelix.bleoperator.connect.fastble.callback.BleScanCallback;
import com.ixdelix.bleoperator.connect.fastble.exception.BleException;
import com.ixdelix.bleoperator.connect.fastble.scan.BleScanRuleBuilder;
import com.ixdelix.bleoperator.device.ixdelix.AioScaleMeasure;
import com.ixdelix.bleoperator.device.ixdelix.BlScaleDevice;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.BleDevice;
import standin.BodyScale;

@RunWith(RobolectricTestRunner.class)
public class ScaleRulesTest {
  /**
   * Every callback is recorded here as text; JUnit builds a new instance for each test method, so
   * each test starts with an empty list.
   */
  private final List<String> heard = new ArrayList<>();

  /**
   * The JSON goes in as UTF-8 bytes, and the main looper is idled so anything the device queued
   * there runs before the next event is sent.
   */
  private void event(BlScaleDevice device, String json) {
    device.onNotify(json.getBytes(StandardCharsets.UTF_8));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void scaleEventsGiveOneResultPerMeasurement() {
    BlScaleDevice device = new BlScaleDevice();
    // For a ScaleBean only the weight is kept; any other value goes through string concatenation,
    // which for the origin bean ends in an @hash that clean strips.
    device.setValueCallback((type, value) -> heard.add(type + " " + (value instanceof ScaleBean ? ((ScaleBean) value).getWeight() : value)));
    device.setErrorCallback(type -> heard.add(type.toString()));
    event(device, "{\"event\":\"realtime\",\"weight\":72.346}");
    event(device, "{\"event\":\"completed\",\"weight\":0.005,\"resistance\":0}");
    event(device, "{\"event\":\"completed\",\"weight\":72.35,\"resistance\":0}");
    event(device, "{\"event\":\"error\",\"errorCode\":5}");
    event(device, "{\"event\":\"realtime\",\"weight\":190.0}");
    event(device, "{\"event\":\"error\",\"errorCode\":5}");
    event(device, "no json");
    // Traced against the events: 72.346 arrives as 72.35, the near-zero completed event and the
    // error after a finished measurement add nothing, the 72.35 completion gives the origin bean
    // then the stable value, error 5 during the 190.0 reading gives OverWeight, and text that is
    // not JSON adds nothing.
    assertEquals(List.of("Value_Bl_Instable 72.35", "Value_Bl_Stable_Origin com.ixdelix.bleoperator.api.beans.BlOriginBean",
        "Value_Bl_Stable 72.35", "Value_Bl_Instable 190.0", "Error_Bl_Scale_OverWeight"), clean(heard));
  }

  @Test
  public void aioScaleReportsAHeartRateError() {
    AioScaleMeasure device = new AioScaleMeasure();
    device.setErrorCallback(type -> heard.add(type.toString()));
    // The AIO scale maps errorCode 4 to the heart-rate error; the looper is idled before the list
    // is read.
    device.onNotify("{\"event\":\"error\",\"errorCode\":4}".getBytes(StandardCharsets.UTF_8));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("Error_Bl_Scale_HeartRate"), heard);
  }

  private static List<String> clean(List<String> list) {
    List<String> out = new ArrayList<>();
    for (String s : list) out.add(s.replaceAll("@[0-9a-f]+$", ""));
    return out;
  }

  @Test
  public void scanListsEachScaleOnceAndConnectTimesOut() {
    BleDevice.bluetooth(true);
    BleManager engine = BleManager.getInstance();
    engine.init(RuntimeEnvironment.getApplication());
    BodyScale scale = new BodyScale("C8:47:8C:00:00:01", new double[0], 60, 0);
    // The scale advertises twice with different signal strengths, yet only one "found" line is
    // expected, so a device seen again is not reported again.
    scale.advertise(-58);
    scale.advertise(-61);
    // The 3000 ms scan timeout matches the 3000 ms idle below, and by the end of that idle
    // onScanFinished has fired with a single device.
    engine.initScanRule(new BleScanRuleBuilder().setScanTimeOut(3000).build());
    engine.scan(new BleScanCallback() {
      public void onScanStarted(boolean started) {
        heard.add("started " + started);
      }

      public void onScanning(com.ixdelix.bleoperator.connect.fastble.data.BleDevice device) {
        heard.add("found " + device.getDeviceName());
      }

      public void onScanFinished(List<com.ixdelix.bleoperator.connect.fastble.data.BleDevice> devices) {
        heard.add("finished with " + devices.size());
      }
    });
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    assertEquals(List.of("started true", "found IXDELIX", "finished with 1"), heard);

    heard.clear();
    // This address is not the one that advertised, so nothing answers; within the 10 s idle the
    // attempt ends in failure code 100, with no connected or disconnected callback.
    engine.connect("C8:47:8C:00:00:09", new BleGattCallback() {
      public void onStartConnect() {
        heard.add("connecting");
      }

      public void onConnectFail(com.ixdelix.bleoperator.connect.fastble.data.BleDevice device, BleException e) {
        heard.add("failed " + e.getCode());
      }

      public void onConnectSuccess(com.ixdelix.bleoperator.connect.fastble.data.BleDevice device, android.bluetooth.BluetoothGatt gatt, int status) {
        heard.add("connected");
      }

      public void onDisConnected(boolean active, com.ixdelix.bleoperator.connect.fastble.data.BleDevice device, android.bluetooth.BluetoothGatt gatt, int status) {
        heard.add("disconnected");
      }
    });
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
    assertEquals("nothing answers", List.of("connecting", "failed 100"), heard);
  }
}
