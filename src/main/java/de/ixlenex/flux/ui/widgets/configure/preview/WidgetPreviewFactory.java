/*
 * Factory that Flutter calls each time Dart embeds a view of type widget_preview. It hands every
 * new WidgetPreview the engine messenger and the view id, so the preview can open its own channel.
 */
package de.ixlenex.flux.ui.widgets.configure.preview;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetPreviewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    public static final String VIEW_TYPE = "widget_preview";
    public static final Companion Companion = new Companion(null);

    /**
     * Creation arguments are ignored; the id alone ties the view to its channel name,
     * widget_preview_<id>.
     */
    public PlatformView create(final Context context, final int id, Object args) {
        Intrinsics.checkNotNull(context);
        return new WidgetPreview(context, this.messenger, id);
    }

    public WidgetPreviewFactory(BinaryMessenger messenger) {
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
