/*
 * Drives the blood pressure plugin over the bluetoothmaibobo channel through Dart: a scan with no
 * meter, a full measurement from a MaiboboMeter, a restart that is stopped part-way, a restart
 * that ends in an error, and a dropped link. The second test feeds raw frames straight to
 * BluetoothManager.parse and records what its listener hears.
 */
package com.torratro.bluetoothmaibobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import com.torratro.bluetoothmaibobo.iknetbluetoothlibrary.BluetoothManager;
import com.torratro.bluetoothmaibobo.iknetbluetoothlibrary.MeasurementResult;
import com.welvedex.patient.example.Dart;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.BleDevice;
import standin.MaiboboMeter;

@RunWith(RobolectricTestRunner.class)
public class MaiboboTest {
  @Test
  public void measuresStopsAndRestarts() {
    BleDevice.bluetooth(true);
    Dart dart = new Dart(null);
    dart.call("bluetoothmaibobo", "startMeasureAffair", null);
    // With nothing advertising, 12 s of looper time ends the scan with false.
    dart.idle(12000);
    assertTrue("no meter found", dart.heard("bluetoothmaibobo.onScanFinish false"));

    // The expected lines tie 132/85 and 74 to the pressure result and 80 to the battery, and 150
    // from the array to one running value.
    MaiboboMeter meter = new MaiboboMeter("BP-M7", "D4:36:39:00:00:01", new int[] {60, 150, 120, 90, 70, 50}, 132, 85, 74, 80);
    meter.advertise(-60);
    dart.call("bluetoothmaibobo", "startMeasureAffair", null);
    dart.idle(4000);
    assertTrue(dart.heard("bluetoothmaibobo.onConnected true"));
    assertTrue(dart.heard("bluetoothmaibobo.fetchRemainBattery {\"battery\":\"80\"}"));
    assertTrue(dart.heard("bluetoothmaibobo.onRunning \"150\""));
    assertTrue(dart.heard("bluetoothmaibobo.fetchPressureResult {\"heartRate\":74,\"shrinkPressure\":132,\"diastolePressure\":85}"));

    meter.errorCode = 3;
    // Cleared so the heard checks below only see messages from the restart onwards.
    dart.received.clear();
    dart.call("bluetoothmaibobo", "restartMeasure", null);
    dart.idle(2000);
    // Stopping after 2 s means only the 60 step is reported, and no error follows even though
    // errorCode is set.
    assertEquals("success null", dart.call("bluetoothmaibobo", "stopMeasure", null));
    dart.idle(5000);
    assertTrue(dart.heard("bluetoothmaibobo.onRunning \"60\""));
    assertFalse("stopped before the end", dart.heard("bluetoothmaibobo.onMeasureError"));

    dart.call("bluetoothmaibobo", "restartMeasure", null);
    dart.idle(5000);
    // Left to run to the end, the measurement with errorCode 3 ends in onMeasureError false.
    assertTrue(dart.heard("bluetoothmaibobo.onMeasureError false"));

    meter.drop();
    dart.idle(100);
    // Dropping the meter reports onDisconnected false.
    assertTrue(dart.heard("bluetoothmaibobo.onDisconnected false"));
    dart.call("bluetoothmaibobo", "stopBluetoothAffiar", null);
  }

  @Test
  public void parsesTheMetersFrames() {
    List<String> heard = new ArrayList<>();
    BluetoothManager manager = new BluetoothManager(RuntimeEnvironment.getApplication());
    manager.setListener(new BluetoothManager.OnBTMeasureListener() {
      public void onRunning(String running) {
        heard.add("running " + running);
      }

      public void onPower(String power) {
        heard.add("power " + power);
      }

      public void onMeasureResult(MeasurementResult r) {
        heard.add("result " + r.getCheckShrink() + "/" + r.getCheckDiastole() + " " + r.getCheckHeartRate());
      }

      public void onMeasureError() {
        heard.add("error");
      }

      public void onFoundFinish(List<BluetoothDevice> deviceList) {
      }

      public void onDisconnected(BluetoothDevice device) {
      }

      public void onConnected(boolean isConnected, BluetoothDevice device) {
      }
    });
    manager.parse(new byte[] {(byte) 0xA0, 0x01, 0x05});
    manager.parse(new byte[] {(byte) 0xA1, (byte) 200});
    manager.parse(new byte[] {(byte) 0xA2, 0, (byte) 0xB4, 0, 90, (byte) 160});
    manager.parse(new byte[] {(byte) 0xA3, 2});
    manager.parse(new byte[] {(byte) 0xA2, 0, 120});
    manager.parse(new byte[] {(byte) 0xA0});
    manager.parse(new byte[] {0x55, 1, 2});
    // Traced: A0 01 05 gives running 1 * 256 + 5 = 261; A1 200 gives power 200 read unsigned; A2
    // 00 B4 00 5A A0 gives 180/90 with heart rate 160; A3 gives the error; the short A2, the lone
    // A0 and the 0x55 frame add nothing.
    assertEquals(List.of("running 261", "power 200", "result 180/90 160", "error"), heard);
  }
}
