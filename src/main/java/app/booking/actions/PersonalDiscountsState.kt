package app.booking.actions

import com.dormeria.lib.api.models.ApiArea
import geo.GeoPoint

/**
 * Suggests a point near [reference] inside an area: the nearest of the points at growing
 * distances around it that [filter] accepts as inside the area; the reference itself if none is.
 */
class PersonalDiscountsState(private val filter: Filter) : Locator {

    override fun locate(reference: GeoPoint, area: ApiArea): GeoPoint {
        val areas = listOf(area)
        return OFFSETS.asSequence()
            .flatMap { distance -> DIRECTIONS.asSequence().map { (lat, lng) -> GeoPoint(reference.latitude + lat * distance, reference.longitude + lng * distance) } }
            .firstOrNull { filter.accepts(it, areas) }
            ?: reference
    }

    private companion object {
        /** Degrees of latitude, about 500 m, 1 km and 2 km. */
        val OFFSETS = listOf(0.0045, 0.009, 0.018)
        val DIRECTIONS = listOf(1.0 to 0.0, 0.0 to 1.0, -1.0 to 0.0, 0.0 to -1.0, 1.0 to 1.0, -1.0 to 1.0, -1.0 to -1.0, 1.0 to -1.0)
    }
}
