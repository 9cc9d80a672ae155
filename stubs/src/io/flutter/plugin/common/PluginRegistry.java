// Stand-in for the Flutter embedding: the legacy registrar and the activity-result listener.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
  interface Registrar {
    Activity activity();

    Context activeContext();

    BinaryMessenger messenger();

    Registrar addActivityResultListener(ActivityResultListener listener);
  }

  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
