/*
 * Immutable record of one hour's weather: condition, time, temperatures, cloud cover, humidity,
 * precipitation, pressure, summary, UV index, visibility, wind and a day flag. It implements
 * WeatherBase, and both its icon and its accent come from WeatherBase.DefaultImpls, which receives
 * this hour. The second constructor fills unset arguments with defaults and forwards to the first,
 * which null-checks condition and summary.
 */
package de.ixlenex.flux.domain.entities.weather;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Hour implements WeatherBase {
   private final boolean isDay;
   private final Condition condition;
   private final long time;
   private final int temp;
   private final int feelsLike;
   private final double cloudCover;
   private final int dewPoint;
   private final double humidity;
   private final double precipIntensity;
   private final double precipProbability;
   private final int pressure;
   private final String summary;
   private final int uvIndex;
   private final int visibility;
   private final int windBearing;
   private final int windSpeed;
   private final int windGust;

   /**
    * Delegates to WeatherBase.DefaultImpls.icon with this hour, the context and the theme; context
    * and theme must both be non-null.
    */
   public int icon(Context context, String theme) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(theme, "theme");
      return WeatherBase.DefaultImpls.icon(this, context, theme);
   }

   public Condition getCondition() {
      return this.condition;
   }

   public long getTime() {
      return this.time;
   }

   public int getTemp() {
      return this.temp;
   }

   public int getFeelsLike() {
      return this.feelsLike;
   }

   public double getCloudCover() {
      return this.cloudCover;
   }

   public int getDewPoint() {
      return this.dewPoint;
   }

   public double getHumidity() {
      return this.humidity;
   }

   public double getPrecipIntensity() {
      return this.precipIntensity;
   }

   public double getPrecipProbability() {
      return this.precipProbability;
   }

   public int getPressure() {
      return this.pressure;
   }

   public String getSummary() {
      return this.summary;
   }

   public int getUvIndex() {
      return this.uvIndex;
   }

   public int getVisibility() {
      return this.visibility;
   }

   public int getWindBearing() {
      return this.windBearing;
   }

   public int getWindSpeed() {
      return this.windSpeed;
   }

   public int getWindGust() {
      return this.windGust;
   }

   public boolean isDay() {
      return this.isDay;
   }

   /**
    * Also delegated to WeatherBase.DefaultImpls, so Hour has no accent logic of its own.
    */
   public int getAccent() {
      return WeatherBase.DefaultImpls.getAccent(this);
   }

   /**
    * Only condition and summary are null-checked and throw on null. Numeric fields are stored as
    * given, with no range checks, so a value such as a negative wind speed is kept unchanged.
    */
   public Hour(Condition condition, long time, int temp, int feelsLike, double cloudCover, int dewPoint, double humidity, double precipIntensity, double precipProbability, int pressure, String summary, int uvIndex, int visibility, int windBearing, int windSpeed, int windGust, boolean isDay) {
      Intrinsics.checkNotNullParameter(condition, "condition");
      Intrinsics.checkNotNullParameter(summary, "summary");
      this.condition = condition;
      this.time = time;
      this.temp = temp;
      this.feelsLike = feelsLike;
      this.cloudCover = cloudCover;
      this.dewPoint = dewPoint;
      this.humidity = humidity;
      this.precipIntensity = precipIntensity;
      this.precipProbability = precipProbability;
      this.pressure = pressure;
      this.summary = summary;
      this.uvIndex = uvIndex;
      this.visibility = visibility;
      this.windBearing = windBearing;
      this.windSpeed = windSpeed;
      this.windGust = windGust;
      this.isDay = isDay;
   }

   // Default-argument constructor: each set bit in mask replaces the matching argument with its default
   public Hour(Condition condition, long time, int temp, int feelsLike, double cloudCover, int dewPoint, double humidity, double precipIntensity, double precipProbability, int pressure, String summary, int uvIndex, int visibility, int windBearing, int windSpeed, int windGust, boolean isDay, int mask, DefaultConstructorMarker marker) {
      // Bit 1 is never tested, so condition is always taken as passed. Bits 2 through 65536, in
      // powers of two, cover time through isDay in parameter order. For example, mask 1026 is 1024
      // + 2, so time becomes 0 and summary becomes the empty string while every other argument
      // passes through. Bit 65536 sets isDay to true, not false. Condition still faces the
      // non-null check in the main constructor.
      this(condition,
            (mask & 2) != 0 ? 0L : time,
            (mask & 4) != 0 ? 0 : temp,
            (mask & 8) != 0 ? 0 : feelsLike,
            (mask & 16) != 0 ? 0.0D : cloudCover,
            (mask & 32) != 0 ? 0 : dewPoint,
            (mask & 64) != 0 ? 0.0D : humidity,
            (mask & 128) != 0 ? 0.0D : precipIntensity,
            (mask & 256) != 0 ? 0.0D : precipProbability,
            (mask & 512) != 0 ? 0 : pressure,
            (mask & 1024) != 0 ? "" : summary,
            (mask & 2048) != 0 ? 0 : uvIndex,
            (mask & 4096) != 0 ? 0 : visibility,
            (mask & 8192) != 0 ? 0 : windBearing,
            (mask & 16384) != 0 ? 0 : windSpeed,
            (mask & 32768) != 0 ? 0 : windGust,
            (mask & 65536) != 0 ? true : isDay);
   }
}
