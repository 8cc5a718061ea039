package viewport

import geo.BoundingBox

/** What the map is to show: an area that must fit, or a point at a zoom level. */
sealed class MapViewport {
    data class Bounds(val bounds: BoundingBox) : MapViewport()

    data class Position(val lat: Double, val lng: Double, val zoom: Float) : MapViewport()
}
