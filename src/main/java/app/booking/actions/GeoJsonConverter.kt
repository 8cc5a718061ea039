package app.booking.actions

import com.dormeria.lib.api.models.ApiArea
import org.json.JSONObject

/** Turns a service area into the GeoJSON object a map layer draws. */
interface ApiService {
    fun toGeoJson(area: ApiArea, includeWorldRing: Boolean): JSONObject
}

typealias GeoJsonConverter = ApiService

/** The area's polygons behind a ring around the whole world: the world ring with the area's outlines cut out, then its holes. */
@Suppress("UNCHECKED_CAST")
fun ApiArea.toPolygons(): List<List<List<List<Double>>>> = AreaPolygons.toPolygons(this) as List<List<List<List<Double>>>>
