package app.booking

import app.map.MapCamera
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import map.MapViewport
import mapping.pickupArea
import ride.BookingStep
import ride.MapMovement
import ride.RideState

/**
 * The booking map's camera as the booking state keeps it (MapViewModel), joined to the calls of
 * the map screen (MapActions).
 */
interface MapHandler : MapActions {
    /** Whether the centre pin floats: the point under it isn't resolved to an address yet. */
    val mapIdle: Observable<Boolean>

    fun onMapIdle(mapViewport: MapViewport.Area)

    fun getViewport(): MapViewport

    fun getViewportChanges(): Observable<MapViewport>

    fun reCenter()

    fun onAnimationStart()

    override fun initialViewport(): viewport.MapViewport = getViewport().toCameraViewport() ?: WholeWorld

    override fun mapViewport(): Flow<viewport.MapViewport> =
        getViewportChanges().asFlow().map { it.toCameraViewport() }.filterNotNull()

    override fun onProgrammaticMove() = onAnimationStart()

    /** The map's padding is known once the screen is laid out: the camera goes where the state wants it. */
    override fun onMapReady() = reCenter()

    override fun centerPinRaised(): Flow<Boolean> = mapIdle.asFlow()
}

/** The map's camera before the state sets one: zoomed out over the whole world. */
private val WholeWorld = viewport.MapViewport.Position(0.0, 0.0, 0f)

/** Whether [camera] rests on the whole world, where the map is before the state sets its camera. */
internal fun isWholeWorld(camera: conversions.CameraState) =
    viewport.MapViewport.Position(camera.target.latitude, camera.target.longitude, camera.zoom) == WholeWorld

private fun MapViewport.toCameraViewport(): viewport.MapViewport? = when (this) {
    is MapViewport.Area -> viewport.MapViewport.Position(center.latitude, center.longitude, zoom)
    is MapViewport.Bounds -> viewport.MapViewport.Bounds(box)
    MapViewport.Unset -> null
}

/** Where the state has the map look. */
internal val RideState.mapViewport: MapViewport
    get() = when (this) {
        is RideState.Planning -> when (val camera = camera) {
            is MapCamera.Bounds -> MapViewport.Bounds(camera.box)
            is MapCamera.Center -> MapViewport.Area(camera.point, zoom)
            MapCamera.Unset -> MapViewport.Unset
        }
        is RideState.PaymentSelectionLoaded -> camera.center?.let { MapViewport.Area(it, zoom) } ?: MapViewport.Unset
        else -> MapViewport.Unset
    }

internal val RideState.mapMovement: MapMovement
    get() = when (this) {
        is RideState.Planning -> mapMovement
        is RideState.PaymentSelectionLoaded -> mapMovement
        else -> MapMovement.IDLE
    }

/** The map centred on the end being chosen: the destination in its step, else the pickup, else the user. */
internal fun RideState.PaymentSelectionLoaded.withReCenteredMap(): RideState.PaymentSelectionLoaded {
    val center = when (val step = step) {
        is BookingStep.Destination -> step.destination.selection.value.point
        else -> step.pickupArea()?.point ?: locationState.point
    } ?: return this
    return copy(camera = RideState.Camera(center))
}

/** The current value of a stream that holds one (the knot's state). */
internal fun <T : Any> Observable<T>.h(): T = blockingFirst()
