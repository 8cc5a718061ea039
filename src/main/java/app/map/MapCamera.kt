package app.map

import geo.BoundingBox
import geo.GeoPoint

/** Where the map looks: a rectangle to fit, a point to center, or nowhere set yet. */
sealed interface MapCamera {

    data class Bounds(val box: BoundingBox) : MapCamera

    data class Center(val point: GeoPoint) : MapCamera

    data object Unset : MapCamera
}
