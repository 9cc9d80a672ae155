// Stand-in for the Flutter embedding: gives Registrar-only plugins a registrar on an engine. Each
// registrar is itself a plugin of the engine, so it learns the activity when the engine attaches.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import java.util.ArrayList;
import java.util.List;

public class ShimPluginRegistry {
  private final FlutterEngine engine;

  public ShimPluginRegistry(FlutterEngine engine) {
    this.engine = engine;
  }

  /**
   * The key is ignored, so the same key can be used twice, whereas Flutter's registry throws an
   * IllegalStateException for a key already in use.
   */
  public Registrar registrarFor(String pluginKey) {
    ShimRegistrar registrar = new ShimRegistrar();
    engine.getPlugins().add(registrar);
    return registrar;
  }

  private static class ShimRegistrar implements Registrar, FlutterPlugin, ActivityAware {
    private final List<ActivityResultListener> resultListeners = new ArrayList<>();
    private FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;

    public Activity activity() {
      return activityBinding == null ? null : activityBinding.getActivity();
    }

    public Context activeContext() {
      return activityBinding == null ? pluginBinding.getApplicationContext() : activity();
    }

    public BinaryMessenger messenger() {
      return pluginBinding.getBinaryMessenger();
    }

    public Registrar addActivityResultListener(ActivityResultListener listener) {
      resultListeners.add(listener);
      if (activityBinding != null) {
        activityBinding.addActivityResultListener(listener);
      }
      return this;
    }

    public void onAttachedToEngine(FlutterPluginBinding binding) {
      pluginBinding = binding;
    }

    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    public void onAttachedToActivity(ActivityPluginBinding binding) {
      activityBinding = binding;
      for (ActivityResultListener listener : resultListeners) {
        binding.addActivityResultListener(listener);
      }
    }

    public void onDetachedFromActivityForConfigChanges() {
      onDetachedFromActivity();
    }

    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
      onAttachedToActivity(binding);
    }

    public void onDetachedFromActivity() {
      activityBinding = null;
    }
  }
}
