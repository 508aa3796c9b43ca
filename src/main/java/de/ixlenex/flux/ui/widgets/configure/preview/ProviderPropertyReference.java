package de.ixlenex.flux.ui.widgets.configure.preview;

import de.ixlenex.flux.ui.widgets.base.WeatherWidget;

import kotlin.jvm.internal.MutablePropertyReference0;

/**
 * Property reference to WidgetPreview.provider. get reads through requireProvider, which
 * rejects an unset provider; set writes the field directly, null included.
 */
public final class ProviderPropertyReference extends MutablePropertyReference0 {
    public ProviderPropertyReference(WidgetPreview preview) {
        super(preview, WidgetPreview.class, "provider", "getProvider()Lde/ixlenex/flux/ui/widgets/base/WeatherWidget;", 0);
    }

    public Object get() {
        return (WidgetPreview.requireProvider((WidgetPreview)receiver));
    }

    public void set(Object value) {
        ((WidgetPreview)receiver).provider = (WeatherWidget)value;
    }
}
