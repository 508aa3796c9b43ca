/*
 * Builds GL texture platform views for Flutter. Creation arguments are decoded with the standard
 * message codec, and each view gets the shared messenger and its view id.
 */
package gl;

import android.content.Context;
import android.os.Build;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * Creates a GLTextureView for each platform view; the creation argument must be a String
 * identifying the texture.
 */
public final class GLTextureViewFactory extends PlatformViewFactory {

    public final BinaryMessenger messenger;

    public GLTextureViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        Intrinsics.checkParameterIsNotNull(messenger, "messenger");
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A missing or non-String argument becomes null and is rejected on the next line.
        String role = args instanceof String ? (String) args : null;
        if (role == null) throw new IllegalArgumentException("Every texture must have a unique identifier!");
        // API 18 is the lowest level accepted. Older devices get an exception instead of a view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            throw new IllegalStateException("Tried to instantiate GLRenderView on API below 18");
        }
        return new GLTextureView(context, messenger, id, role);
    }
}
