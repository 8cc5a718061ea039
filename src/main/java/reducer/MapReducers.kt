package reducer

import app.map.MapCamera
import map.MapViewport
import ride.BookingStep
import ride.MapMovement
import ride.RideState

/** The fare of the chosen options is being priced: the map keeps its viewport meanwhile. */
fun RideState.isInPringSubStage(): Boolean =
    this is RideState.PaymentSelectionLoaded && (step as? BookingStep.Options)?.isLoading == true

/** The state with the camera at rest on [viewport], where the state keeps a camera. */
fun RideState.withMapViewport(viewport: MapViewport.Area): RideState = when (this) {
    is RideState.Planning -> copy(camera = MapCamera.Center(viewport.center), zoom = viewport.zoom)
    is RideState.PaymentSelectionLoaded -> copy(camera = RideState.Camera(viewport.center), zoom = viewport.zoom)
    else -> this
}

/** The state with the camera moving as [movement], where the state keeps it. */
fun RideState.withMapMovement(movement: MapMovement): RideState = when (this) {
    is RideState.Planning -> copy(mapMovement = movement)
    is RideState.PaymentSelectionLoaded -> copy(mapMovement = movement)
    else -> this
}
