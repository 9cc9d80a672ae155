// Stand-in for the Flutter embedding: the activity a plugin is attached to, and its results.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

public interface ActivityPluginBinding {
  Activity getActivity();

  void addActivityResultListener(ActivityResultListener listener);
}
