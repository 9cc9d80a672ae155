// Stand-in for the Flutter embedding (the engine can't be had here): carries messages between
// "Dart" and the plugins in-process, as objects instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  interface BinaryReply {
    void reply(Object reply);
  }

  interface BinaryMessageHandler {
    void onMessage(Object message, BinaryReply reply);
  }

  /** Sends a message from the native side to Dart. */
  void send(String channel, Object message, BinaryReply callback);

  /** Sets (or with null clears) the native handler of messages that Dart sends on a channel. */
  void setMessageHandler(String channel, BinaryMessageHandler handler);
}
