package app.mapobjects

import android.content.Context
import app.markers.MarkerInfo
import app.markers.MarkerType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * One marker per [MarkerType] on [map], added when its type is first placed and moved after; drawn in the
 * types' order, so a pickup or dropoff (which take taps) lies over the origin or destination at its place.
 */
class MapMarkers(private val map: GoogleMap, private val context: Context) {
    private val markers = mutableMapOf<MarkerType, Marker>()

    fun setMarker(type: MarkerType, position: LatLng) {
        val marker = markers[type]
        if (marker != null) {
            marker.position = position
        } else {
            map.addMarker(MarkerOptions().position(position).icon(BitmapDescriptorFactory.defaultMarker(type.hue())).anchor(0.5f, 1f).zIndex(type.ordinal.toFloat()))
                ?.also { it.tag = MarkerInfo(type, null, null); markers[type] = it }
        }
    }

    /** Tags the type's marker with [info] (its title shows in the info window). */
    fun setMarkerInfo(type: MarkerType, info: MarkerInfo) {
        markers[type]?.apply {
            tag = info
            title = info.title
        }
    }

    fun setRotation(type: MarkerType, rotation: Float) {
        markers[type]?.rotation = rotation
    }

    private fun MarkerType.hue() = when (this) {
        MarkerType.PICKUP, MarkerType.ORIGIN -> BitmapDescriptorFactory.HUE_GREEN
        MarkerType.DROPOFF, MarkerType.DESTINATION -> BitmapDescriptorFactory.HUE_RED
        MarkerType.MY_LOCATION -> BitmapDescriptorFactory.HUE_AZURE
        MarkerType.DRIVER_VEHICLE, MarkerType.AUTONOMOUS_VEHICLE -> BitmapDescriptorFactory.HUE_ORANGE
    }
}
