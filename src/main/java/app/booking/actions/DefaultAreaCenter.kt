package app.booking.actions

import com.dormeria.lib.api.models.ApiArea
import geo.GeoPoint

/** The center of an area's bounding box; coordinates are [longitude, latitude] pairs. */
object DefaultAreaCenter : AreaCenter {

    override fun center(area: ApiArea): GeoPoint {
        val points = area.coordinates.flatten().flatten()
        val latitudes = points.map { it[1] }
        val longitudes = points.map { it[0] }
        return GeoPoint(
            (latitudes.min() + latitudes.max()) / 2,
            (longitudes.min() + longitudes.max()) / 2,
        )
    }
}
