// Stand-in for the Flutter embedding: messages are carried as objects, so a codec encodes nothing.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
