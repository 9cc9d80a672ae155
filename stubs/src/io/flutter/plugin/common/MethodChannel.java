// Stand-in for the Flutter embedding: method calls over a BinaryMessenger. A reply is a one-item
// list for success, [code, message, details] for an error and null for "not implemented", as
// Flutter's method codec frames them; a handler that throws answers an error, as Flutter's does.
package io.flutter.plugin.common;

import android.util.Log;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }

  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setMethodCallHandler(final MethodCallHandler handler) {
    if (handler == null) {
      messenger.setMessageHandler(name, null);
      return;
    }
    messenger.setMessageHandler(name, (message, reply) -> {
      try {
        handler.onMethodCall((MethodCall) message, new Result() {
          public void success(Object result) {
            reply.reply(Collections.singletonList(result));
          }

          public void error(String code, String errorMessage, Object details) {
            reply.reply(Arrays.asList(code, errorMessage, details));
          }

          public void notImplemented() {
            reply.reply(null);
          }
        });
      } catch (RuntimeException e) {
        Log.e("MethodChannel#" + name, "Failed to handle method call", e);
        reply.reply(Arrays.asList("error", e.getMessage(), Log.getStackTraceString(e)));
      }
    });
  }

  public void invokeMethod(String method, Object arguments) {
    invokeMethod(method, arguments, null);
  }

  public void invokeMethod(String method, Object arguments, final Result callback) {
    messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
      if (reply == null) {
        callback.notImplemented();
      } else if (((List<?>) reply).size() == 1) {
        callback.success(((List<?>) reply).get(0));
      } else {
        List<?> error = (List<?>) reply;
        callback.error((String) error.get(0), (String) error.get(1), error.get(2));
      }
    });
  }
}
