package conversions

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import geo.BoundingBox
import geo.GeoPoint

/** Where the map's camera looks and how far it is zoomed in. */
data class CameraState(val target: GeoPoint, val zoom: Float)

object CameraStates {
    fun fromTarget(target: GeoPoint, zoom: Float): CameraState = CameraState(target, zoom)
}

fun LatLng.toGeoPoint(): GeoPoint = GeoPoint(latitude, longitude)

fun GeoPoint.toLatLng(): LatLng = LatLng(latitude, longitude)

fun BoundingBox.toLatLngBounds(): LatLngBounds =
    LatLngBounds(LatLng(minLat, minLng), LatLng(maxLat, maxLng))
