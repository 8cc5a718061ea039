package map

import geo.BoundingBox
import geo.GeoPoint

/** Where the booking map looks, as the booking state keeps it. */
sealed class MapViewport {

    /** The camera at rest, centred on [center] at [zoom]. */
    data class Area(val center: GeoPoint, val zoom: Float) : MapViewport()

    /** A rectangle the camera is to fit. */
    data class Bounds(val box: BoundingBox) : MapViewport()

    /** Nowhere set yet. */
    data object Unset : MapViewport()
}
