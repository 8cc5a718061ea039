/*
 * Converts an ApiArea into a MultiPolygon JSONObject by building a new ApiArea with only type and
 * coordinates, serialising it with Moshi and parsing the string back.
 */
package app.booking.actions

import com.dormeria.lib.api.models.ApiArea
import com.squareup.moshi.Moshi
import org.json.JSONObject

class AreaGeoJsonMapper : GeoJsonConverter {

    private val areaJsonAdapter = Moshi.Builder().build().adapter(ApiArea::class.java)

    override fun toGeoJson(area: ApiArea, includeWorldRing: Boolean): JSONObject {
        // With includeWorldRing, the coordinates come from toPolygons rather than the stored ones.
        val coordinates = if (includeWorldRing) area.toPolygons() else area.coordinates
        val apiAreaDto = ApiArea(
            type = "MultiPolygon",
            coordinates = coordinates
        )
        return JSONObject(areaJsonAdapter.toJson(apiAreaDto))
    }
}
