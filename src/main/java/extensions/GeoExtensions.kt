/*
 * Converts the app's geo types for the map: a box's middle, and Google Maps' LatLng.
 */
package extensions

import com.google.android.gms.maps.model.LatLng
import geo.BoundingBox
import geo.GeoPoint

/** The middle of the rectangle. */
val BoundingBox.center: GeoPoint get() = GeoPoint((minLat + maxLat) / 2, (minLng + maxLng) / 2)

fun GeoPoint.toLatLng(): LatLng = LatLng(latitude, longitude)
