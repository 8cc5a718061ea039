package reducer

import app.map.MapCamera
import map.MapViewport
import ride.BookingStep
import ride.MapMovement
import ride.RideState
import state.Selection
import state.suggested
import steps.ProductPayloadMapper
import steps.resolvable

/** The fare of the chosen options is being priced: the map keeps its viewport meanwhile. */
fun RideState.isInPringSubStage(): Boolean =
    this is RideState.PaymentSelectionLoaded && (step as? BookingStep.Options)?.isLoading == true

/** The state with the camera at rest on [viewport], where the state keeps a camera; a pickup only suggested goes where the user dragged the map. */
fun RideState.withMapViewport(viewport: MapViewport.Area): RideState = when (this) {
    is RideState.Planning -> copy(camera = MapCamera.Center(viewport.center), zoom = viewport.zoom)
    is RideState.PaymentSelectionLoaded -> copy(camera = RideState.Camera(viewport.center), zoom = viewport.zoom, step = (step as? BookingStep.Origin)
        ?.takeIf { mapMovement == MapMovement.DRAGGING && it.origin.selection is Selection.Suggested }
        ?.copy(origin = resolvable(suggested(ProductPayloadMapper.toLocation(viewport.center)))) ?: step)
    else -> this
}

/** The state with the camera moving as [movement], where the state keeps it. */
fun RideState.withMapMovement(movement: MapMovement): RideState = when (this) {
    is RideState.Planning -> copy(mapMovement = movement)
    is RideState.PaymentSelectionLoaded -> copy(mapMovement = movement)
    else -> this
}
