/*
 * Builds and updates map overlays through extension functions on registry entries, polylines,
 * cluster managers, views and GeoJSON layers. New markers start at latitude and longitude zero and
 * are positioned later. animatePolyline expands its points into evenly spaced corners and passes a
 * growing prefix of them to the polyline as its animator runs. The style helpers turn theme or
 * area colors into stroke and fill settings.
 */
package app.map

import com.google.maps.android.clustering.ClusterManager
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.Dot
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.booking.AreaToShow
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithmAdapter
import com.google.maps.android.data.geojson.GeoJsonLayer
import maps.HopTimes
import viewport.MapViewport
import icons.MarkerIconFactory
import geo.GeoPoint
import theme.Palette
import units.dp
import kotlin.math.roundToInt
import C6.j
import C6.f
import n4.D0
import n4.I0
import n4.M0
import n4.o0
import n4.E0
import n4.F0
import n4.r0
import n4.s0
import n4.d
import Cf.e
import Cf.q

val marginSmall = dp(6)
val markerOffsetY = dp(-16)

/**
 * Items are cleared first and cluster() runs even for an empty list, so earlier items do not stay
 * on the map.
 */
fun <T : com.google.maps.android.clustering.ClusterItem> ClusterManager<T>.setPolylinePoints(points: List<T>) {
    val polyline = this
    polyline.clearItems()
    if (points.isNotEmpty()) {
        polyline.addItems(points)
    }
    polyline.cluster()
}

/**
 * A Bounds viewport always counts as changed. A Position is unchanged only when target and zoom
 * match exactly, so zoom 15.0 against 15.001 reports a change.
 */
fun CameraPosition.hasCameraChanged(lastCamera: MapViewport): Boolean {
    val currentCamera = this
    val zoom = currentCamera.zoom
    val position = HopTimes.toGeoPoint(currentCamera.target)
    return when (lastCamera) {
        is MapViewport.Bounds -> true
        is MapViewport.Position -> {
            !(GeoPoint(lastCamera.lat, lastCamera.lng) == position && lastCamera.zoom == zoom)
        }
    }
}

/**
 * When the icon factory returns null, the n4 fallback value is passed instead.
 */
fun app.registry.ViewRegistry.ViewEntry.addIconMarker(context: Context, icon: Int): Marker {
    return j(MarkerOptions()
        .I0(LatLng(0.0, 0.0))
        .M0(false)
        .D0(MarkerIconFactory(context).create(icon) ?: n4.c_2.a())
        .o0(0.5f, 1.0f))
}

/**
 * The Dot and Gap list, with gaps of marginSmall, and the route-line color from Palette style this
 * polyline.
 */
fun app.registry.RequestRegistry.RequestEntry.addStyledPolyline(context: Context): Polyline {
    return f(PolylineOptions()
        .E0(listOf(Dot(), Gap(marginSmall)))
        .F0(false)
        .s0(true)
        .r0(ResourcesCompat.getColor(context.getResources(), Palette.routeLine, null)))
}

fun app.registry.ViewRegistry.ViewEntry.addCenterMarker(): Marker {
    return j(MarkerOptions()
        .I0(LatLng(0.0, 0.0))
        .M0(false)
        .also(CenterMarkerStyle::configureCenterMarker))
}

fun Polyline.animatePolyline(points: List<GeoPoint>, duration: Long, delay: Long, pointsEvery: Double): Animator {
    val polyline = this
    // deltaTime is both the corner count per segment and the animator's end value. For duration
    // 1000, pointsEvery 10.0 and 4 points it is 100 / 5 = 20, giving 3 segments of 20 corners, 60
    // in all.
    val deltaTime = ((duration / pointsEvery).roundToInt()) / (points.size + 1)
    val corners: MutableList<LatLng> = ArrayList()
    points.forEachIndexed { index, point ->
        if (index != points.lastIndex) {
            corners.addAll(interpolatePoints(point, points[index + 1], deltaTime))
        }
    }
    return ValueAnimator.ofInt(0, deltaTime).also {
        it.duration = duration
        it.startDelay = delay
        it.interpolator = AccelerateDecelerateInterpolator()
        it.addUpdateListener { animation ->
            val currentCount = animation.animatedValue
            // At animated value v the first v * corners.size / deltaTime corners are passed, 3v in
            // the example, reaching all 60 at the end; when deltaTime is 0 every corner is passed,
            // which avoids dividing by zero.
            polyline.d(corners.subList(0, if (deltaTime == 0) corners.size else ((currentCount as Int) * corners.size / deltaTime)))
        }
        // The empty list is passed before start, ahead of any update, and the animator is returned
        // already running.
        polyline.d(emptyList())
        it.start()
    }
}

fun View.slideViewTo(offset: Float) {
    val view = this
    // Returning early when the view is already at the offset avoids restarting the 80 ms
    // animation.
    if (view.translationY == offset) return
    view.animate()
        .translationY(offset)
        .setDuration(80)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()
}

fun applyDefaultPolylineStyle(layer: GeoJsonLayer, context: Context) {
    val color = Color.valueOf(ContextCompat.getColor(context, Palette.areaOutline))
    layer.defaultPolygonStyle.also {
        it.strokeWidth = 2f
        it.strokeColor = color.toArgb()
        // The fill reuses the outline color at half alpha, with components as floats in 0..1.
        it.fillColor = Color.argb(0.5f, color.red(), color.green(), color.blue())
    }
}

fun applyPolylineStyle(layer: GeoJsonLayer, area: AreaToShow) {
    layer.defaultPolygonStyle.also {
        // Color.parseColor throws IllegalArgumentException for an unparseable area color. The
        // opacity values go to the float argb overload as alpha in 0..1.
        val color = Color.valueOf(Color.parseColor(area.color))
        it.strokeWidth = area.strokeWeight.toFloat()
        it.strokeColor = Color.argb(area.opacity, color.red(), color.green(), color.blue())
        val colorFill = Color.valueOf(Color.parseColor(area.fillColor))
        it.fillColor = Color.argb(area.fillOpacity, colorFill.red(), colorFill.green(), colorFill.blue())
        it.zIndex = area.zIndex.toFloat()
    }
}

fun createBitmapDescriptor(resourceId: Int): ScreenBasedAlgorithmAdapter<ClusterItem> {
    // The argument becomes maxDistanceBetweenClusteredItems, wrapped in the pre-caching decorator
    // and the screen-based adapter.
    return ScreenBasedAlgorithmAdapter(PreCachingAlgorithmDecorator(NonHierarchicalDistanceBasedAlgorithm<ClusterItem>().apply { maxDistanceBetweenClusteredItems = resourceId }))
}

fun updateMarkerPosition(marker: RatingCriteriaAction, position: GeoPoint?) {
    marker.update {
        if (position != null) {
            l(HopTimes.toLatLng(position))
            q(true)
        } else {
            // Hide the marker when there is no position
            q(false)
        }
    }
}

/**
 * Returns amount points from first to second inclusive. For amount 3 from latitude 0 to 2 they are
 * 0, 1, 2, so each segment's end repeats as the next segment's start in the corner list.
 */
private fun interpolatePoints(first: GeoPoint, second: GeoPoint, amount: Int): MutableList<LatLng> {
    val latPos = second.latitude - first.latitude
    val lngPos = second.longitude - first.longitude
    val latJump = latPos / (amount - 1)
    val lngJump = lngPos / (amount - 1)
    val points: MutableList<LatLng> = ArrayList(amount)
    repeat(amount) {
        points.add(LatLng(
            first.latitude + latJump * it,
            first.longitude + lngJump * it
        ))
    }
    return points
}
