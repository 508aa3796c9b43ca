package de.ixlenex.flux.domain.entities.weather;

import android.content.Context;

import j.u.d.g_2;

public interface WeatherBase {
   Condition getCondition();

   long getTime();

   int getTemp();

   int getFeelsLike();

   double getCloudCover();

   int getDewPoint();

   double getHumidity();

   double getPrecipIntensity();

   double getPrecipProbability();

   int getPressure();

   String getSummary();

   int getUvIndex();

   int getVisibility();

   int getWindBearing();

   int getWindSpeed();

   int getWindGust();

   boolean isDay();

   int icon(Context context, String theme);

   int getAccent();

   /**
    * Shared bodies that implementers forward to; Hour delegates icon and getAccent here.
    */
   public static final class DefaultImpls {
      public static int icon(WeatherBase base, Context context, String theme) {
         g_2.e(context, "context");
         g_2.e(theme, "theme");
         // isDay selects the day or night variant, so the same condition can yield a different
         // icon.
         return base.getCondition().icon(context, theme, base.isDay());
      }

      public static int getAccent(WeatherBase base) {
         return base.getCondition().accent(base.isDay());
      }
   }
}
