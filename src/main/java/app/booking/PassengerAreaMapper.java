/*
 * Copies a PassengerApiArea's styling values into an AreaToShow and builds its geometry JSON with
 * a function, supplied by the caller, of the area and its invert flag.
 */
package app.booking;

import com.dormeria.lib.api.models.PassengerApiArea;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public abstract class PassengerAreaMapper {
    public static final AreaToShow toPassengerArea(PassengerApiArea area, Function2 mapper) { return mapPassengerArea(area, mapper); }

    private static final AreaToShow mapPassengerArea(PassengerApiArea area, Function2 mapper) {
        // The mapper's result is cast to JSONObject, so any other type throws ClassCastException.
        return new AreaToShow(area.getColor(), area.getOpacity(), area.getStrokeWeight(), area.getFillColor(), area.getFillOpacity(), area.getZIndex(), (JSONObject)mapper.invoke(area.getArea(), area.getInvert()));
    }
}
