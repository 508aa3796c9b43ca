// Stand-in for the Flutter engine, which no registry serves here: messages pass as plain objects, so the codec only names itself.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
