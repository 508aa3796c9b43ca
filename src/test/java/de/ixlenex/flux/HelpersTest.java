/*
 * Checks three helpers against small hand-built inputs: GeocodeRequest.fromMap with its fallbacks
 * and the map type it requires, the key set AddressToMapKt.toMap produces for an Address, and how
 * Place composes its address strings from name, state, state code and country.
 */
package de.ixlenex.flux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.location.Address;

import de.ixlenex.flux.domain.entities.Place;

import geocode.AddressToMapKt;
import geocode.GeocodeRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void geocodeRequestFromMapFallsBackToZeroAndNeedsAHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("latitude", 52.5);
        map.put("longitude", 13.4);
        map.put("maxResults", 3);
        map.put("locale", "de_DE");
        assertEquals(new GeocodeRequest(52.5, 13.4, 3, "de_DE"), GeocodeRequest.Companion.fromMap(map));
        // An Integer latitude isn't taken as a double, so it falls back to 0.0 like the missing
        // maxResults falls back to 0.
        map.put("latitude", 52);
        map.remove("maxResults");
        assertEquals(new GeocodeRequest(0.0, 13.4, 0, "de_DE"), GeocodeRequest.Companion.fromMap(map));
        // The same entries in a TreeMap fail, so fromMap only works on a HashMap.
        assertThrows(ClassCastException.class, () -> GeocodeRequest.Companion.fromMap(new TreeMap<>(map)));
    }

    @Test
    public void addressToMapHoldsEveryLineAndEveryKey() {
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Unter den Linden 1");
        address.setAddressLine(1, "10117 Berlin");
        address.setLocality("Berlin");
        address.setCountryCode("DE");
        address.setLatitude(52.5);
        address.setLongitude(13.4);
        Map<?, ?> map = AddressToMapKt.toMap(address);
        assertEquals(List.of("Unter den Linden 1", "10117 Berlin"), map.get("addressLines"));
        assertEquals("Berlin", map.get("locality"));
        assertEquals(52.5, map.get("latitude"));
        assertNull(map.get("postalCode"));
        // All 12 keys are present, and unset fields such as postalCode map to null.
        assertEquals(12, map.size());
        Map<?, ?> blank = AddressToMapKt.toMap(new Address(Locale.GERMANY));
        // Coordinates never set on the Address are null, not 0.0.
        assertNull(blank.get("latitude"));
        assertNull(blank.get("longitude"));
    }

    @Test
    public void placeGivesEachAddressFormByItsRules() {
        Place city = new Place("Springfield", "Illinois", "IL", "USA", "US");
        assertEquals("Springfield, USA", city.getAddress());
        // The short form adds the state code between name and country.
        assertEquals("Springfield, IL, USA", city.getAddressShort());
        assertEquals("USA", city.getLevel2Address());
        assertEquals("IL, USA", city.getLevel2AddressShort());

        Place country = new Place("USA", null, null, "USA", "US");
        assertEquals("USA", country.getAddress());
        // When the name is the country, only the country is given.
        assertEquals("USA", country.getAddressShort());

        Place state = new Place("Illinois", "Illinois", "IL", "USA", "US");
        // When the name is the state, the code isn't added again.
        assertEquals("Illinois, USA", state.getAddressShort());

        Place noCountry = new Place("Springfield", "Illinois", null, null, null);
        assertEquals("Illinois", noCountry.getLevel2Address());
        // With neither state code nor country, the short level-2 form is the string "null".
        assertEquals("null", noCountry.getLevel2AddressShort());
    }
}
