// Stand-in for the Flutter embedding: the standard codec's type; messages are carried as objects.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
}
