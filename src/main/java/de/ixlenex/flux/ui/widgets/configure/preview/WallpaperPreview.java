/*
 * Platform view that shows the device wallpaper. It inflates its layout into itself. It then loads
 * the wallpaper drawable into that layout's image view once, in the constructor.
 */
package de.ixlenex.flux.ui.widgets.configure.preview;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.ixlenex.flux.R;

import io.flutter.plugin.platform.PlatformView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperPreview extends FrameLayout implements PlatformView {
    private final Lazy wallpaperDelegate;

    public WallpaperPreview(final Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // The image view is looked up lazily, on first use in setWallpaper, which runs only after
        // inflate has added it to this frame.
        wallpaperDelegate = LazyKt.lazy(new Function0<ImageView>() {
            @Override
            public final ImageView invoke() {
                return WallpaperPreview.this.findViewById(R.id.wallpaper_preview_wallpaper);
            }
        });

        inflate(context, R.layout.wallpaper_preview, this);
        setWallpaper();
    }

    public View getView() {
        return this;
    }

    private final ImageView getWallpaper() {
        return (ImageView) this.wallpaperDelegate.getValue();
    }

    /**
     * Any failure while reading the wallpaper is swallowed, and the image view is left as the
     * layout defines it.
     */
    private final void setWallpaper() {
        try {
            final WallpaperManager manager = WallpaperManager.getInstance(getContext());
            final ImageView wallpaperView = this.getWallpaper();
            Intrinsics.checkNotNullExpressionValue(manager, "manager");
            wallpaperView.setImageDrawable(manager.getDrawable());
        } catch(Exception ignored) {

        }
    }

    /**
     * Nothing to release; this view holds no channel or listener.
     */
    public void dispose(){}
}
