package de.ixlenex.flux.ui.widgets.configure.preview;

import android.view.View;

import kotlin.jvm.internal.MutablePropertyReference0;

/**
 * Property reference to WidgetPreview.preview. get rejects an unset view through
 * requirePreview; set assigns the field directly.
 */
public final class PreviewPropertyReference extends MutablePropertyReference0 {
    public PreviewPropertyReference(WidgetPreview preview) {
        super(preview, WidgetPreview.class, "preview", "getPreview()Landroid/view/View;", 0);
    }

    public Object get() {
        return (WidgetPreview.requirePreview((WidgetPreview)receiver));
    }

    public void set(Object value) {
        ((WidgetPreview)receiver).preview = (View)value;
    }
}
