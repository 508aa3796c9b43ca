/*
 * Copies primitive arrays into direct, native-byte-order NIO buffers that GL calls can read. Each
 * buffer is rewound so reads start at the first element.
 */
package gl;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class BuffersKt {

    public static final FloatBuffer createFloatBuffer(float[] array) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        // Four bytes per float, so an array of 3 floats gets a 12-byte buffer. An empty array
        // yields a zero-capacity buffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(array);
        // put leaves the position at the end. Without this rewind a consumer reading from the
        // current position would find no remaining elements.
        floatBuffer.position(0);
        Intrinsics.checkExpressionValueIsNotNull(floatBuffer, "ByteBuffer.allocateDirec\u2026sition(0)\n        }\n    }");
        return floatBuffer;
    }

    public static final ShortBuffer createShortBuffer(short[] array) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * 2);
        buffer.order(ByteOrder.nativeOrder());
        ShortBuffer shortBuffer = buffer.asShortBuffer();
        shortBuffer.put(array);
        shortBuffer.position(0);
        Intrinsics.checkExpressionValueIsNotNull(shortBuffer, "ByteBuffer.allocateDirec\u2026sition(0)\n        }\n    }");
        return shortBuffer;
    }
}
