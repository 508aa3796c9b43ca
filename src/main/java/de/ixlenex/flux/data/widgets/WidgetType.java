/*
 * Holds the widget type strings, grouped by size class under M, XL and XS, and maps a widget
 * layout resource back to its type string. The abstract outer class and each nested holder contain
 * only constants and an empty Companion created at class load.
 */
package de.ixlenex.flux.data.widgets;

import de.ixlenex.flux.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class WidgetType {
   public static final Companion Companion = new Companion(null);

   public static final class M {
      public static final String STANDARD = "M_STANDARD";
      public static final String MINIMALISTIC = "M_MINIMALISTIC";
      public static final String MINIMALISTIC_VARIANT = "M_MINIMALISTIC_VARIANT";
      public static final String OUTLOOK = "M_OUTLOOK";
      public static final Companion Companion = new Companion(null);

      public static final class Companion {
         private Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }
   }

   public static final class XL {
      public static final String STANDARD_OUTLOOK = "XL_STANDARD_OUTLOOK";
      public static final Companion Companion = new Companion(null);

      public static final class Companion {
         private Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }
   }

   public static final class XS {
      public static final String STANDARD = "XS_STANDARD";
      public static final Companion Companion = new Companion(null);

      public static final class Companion {
         private Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Each listed layout id maps to exactly one type, so R.layout.widget_m_outlook yields
       * "M_OUTLOOK". Switching on R.layout values requires them to be compile-time constants.
       */
      public final String fromLayoutRes(int layoutRes) {
         String result;
         switch(layoutRes) {
         case R.layout.widget_m_minimalistic:
            result = WidgetType.M.MINIMALISTIC;
            break;
         case R.layout.widget_m_outlook:
            result = WidgetType.M.OUTLOOK;
            break;
         case R.layout.widget_m_standard:
            result = WidgetType.M.STANDARD;
            break;
         case R.layout.widget_xl_standard_outlook:
            result = WidgetType.XL.STANDARD_OUTLOOK;
            break;
         case R.layout.widget_xs_standard:
            result = WidgetType.XS.STANDARD;
            break;
         // Any other id returns null, so callers must handle a missing type;
         // M.MINIMALISTIC_VARIANT has no layout here and is never returned.
         default:
            result = null;
         }

         return result;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
