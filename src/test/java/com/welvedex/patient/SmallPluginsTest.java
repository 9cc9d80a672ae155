/*
 * Calls each small plugin's channel from Dart and checks the answer, including the "not
 * implemented" answer for an unknown method. One test registers four plugins again through the
 * legacy Registrar on the running engine and then calls a method from each. The try_catch test
 * also checks the log that its calls write.
 */
package com.welvedex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torratro.bluetoothmaibobo.BluetoothmaiboboPlugin;
import com.torratro.bluetoothsinoheart.BluetoothsinoheartPlugin;
import com.welvedex.capsule_ui.CapsuleUiPlugin;
import com.welvedex.htdevice.HtdevicePlugin;
import com.welvedex.patient.example.Dart;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import standin.BleDevice;

/** The small plugins, each reached from the start through GeneratedPluginRegistrant. */
@RunWith(RobolectricTestRunner.class)
public class SmallPluginsTest {
  /**
   * JUnit creates a new instance for each test, so each test gets its own Dart.
   */
  private final Dart dart = new Dart(null);

  @Test
  public void htsailerAnswersThePlatformVersion() {
    assertEquals("success \"Android 15\"", dart.call("htsailer", "getPlatformVersion", null));
    // An unknown method is answered as not implemented.
    assertEquals("not implemented", dart.call("htsailer", "other", null));
  }

  @Test
  public void screenAdapterAnswersThePlatformVersion() {
    assertEquals("success \"Android 15\"", dart.call("screen_adapter", "getPlatformVersion", null));
  }

  @Test
  public void capsuleIsRegisteredThroughTheShimRegistrar() {
    assertEquals("success \"Android 15\"", dart.call("capsule", "getPlatformVersion", null));
  }

  @Test
  public void capsuleUiAnswersOnBothChannels() {
    assertEquals("success \"Android 15\"", dart.call("capsule_ui", "getPlatformVersion", null));
    // The second channel takes the image name as a plain string argument.
    assertEquals("success \"Android 15\"", dart.call("capsule_ui/loadImage", "loadImage", "a.png"));
  }

  @Test
  public void legacyRegistrationsSetUpWhatTheirCallsUse() {
    // Bluetooth is switched on for the two Bluetooth plugins registered below.
    BleDevice.bluetooth(true);
    // Clearing this handler means the loadImage answer below can only come from the legacy
    // registration.
    new MethodChannel(dart.messenger, "capsule_ui/loadImage").setMethodCallHandler(null);
    // Legacy plugins register through a Registrar that wraps the running activity's engine.
    Registrar registrar = new ShimPluginRegistry(dart.activity.get().getFlutterEngine()).registrarFor("legacy");
    CapsuleUiPlugin.registerWith(registrar);
    HtdevicePlugin.registerWith(registrar);
    BluetoothmaiboboPlugin.registerWith(registrar);
    BluetoothsinoheartPlugin.registerWith(registrar);
    assertEquals("success \"Android 15\"", dart.call("capsule_ui/loadImage", "loadImage", "a.png"));
    // No reader is plugged in, so connecting answers with the UsbConnection::null error.
    assertEquals("error [\"error\",\"UsbConnection::null\"]", dart.call("ht_device", "usb_connectDevice", Map.of("nameKey", "ADCFreeStyleLibre")));
    assertEquals("success null", dart.call("bluetoothmaibobo", "startMeasureAffair", null));
    assertEquals("success null", dart.call("bluetoothsinoheart", "startMeasureAffair", null));
  }

  @Test
  public void zyhttpFlutterAnswersThePlatformVersion() {
    assertEquals("success \"Android 15\"", dart.call("zyhttp_flutter", "getPlatformVersion", null));
  }

  @Test
  public void tryCatchLogsWhatItReceives() {
    // The error text goes to the log under the tag TryCatch, which is checked below.
    assertEquals("success null", dart.call("try_catch", "captureFlutterError", "boom at main.dart:12"));
    assertEquals("success null", dart.call("try_catch", "nativeLogImplementation", new HashMap<>(Map.of("message", "opened"))));
    assertTrue(ShadowLog.getLogsForTag("TryCatch").stream().anyMatch(l -> l.msg.equals("boom at main.dart:12")));
    // An integer argument makes initTryCatch answer with an error.
    assertTrue(dart.call("try_catch", "initTryCatch", 3).startsWith("error"));
  }
}
