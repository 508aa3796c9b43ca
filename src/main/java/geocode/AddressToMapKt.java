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
	
    /**
     * Every key is always put, so fields the Address lacks appear as null values rather than being
     * left out. addressLines keeps the lines in index order.
     */
    public static final HashMap<?, ?> toMap(Address $this$toMap) {
        Intrinsics.checkParameterIsNotNull($this$toMap, "$this$toMap");
		
        HashMap<Object, Object> map = new HashMap();
        Iterable lineIndices = new IntRange(0, $this$toMap.getMaxAddressLineIndex());
        Collection addressLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(lineIndices, 10));
        Iterator iterator = lineIndices.iterator();
		
        while (iterator.hasNext()) {
            int it = ((IntIterator) iterator).nextInt();
            addressLines.add($this$toMap.getAddressLine(it));
        }
		
        map.put("addressLines", addressLines);
        map.put("thoroughfare", $this$toMap.getThoroughfare());
        map.put("subThoroughfare", $this$toMap.getSubThoroughfare());
        map.put("locality", $this$toMap.getLocality());
        map.put("subLocality", $this$toMap.getSubLocality());
        map.put("subAdminArea", $this$toMap.getSubAdminArea());
        map.put("adminArea", $this$toMap.getAdminArea());
        map.put("countryCode", $this$toMap.getCountryCode());
        map.put("countryName", $this$toMap.getCountryName());
        map.put("postalCode", $this$toMap.getPostalCode());
        // Address.getLatitude and getLongitude throw IllegalStateException when no coordinate was
        // assigned, so an unassigned one is put as null. Both are boxed to Double in the map.
        map.put("latitude", $this$toMap.hasLatitude() ? $this$toMap.getLatitude() : null);
        map.put("longitude", $this$toMap.hasLongitude() ? $this$toMap.getLongitude() : null);
		
        return map;
    }
	
}
