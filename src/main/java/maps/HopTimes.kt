/*
 * Static converters between GeoPoint and the Maps LatLng, callable from Java as plain static
 * methods.
 */
package maps

import com.google.android.gms.maps.model.LatLng
import geo.GeoPoint

/** Map conversions for Java callers. */
object HopTimes {

    @JvmStatic
    fun toLatLng(point: GeoPoint): LatLng = point.toLatLng()

    @JvmStatic
    fun toGeoPoint(position: LatLng): GeoPoint = GeoPoint(position.latitude, position.longitude)
}
