package app.mapping

import app.map.MapCamera
import com.dormeria.lib.api.models.ApiArea
import geo.BoundingBox
import geo.GeoPoint
import location.SettingValue
import location.UserLocation
import state.Selection

/** The selection's location, mapped by [transform]. */
fun <R> Selection.mapValue(transform: (SettingValue.Location) -> R): R = transform(value)

fun SettingValue.Location.toCoordinate(): GeoPoint = point

fun BoundingBox.toBoundingBox(): BoundingBox = this

/** The rectangle around every point of the area's polygons (GeoJSON: longitude first). */
fun ApiArea.toBoundingBox(): BoundingBox? {
    val points = coordinates.flatten().flatten().filter { it.size >= 2 }
    if (points.isEmpty()) return null
    return BoundingBox(
        minLat = points.minOf { it[1] },
        minLng = points.minOf { it[0] },
        maxLat = points.maxOf { it[1] },
        maxLng = points.maxOf { it[0] },
    )
}

/** The rectangle around [points], null for none. */
fun boundingBoxOf(points: List<GeoPoint>): BoundingBox? =
    if (points.isEmpty()) {
        null
    } else {
        BoundingBox(
            minLat = points.minOf { it.latitude },
            minLng = points.minOf { it.longitude },
            maxLat = points.maxOf { it.latitude },
            maxLng = points.maxOf { it.longitude },
        )
    }

/**
 * The camera for a route: both ends when the destination is set, else the origin together with the
 * user's position when it is known, else the origin alone.
 */
fun cameraFor(origin: SettingValue.Location, destination: SettingValue.Location?, userLocation: UserLocation?): MapCamera =
    when {
        destination != null -> MapCamera.Bounds(boundingBoxOf(listOf(origin.point, destination.point))!!)
        userLocation is UserLocation.Known -> MapCamera.Bounds(boundingBoxOf(listOf(origin.point, userLocation.point))!!)
        else -> MapCamera.Center(origin.point)
    }
