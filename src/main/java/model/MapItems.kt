package model

import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

// The map objects the collection registries (app.registry) track, each the same item as long as it
// is the same object on the map; closing one removes it from the map.

/** A marker on the map; [close] removes it through [remove]. */
class ViewItem(val marker: Marker, private val remove: (Marker) -> Unit) {
    fun close() = remove(marker)

    override fun equals(other: Any?) = other is ViewItem && other.marker == marker
    override fun hashCode() = marker.hashCode()
}

/** The marker to create. */
data class ViewSpec(val options: MarkerOptions)

/** A polygon on the map; [close] removes it through [remove]. */
class EventItem(val polygon: Polygon, private val remove: (Polygon) -> Unit) {
    fun close() = remove(polygon)

    override fun equals(other: Any?) = other is EventItem && other.polygon == polygon
    override fun hashCode() = polygon.hashCode()
}

/** The polygon to create. */
data class EventSpec(val options: PolygonOptions)

/** A polyline on the map; [close] removes it through [remove]. */
class RequestItem(val polyline: Polyline, private val remove: (Polyline) -> Unit) {
    fun close() = remove(polyline)

    override fun equals(other: Any?) = other is RequestItem && other.polyline == polyline
    override fun hashCode() = polyline.hashCode()
}

/** The polyline to create. */
data class RequestSpec(val options: PolylineOptions)

/** A ground overlay on the map; [close] removes it through [remove]. */
class Item(val overlay: GroundOverlay, private val remove: (GroundOverlay) -> Unit) {
    fun close() = remove(overlay)

    override fun equals(other: Any?) = other is Item && other.overlay == overlay
    override fun hashCode() = overlay.hashCode()
}
