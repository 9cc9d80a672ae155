// Stand-in for the Flutter embedding: a channel of plain messages (as Pigeon's generated code
// uses) over a BinaryMessenger. The codec is only carried: messages travel as objects.
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {
  public interface MessageHandler<T> {
    void onMessage(T message, Reply<T> reply);
  }

  public interface Reply<T> {
    void reply(T reply);
  }

  private final BinaryMessenger messenger;
  private final String name;

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    this.messenger = messenger;
    this.name = name;
  }

  @SuppressWarnings("unchecked")
  public void setMessageHandler(final MessageHandler<T> handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> handler.onMessage((T) message, reply::reply));
  }

  @SuppressWarnings("unchecked")
  public void send(T message, final Reply<T> callback) {
    messenger.send(name, message, callback == null ? null : reply -> callback.reply((T) reply));
  }
}
