/*
 * Converts a GeoPoint to a Maps LatLng with the same coordinates.
 */
package maps

import com.google.android.gms.maps.model.LatLng
import geo.GeoPoint

/**
 * LatLng clamps latitude to -90..90 and wraps longitude into -180..180.
 */
fun GeoPoint.toLatLng(): LatLng = LatLng(latitude, longitude)
