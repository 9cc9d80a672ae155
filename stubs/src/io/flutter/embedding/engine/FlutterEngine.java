// Stand-in for the Flutter embedding: an engine with no Dart VM. It holds the messenger and the
// plugins, attaches the ActivityAware ones to an activity and hands them its activity results.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
  private final DartExecutor dartExecutor = new DartExecutor();
  private final List<FlutterPlugin> plugins = new ArrayList<>();
  private final List<ActivityResultListener> resultListeners = new ArrayList<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private ActivityPluginBinding activityBinding;

  public FlutterEngine(Context context) {
    pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    // Unlike Flutter, whose registry skips a plugin whose class was already added, this one adds a
    // duplicate and attaches it again.
    return plugin -> {
      plugins.add(plugin);
      plugin.onAttachedToEngine(pluginBinding);
      if (activityBinding != null && plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    };
  }

  public void attachToActivity(final Activity activity) {
    activityBinding = new ActivityPluginBinding() {
      public Activity getActivity() {
        return activity;
      }

      public void addActivityResultListener(ActivityResultListener listener) {
        resultListeners.add(listener);
      }
    };
    for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }
  }

  public void detachFromActivity() {
    for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
    }
    activityBinding = null;
    resultListeners.clear();
  }

  /** Hands an activity result to the listeners until one takes it. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Stops at the first listener that returns true, whereas Flutter's binding calls every
    // listener and reports whether any took the result.
    for (ActivityResultListener listener : new ArrayList<>(resultListeners)) {
      if (listener.onActivityResult(requestCode, resultCode, data)) {
        return true;
      }
    }
    return false;
  }

  public void destroy() {
    for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
      plugin.onDetachedFromEngine(pluginBinding);
    }
    plugins.clear();
  }
}
