/*
 * Carries a geocoding request of coordinates, a maximum result count and a locale string as an
 * immutable value. Companion.fromMap builds one from an untyped map and substitutes zero for
 * missing or mistyped numbers. equals and hashCode compare all four fields consistently.
 */
package geocode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class GeocodeRequest {
	
    /**
     * This is the single shared instance through which fromMap is called. It is built with a null
     * marker.
     */
    public static final Companion Companion = new Companion(null);
    public final double latitude;
    public final double longitude;
    public final int maxResults;
    public final String locale;
    
    public GeocodeRequest(double latitude, double longitude, int maxResults, String locale) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.maxResults = maxResults;
        this.locale = locale;
    }
	
    public final double getLatitude() {
        return latitude;
    }
	
    public final String getLocale() {
        return locale;
    }
	
    public final double getLongitude() {
        return longitude;
    }
	
    public final int getMaxResults() {
        return maxResults;
    }
	
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GeocodeRequest) {
                GeocodeRequest other = (GeocodeRequest) o;
                // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                // which matches the bit-based hashCode below.
                if (Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0
                        && maxResults == other.maxResults && Intrinsics.areEqual(locale, other.locale)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
	
    @Override
    public int hashCode() {
        long latitudeBits = Double.doubleToLongBits(latitude);
        long longitudeBits = Double.doubleToLongBits(longitude);
        // Each double is folded to an int by XORing its high and low 32 bits, as Double.hashCode
        // does. The fields are then chained with multiplier 31.
        int result = (((int) (latitudeBits ^ latitudeBits >>> 32) * 31
                + (int) (longitudeBits >>> 32 ^ longitudeBits)) * 31 + maxResults) * 31;
        String locale = this.locale;
        return result + (locale != null ? locale.hashCode() : 0);
    }
	
    @Override
    public String toString() {
        return "GeocodeRequest(latitude=" + latitude + ", longitude=" + longitude + ", maxResults=" + maxResults
                + ", locale=" + locale + ")";
    }
	
    public static final class Companion {
		
        public Companion() {}
		
        /**
         * The marker argument is ignored; it only gives the static Companion field a separate
         * constructor to call.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
		
        /**
         * Создает из данного мапа объект GeocodeRequest
         */
        @SuppressWarnings("unchecked")
        public final GeocodeRequest fromMap(Object map) {
            Intrinsics.checkParameterIsNotNull(map, "map");
            // The argument must be a HashMap, since any other type makes this cast throw
            // ClassCastException.
            Map values = (HashMap) map;
			
            Object latitudeValue = values.get("latitude");
            // Only a boxed Double is accepted: a missing key, or an Integer such as 5, yields null
            // here and 0.0 below.
            Double latitude = latitudeValue instanceof Double ? (Double) latitudeValue : null;
			
            Object longitudeValue = values.get("longitude");
            Double longitude = longitudeValue instanceof Double ? (Double) longitudeValue : null;
			
            Object maxResultsValue = values.get("maxResults");
            // Likewise only an Integer counts, so a Long or a missing value gives maxResults 0.
            Integer maxResults = maxResultsValue instanceof Integer ? (Integer) maxResultsValue : null;
			
            // locale is cast directly, so a missing key gives null but a non-String value throws
            // ClassCastException.
            return new GeocodeRequest(
                    latitude != null ? latitude.doubleValue() : 0.0,
                    longitude != null ? longitude.doubleValue() : 0.0,
                    maxResults != null ? maxResults.intValue() : 0,
                    (String) values.get("locale"));
        }
    }
	
}
