package app.mapobjects

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/** The ride's lines on [map]: the vehicle's way to its next stop and the ride's track. */
class MapPolylines(private val map: GoogleMap, private val context: Context) {
    private var line: Polyline? = null
    private var track: Polyline? = null
    private var routeId: String? = null

    private val color get() = ContextCompat.getColor(context, com.dormeria.R.color.ride_status_route)

    /** The route the track belongs to: a new one drops the track drawn for the one before. */
    fun update(routeId: String?) {
        if (routeId != this.routeId) removeTrack(null)
        this.routeId = routeId
    }

    fun drawLine(current: LatLng, target: LatLng) {
        line?.remove()
        line = map.addPolyline(PolylineOptions().add(current, target).color(color).width(WIDTH / 2))
    }

    fun setTrack(points: List<LatLng>?) {
        track?.remove()
        track = points?.takeIf { it.isNotEmpty() }?.let { map.addPolyline(PolylineOptions().addAll(it).color(color).width(WIDTH)) }
    }

    /** Removes the track (of [points], or whichever is drawn when none are given). */
    fun removeTrack(points: List<LatLng>?) {
        if (points == null || track?.points == points) {
            track?.remove()
            track = null
        }
    }

    fun updateTrack(points: List<LatLng>?) {
        val drawn = track
        if (drawn != null && points != null) drawn.points = points else setTrack(points)
    }

    private companion object {
        const val WIDTH = 12f
    }
}
