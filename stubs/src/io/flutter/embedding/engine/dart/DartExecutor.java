// Stand-in for the Flutter embedding: the messenger between the native side and whatever plays
// Dart (set with setDartSide). There is no Dart VM.
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
  /** What plays Dart: it receives what the native side sends. */
  public interface DartSide {
    void onMessage(String channel, Object message, BinaryReply reply);
  }

  private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
  private final List<Object[]> waiting = new ArrayList<>();
  private DartSide dartSide;

  /** Sets what plays Dart, and hands it what was sent before it listened. */
  public void setDartSide(DartSide dartSide) {
    List<Object[]> buffered;
    synchronized (this) {
      this.dartSide = dartSide;
      buffered = new ArrayList<>(waiting);
      waiting.clear();
    }
    for (Object[] m : buffered) {
      dartSide.onMessage((String) m[0], m[1], (BinaryReply) m[2]);
    }
  }

  /** Sends to Dart; until something listens, messages wait, as in Flutter's channel buffers. */
  @Override
  public void send(String channel, Object message, BinaryReply callback) {
    BinaryReply reply = callback != null ? callback : r -> { };
    DartSide side;
    synchronized (this) {
      side = dartSide;
      if (side == null) {
        waiting.add(new Object[] {channel, message, reply});
        return;
      }
    }
    side.onMessage(channel, message, reply);
  }

  @Override
  public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** Dart sends a message to the native handler of a channel; no handler, or one that throws, answers null. */
  public void sendFromDart(String channel, Object message, BinaryReply callback) {
    BinaryMessageHandler handler;
    synchronized (this) {
      handler = handlers.get(channel);
    }
    if (handler == null) {
      callback.reply(null);
      return;
    }
    try {
      handler.onMessage(message, callback);
    } catch (Exception e) {
      // as Flutter does: logged, and an empty reply
      Log.e("DartExecutor", "Uncaught exception in binary message listener", e);
      callback.reply(null);
    }
  }
}
