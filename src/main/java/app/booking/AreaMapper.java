/*
 * Converts area data into a map marker and into JSON through static entry points that only forward
 * to private builders. An AreaSource becomes a ProductMarker, which needs a bounding box, or a
 * SelectedProductArea whose polygon is turned into JSON by a function the caller supplies. An
 * ApiArea is serialized with a Moshi adapter and then parsed into a JSONObject. No state is kept
 * between calls.
 */
package app.booking;

import model.AreaSource;

import com.dormeria.lib.api.models.ApiBoundingBox;

import com.squareup.moshi.JsonAdapter;
import json.JsonMapper;

import com.dormeria.lib.api.models.ApiArea;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public abstract class AreaMapper {
    public static final ProductMarker toAreaUi(AreaSource area, boolean selected) { return buildAreaUi(area, selected); }

    public static final SelectedProductArea toAreaJson(AreaSource area, Function1 mapper) { return buildAreaJson(area, mapper); }

    public static final JSONObject toJson(ApiArea apiArea) { return buildJson(apiArea); }

    private static final ProductMarker buildAreaUi(AreaSource area, boolean selected) {
        String id = area.getId();
        String name = area.getName();
        ApiBoundingBox bounds = area.getBoundingBox();
        // A missing bounding box counts as a broken invariant and fails at once, so no marker is
        // ever built without bounds.
        if (bounds == null) {
            throw new IllegalStateException("BoundingBox is null, but shouldn't be.");
        }
        return new ProductMarker(id,name,selected,bounds);
    }

    private static final SelectedProductArea buildAreaJson(AreaSource area, Function1 mapper) {
        // The mapper's result is cast to JSONObject, so a function that returns any other type
        // throws ClassCastException here.
        return new SelectedProductArea(area.getId(),(JSONObject)mapper.invoke(area.getPolygon().getArea()));
    }

    private static final JSONObject buildJson(ApiArea apiArea) {
        try {
            // A new JsonMapper and adapter are built on every call. Any failure, including a parse
            // error from the JSONObject constructor, goes to rethrow unchanged.
            JsonAdapter adapter = new JsonMapper.Builder().build().adapter(ApiArea.class);
            return new JSONObject(adapter.toJson(apiArea));
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates as it is. The RuntimeException
        // return type only lets callers write throw rethrow(error).
        throw (T) thrown;
    }
}
