/*
 * Factory that Flutter calls to build a wallpaper preview each time Dart embeds a view of type
 * wallpaper_preview.
 */
package de.ixlenex.flux.ui.widgets.configure.preview;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperPreviewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    public static final String VIEW_TYPE = "wallpaper_preview";
    public static final Companion Companion = new Companion(null);

    /**
     * The view id and creation arguments are ignored; each call returns a new WallpaperPreview for
     * the given context.
     */
    public PlatformView create(final Context context, int viewId, Object args) {
        Intrinsics.checkNotNull(context);
        return new WallpaperPreview(context);
    }

    public WallpaperPreviewFactory(BinaryMessenger messenger) {
        // StandardMessageCodec decodes any creation arguments sent from Dart.
        super(StandardMessageCodec.INSTANCE);
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        this.messenger = messenger;
    }

    /**
     * Holds no members; VIEW_TYPE is reached as a plain static field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
