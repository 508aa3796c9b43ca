/*
 * Converts an Android Address into a HashMap keyed by field name. The address lines are collected
 * into a list in index order, the place fields are copied from their getters, and the coordinates
 * become null when unset.
 */
package geocode;

import android.location.Address;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class AddressToMapKt {
	
    public static final HashMap<?, ?> toMap(Address address) {
        Intrinsics.checkParameterIsNotNull(address, "address");
		
        HashMap<Object, Object> map = new HashMap();
        Iterable lineIndices = new IntRange(0, address.getMaxAddressLineIndex());
        // IntRange is not a Collection, so collectionSizeOrDefault returns the default 10 as
        // initial capacity; the list still grows as needed.
        Collection addressLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(lineIndices, 10));
        Iterator iterator = lineIndices.iterator();
		
        while (iterator.hasNext()) {
            // The cast is needed because IntRange's iterator is an IntIterator, whose nextInt
            // returns a primitive without boxing each index.
            int it = ((IntIterator) iterator).nextInt();
            addressLines.add(address.getAddressLine(it));
        }
		
        map.put("addressLines", addressLines);
        map.put("thoroughfare", address.getThoroughfare());
        map.put("subThoroughfare", address.getSubThoroughfare());
        map.put("locality", address.getLocality());
        map.put("subLocality", address.getSubLocality());
        map.put("subAdminArea", address.getSubAdminArea());
        map.put("adminArea", address.getAdminArea());
        map.put("countryCode", address.getCountryCode());
        map.put("countryName", address.getCountryName());
        map.put("postalCode", address.getPostalCode());
        // Address.getLatitude and getLongitude throw IllegalStateException when no coordinate was
        // assigned, so an unassigned one is put as null. Both are boxed to Double in the map.
        map.put("latitude", address.hasLatitude() ? address.getLatitude() : null);
        map.put("longitude", address.hasLongitude() ? address.getLongitude() : null);
		
        return map;
    }
	
}
