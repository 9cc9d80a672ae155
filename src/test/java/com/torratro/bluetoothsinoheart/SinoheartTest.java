/*
 * With a Thermo-22 and a ClinkBlood-A1 meter both advertising, starting a measurement over the
 * bluetoothsinoheart channel connects once and returns the ClinkBlood meter's 128/82 and 71, and
 * dropping that meter reports a disconnect.
 */
package com.torratro.bluetoothsinoheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvedex.patient.example.Dart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.SinoheartMeter;

@RunWith(RobolectricTestRunner.class)
public class SinoheartTest {
  @Test
  public void measuresTheClinkBloodMeterAndPassesOverOthers() {
    Dart dart = new Dart(null);
    new SinoheartMeter("Thermo-22", "11:22:33:44:55:01", 150, 95, 88).advertise(-50);
    SinoheartMeter meter = new SinoheartMeter("ClinkBlood-A1", "11:22:33:44:55:66", 128, 82, 71);
    meter.advertise(-60);

    assertEquals("success null", dart.call("bluetoothsinoheart", "startMeasureAffair", null));
    dart.idle(2000);

    // Exactly one connected message, and the result below carries the second meter's values, not
    // those of the Thermo-22, which advertises with the stronger signal.
    assertEquals(1, dart.received.stream().filter(l -> l.equals("bluetoothsinoheart.onConnected true")).count());
    assertTrue(dart.heard("bluetoothsinoheart.fetchPressureResult {\"heartRate\":71,\"shrinkPressure\":128,\"diastolePressure\":82}"));
    meter.drop();
    dart.idle(100);
    assertTrue(dart.heard("bluetoothsinoheart.onDisconnected false"));
    dart.call("bluetoothsinoheart", "stopBluetoothAffiar", null);
  }
}
