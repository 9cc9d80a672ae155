/*
 * Robolectric test of the blue_tooth_starmax channel with one StarmaxBand. A start with no band in
 * range ends as onDisconnected false. A start near the band connects and reports its heart rate,
 * and the band's address is kept in shared preferences until unBind removes it.
 */
package com.example.blue_tooth_starmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.welvedex.patient.example.Dart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.BleDevice;
import standin.StarmaxBand;

@RunWith(RobolectricTestRunner.class)
public class StarmaxTest {
  @Test
  public void measuresReReadsAndUnbindsTheBand() {
    BleDevice.bluetooth(true);
    Dart dart = new Dart(null);
    dart.call("blue_tooth_starmax", "startMeasureAffair", null);
    dart.idle(22000);
    assertTrue("no band in range", dart.heard("blue_tooth_starmax.onDisconnected false"));

    StarmaxBand band = new StarmaxBand("B5-Band", "C1:22:33:44:55:07", 62);
    band.advertise(-55);
    // The call answers success at once; the connection and heart rate come later as messages,
    // heard only after idling.
    assertEquals("success null", dart.call("blue_tooth_starmax", "startMeasureAffair", null));
    dart.idle(2000);
    assertTrue(dart.heard("blue_tooth_starmax.onConnected true"));
    assertTrue(dart.heard("blue_tooth_starmax.fetchHeartRateResult {\"heartRate\":\"62\"}"));
    assertEquals(band.address, prefs().getString("address", null));

    // Changing the band's value before reFetchHeartRate shows that the band is read again rather
    // than the stored 62 being sent.
    band.restingHeartRate = 75;
    dart.call("blue_tooth_starmax", "reFetchHeartRate", null);
    dart.idle(2000);
    assertTrue(dart.heard("blue_tooth_starmax.fetchHeartRateResult {\"heartRate\":\"75\"}"));

    dart.call("blue_tooth_starmax", "unBind", null);
    dart.idle(2000);
    assertNull(prefs().getString("address", null));
    dart.call("blue_tooth_starmax", "stopBluetoothAffiar", null);
  }

  /**
   * Opens the preferences file the plugin writes, to check the saved address.
   */
  private static android.content.SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("zhj_ble_device", Context.MODE_PRIVATE);
  }
}
