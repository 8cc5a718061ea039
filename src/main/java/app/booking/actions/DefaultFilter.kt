package app.booking.actions

import com.dormeria.lib.api.models.ApiArea
import geo.GeoPoint

/** Accepts a location that lies inside any polygon of any of the given areas. */
object DefaultFilter : Filter {

    override fun accepts(location: GeoPoint, polygons: List<Any?>): Boolean =
        polygons.filterIsInstance<ApiArea>().any { area ->
            area.coordinates.any { polygon -> PolygonHitTest.containsPoint(polygon, location) }
        }
}
