/*
 * Puts the app's Flutter plugins on the engine given to registerWith, in the order of the calls.
 * Most plugins are new instances added to the engine's plugin set. CapsulePlugin instead has a
 * static registerWith that takes a registrar, which it gets from a ShimPluginRegistry built over
 * the same engine. @Keep stops code shrinking from removing or renaming the class.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Adds every plugin of the app to the engine.
 */
@Keep
public final class GeneratedPluginRegistrant {
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    // One shim is built per call over this engine, and it serves only the plugin registered
    // through a registrar.
    ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
    flutterEngine.getPlugins().add(new dradenex.htsailer.HtsailerPlugin());
    flutterEngine.getPlugins().add(new dradenex.screen_adapter.ScreenAdapterPlugin());
    // The registrar is keyed by the plugin's fully qualified class name.
    com.example.capsule.CapsulePlugin.registerWith(shimPluginRegistry.registrarFor("com.example.capsule.CapsulePlugin"));
    flutterEngine.getPlugins().add(new com.welvedex.capsule_ui.CapsuleUiPlugin());
    flutterEngine.getPlugins().add(new com.welvedex.try_catch.TryCatchPlugin());
    flutterEngine.getPlugins().add(new com.welvedex.zyhttp_flutter.ZyhttpFlutterPlugin());
    flutterEngine.getPlugins().add(new com.torratro.bluetoothsinoheart.BluetoothsinoheartPlugin());
    flutterEngine.getPlugins().add(new com.example.blue_tooth_starmax.BlueToothStarmaxPlugin());
    flutterEngine.getPlugins().add(new com.torratro.bluetoothmaibobo.BluetoothmaiboboPlugin());
    flutterEngine.getPlugins().add(new com.example.blue_tooth_blscales.BlueToothBlscalesPlugin());
    flutterEngine.getPlugins().add(new com.welvedex.htdevice.HtdevicePlugin());
    flutterEngine.getPlugins().add(new DradeNex.hthealth_management.HthealthManagementPlugin());
    flutterEngine.getPlugins().add(new DradeNex.pay.PayPlugin());
    flutterEngine.getPlugins().add(new dradenex.share.SharePlugin());
    flutterEngine.getPlugins().add(new com.welvedex.flutter_one_pass.FlutterOnePassPlugin());
    flutterEngine.getPlugins().add(new com.welvedex.analytics.ZyAnalyticsPlugin());
    flutterEngine.getPlugins().add(new com.peldebex.mobile.upgrade.app_upgrade.AppUpgradePlugin());
  }
}
