/*
 * Turns one key of a decoded message map into Polygon objects. For a list value, each element is
 * rebuilt as JSON text and parsed by Gson. A missing key, or a value of any other type, yields an
 * empty list.
 */
package app.render.map;

import com.google.gson.Gson;

import de.ixlenex.earth_kit.opengl.util.Polygon;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PolygonListParser extends Lambda<List<? extends Polygon>> implements Function1<String, List<? extends Polygon>> {
    public final HashMap<?, ?> map;
    
    public PolygonListParser(HashMap<?, ?> map) {
        super(1);
        
        this.map = map;
    }
    
    @Override
    public final List<Polygon> invoke(String key) {
        List data = this.map.get(key) instanceof List ? (List<?>) this.map.get(key) : null;
        List<Polygon> list;
        if (data != null) {
            Collection<Polygon> destination = new ArrayList<>(
                CollectionsKt.collectionSizeOrDefault(
                    data,
                    10
                )
            );
            
            for (Object item : data) {
                // Each element must be a Map, or this cast throws ClassCastException. Gson then
                // matches the map's keys to the fields of Polygon.
                String json = new JSONObject((Map<?, ?>) item).toString();
                Polygon polygon = new Gson()
                    .fromJson(
                        json,
                        new PolygonTypeToken().getType()
                    );
                destination.add(polygon);
            }
            
            list = (List) destination;
        } else {
            // An empty list rather than null lets callers loop over the result and log its size
            // without a check.
            list = CollectionsKt.emptyList();
        }
        return list;
    }
}
