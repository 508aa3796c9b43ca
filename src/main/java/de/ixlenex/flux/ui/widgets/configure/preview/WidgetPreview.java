/*
 * Flutter platform view that renders a live preview of a home screen weather widget. Each instance
 * listens on its own method channel, named after the platform view id, for three updates: the
 * widget settings, the localized strings and the weather. Every update ends in one of two paths.
 * setPreview picks a WeatherWidget provider for the widget type, builds its RemoteViews and adds
 * the result as the only child. reapplyPreview pushes fresh RemoteViews onto the existing view.
 * Nothing is drawn until both a widget and weather are known.
 */
package de.ixlenex.flux.ui.widgets.configure.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import de.ixlenex.flux.R;
import de.ixlenex.flux.core.ExtensionsKt;
import de.ixlenex.flux.data.widgets.Widget;
import de.ixlenex.flux.domain.entities.weather.Weather;
import de.ixlenex.flux.domain.entities.widget.WidgetI18n;
import de.ixlenex.flux.ui.widgets.WeatherWidgetM;
import de.ixlenex.flux.ui.widgets.WeatherWidgetXL;
import de.ixlenex.flux.ui.widgets.WeatherWidgetXS;
import de.ixlenex.flux.ui.widgets.base.WeatherWidget;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ViewConstructor")
public final class WidgetPreview extends FrameLayout implements PlatformView, MethodChannel.MethodCallHandler {
    private final MethodChannel channel;
    private final String TAG = "WidgetPreview";
    /**
     * Package-private so the property reference classes can write them. preview is the view
     * inflated from the provider's RemoteViews; provider is the WeatherWidget picked for the
     * current widget type.
     */
    View preview;
    WeatherWidget provider;
    /**
     * Starts as an empty WidgetI18n and is replaced by each update_i18n. widget and weather start
     * null, which keeps rendering off until both have arrived.
     */
    private WidgetI18n i18n;
    private Widget widget;
    private Weather weather;

    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        String str = call.method;
        if(str != null) {
            // Any other method gets notImplemented.
            switch(str) {
                case "update_widget":
                    parseWidget(call);
                    // Success is sent even when parsing failed, because the parse methods catch
                    // and print their own exceptions.
                    result.success(null);
                    return;
                case "update_i18n":
                    parseI18n(call);
                    result.success(null);
                    return;
                case "update_weather":
                    parseWeather(call);
                    result.success(null);
                    return;
            }
        }

        result.notImplemented();
    }

    public void dispose(){
        // The channel lets go of this view once Flutter has disposed of it.
        channel.setMethodCallHandler(null);
    }

    /**
     * Arguments that are not a String are ignored. On malformed JSON, fromJson throws before the
     * assignment, so the previous strings stay and the error is only printed.
     */
    private final void parseI18n(MethodCall call) {
        try {
            Object arguments = call.arguments;
            if(!(arguments instanceof String)) {
                arguments = null;
            }

            String json = (String)arguments;
            if(json != null) {
                Gson gson = new Gson();
                Type type = (new WidgetI18nTypeToken()).getType();
                i18n = gson.fromJson(json, type);
                updateWidget();
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as parseI18n: a non-String argument is ignored, and a decoding error leaves
     * the previous weather in place.
     */
    private final void parseWeather(MethodCall call) {
        try {
            Object arguments = call.arguments;
            if(!(arguments instanceof String)) {
                arguments = null;
            }

            String json = (String)arguments;
            if(json != null) {
                Gson gson = new Gson();
                Type type = (new WeatherTypeToken()).getType();
                weather = gson.fromJson(json, type);
                updateWidget();
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private final void parseWidget(MethodCall call) {
        try {
            // The old type is read before the field is overwritten, for the comparison below.
            // Example: on a first call the old type is null, so any typed widget builds a new
            // layout; a later call with the same type only reapplies.
            Widget oldWidget = widget;
            String oldType = oldWidget != null ? oldWidget.getType() : null;
            Widget newWidget = Widget.Companion.parse(call.arguments);
            this.widget = newWidget;
            // A changed widget type needs a fresh layout, otherwise the existing one is updated
            if(!Intrinsics.areEqual(newWidget != null ? newWidget.getType() : null, oldType)) {
                setPreview();
            } else {
                reapplyPreview();
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the strings and context on the current provider, then builds RemoteViews from the
     * current widget and weather. It reapplies them onto the existing preview view without
     * inflating again. It returns quietly while widget or weather is missing. It throws Kotlin's
     * uninitialized-property exception when provider or preview is unset; updateWidget calls it
     * only when both are set, and parseWidget's catch absorbs the throw.
     */
    private final void reapplyPreview() {
        WeatherWidget provider = this.provider;
        if(provider != null) {
            provider.setI18n(i18n);
            final Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "this.context");
            provider.setContext(context);

            final Widget widget = this.widget;
            if(widget != null) {
                Weather weather = this.weather;
                if(weather == null) {
                    return;
                }

                RemoteViews views = provider.createRemoteViews(widget, weather);
                final Context context1 = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context1, "context");
                final Context appContext = context1.getApplicationContext();

                final View preview = this.preview;
                if(preview != null) {
                    views.reapply(appContext, preview);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("preview");
                }
            }

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("provider");
        }
    }

    /**
     * Builds the preview from scratch. It picks a provider for the widget type and gives it the
     * frame width in dp, the context and the strings. It applies the provider's RemoteViews with
     * this frame as parent, then sizes and centres the result as the single child. Any exception,
     * including the uninitialized-property ones thrown here, is caught and printed; one raised
     * before removeAllViews leaves the previous preview on screen.
     */
    private final void setPreview() {
        try {
            final WeatherWidget.Companion companion = WeatherWidget.Companion;
            final Widget widget = this.widget;
            if(widget != null) {
                final String type = widget.getType();
                if(type != null) {
                    WeatherWidget provider = companion.ofType(type);
                    // The provider is stored before the weather check. A widget that arrives
                    // before weather therefore leaves a provider but no preview view.
                    this.provider = provider;
                    if(provider != null) {
                        // Read on every rebuild, so a rebuild after the frame changed size passes
                        // the new width.
                        provider.setPreviewWidth(ExtensionsKt.pxToDp(this.getContext(), this.getWidth()));
                        provider = this.provider;
                        if(provider != null) {
                            final Context context = this.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "context");
                            provider.setContext(context);
                            provider.setI18n(i18n);
                            final Widget currentWidget = this.widget;
                            if(currentWidget != null) {
                                final Weather cWeather = this.weather;
                                if(cWeather == null) {
                                    return;
                                }

                                final RemoteViews views = provider.createRemoteViews(currentWidget, cWeather);
                                final Context appContext = this.getContext();
                                Intrinsics.checkNotNullExpressionValue(appContext, "context");
                                // apply inflates the remote layout using this frame for layout
                                // parameters but does not attach it; addView below attaches it.
                                final View view = views.apply(appContext.getApplicationContext(), this);
                                view.setTranslationY(8.0F);
                                Intrinsics.checkNotNullExpressionValue(view, "views.apply(context.appl…ationY = 8f\n            }");
                                this.preview = view;
                                // 112 dp, converted to pixels, is the base height unit. If it
                                // comes to 224 px, XL gets the full width by 448 px, M the full
                                // width by 224 px, XS a 224 by 224 square, and any other provider
                                // the whole frame.
                                int pxSize = ExtensionsKt.dpToPx(this.getContext(), 112);
                                final LayoutParams layoutParams;
                                final WeatherWidget currentProvider = this.provider;
                                if(currentProvider != null) {
                                    if(currentProvider instanceof WeatherWidgetXL) {
                                        layoutParams = new LayoutParams(this.getWidth(), pxSize * 2);
                                    } else if(currentProvider instanceof WeatherWidgetM) {
                                        layoutParams = new LayoutParams(this.getWidth(), pxSize);
                                    } else if(currentProvider instanceof WeatherWidgetXS) {
                                        layoutParams = new LayoutParams(pxSize, pxSize);
                                    } else {
                                        layoutParams = new LayoutParams(this.getWidth(), this.getHeight());
                                    }

                                    layoutParams.gravity = Gravity.CENTER;
                                    // Clears the placeholder layout inflated in the constructor,
                                    // or an earlier preview, so only the new preview remains.
                                    this.removeAllViews();
                                    final View preview = this.preview;
                                    if(preview != null) {
                                        this.addView(preview, layoutParams);
                                        return;
                                    }

                                    Intrinsics.throwUninitializedPropertyAccessException("preview");
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("provider");
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("provider");
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("provider");
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both must exist to reapply. A provider with no preview, as left by a widget that came before
     * the weather, takes the full build instead.
     */
    private final void updateWidget() {
        if(provider != null && preview != null) {
            reapplyPreview();
        } else {
            setPreview();
        }

    }

    public WidgetPreview getView() {
        return this;
    }

    /**
     * The channel name ends in the platform view id, so Dart reaches this instance on
     * widget_preview_<id>. The widget_preview layout stays shown until the first preview replaces
     * it.
     */
    public WidgetPreview(Context context, BinaryMessenger messenger, int id) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        i18n = new WidgetI18n();
        inflate(context, R.layout.widget_preview, this);
        this.channel = new MethodChannel(messenger, "widget_preview_" + id);
        this.channel.setMethodCallHandler(this);
    }

    /**
     * Returns preview, or throws Kotlin's UninitializedPropertyAccessException if it was never
     * set; PreviewPropertyReference reads through this.
     */
    public static final View requirePreview(WidgetPreview widgetPreview) {
        View preview = widgetPreview.preview;
        if(preview == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preview");
        }
        return preview;
    }

    /**
     * Same check for provider, used by ProviderPropertyReference.
     */
    public static final WeatherWidget requireProvider(WidgetPreview widgetPreview) {
        WeatherWidget provider = widgetPreview.provider;
        if(provider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provider");
        }
        return provider;
    }
}
