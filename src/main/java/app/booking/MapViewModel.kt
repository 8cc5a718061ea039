/*
 * Links a map screen to the ride state: map callbacks become private MapEvent values handed to the
 * knot, and the handlers in StateBinder fold them into the state's viewport and movement. Viewport
 * reads come from the state, while mapIdle reports whether the current state lets the map count as
 * resting. The camera reaches the state through onCameraChanged, since the no-argument onMapIdle
 * does nothing.
 */
package app.booking

import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import map.MapViewport
import reducer.isInPringSubStage
import reducer.withMapMovement
import reducer.withMapViewport
import ride.BookingStep
import ride.MapMovement
import ride.RideState
import Bf.a
import Bf.b
import Bf.c
import Bf.h
import Bf.j
import de.halfbit.knot3.PrimeBuilder
import Cf.U
import Cf.u
import conversions.CameraState

class MapViewModel(private val knot: CompositeKnot<RideState>) : MapHandler, Feature<CompositeKnot<RideState>> {
    /**
     * Derived from each state's mapViewport; getViewportChanges returns this value.
     */
    private val viewport = knot.state.U { it.mapViewport }.u()
    /**
     * True for OtherChangeEvent and for PaymentSelectionLoaded except as below, and false whenever
     * change.isInPringSubStage() holds.
     */
    override val mapIdle = knot.state.U { change -> when (change) {
        is RideState.OtherChangeEvent -> true
        is RideState.PaymentSelectionLoaded -> {
            // Departure and arrival steps count only while their address is unset: a DepartureStep
            // whose origin already has an address gives false.
            when(val step = change.step) {
                is BookingStepLoaded,
                is StepState,
                is OptionsStep -> true
                is TripSearchStep,
                is TimeSelectionStep,
                is ProductItemPayload -> true
                is DepartureStep -> step.origin.selection.value.address == null
                is ArrivalStep -> step.destination.selection.value.address == null
            }
        }
    } && !change.isInPringSubStage() }.u()

    override fun onMapIdle(mapViewport: MapViewport.Area) = knot.h().accept(MapEvent.MapIdle(mapViewport))
    /**
     * Sets movement to DRAGGING, so the next MapIdle stores its viewport even if it equals the old
     * one, because movement is no longer IDLE.
     */
    override fun onDragStart() = knot.h().accept(MapEvent.NewMapMovement(MapMovement.DRAGGING))

    override fun getViewport() = knot.state.h().mapViewport
    override fun getViewportChanges() = viewport
    override fun reCenter() = knot.h().accept(MapEvent.ReCenterMap)

    override fun onCameraChanged(cameraState: CameraState) {
        // The map rests on the whole world (initialViewport) before the state first places it; that rest can
        // come after the state has its camera, which it would undo.
        if (isWholeWorld(cameraState)) return
        onMapIdle(MapViewport.Area(cameraState.target, cameraState.zoom))
    }

    // The map screen calls this as a drag starts or a marker is tapped, before the camera moves: the
    // rest comes with onCameraChanged, so a drag isn't taken as resting where it started.
    override fun onMapIdle() = Unit
    override fun register(knot: CompositeKnot<RideState>) {
        knot.j(StateBinder::registerStateHandlers)
    }

    override fun onAnimationStart() = knot.h().accept(MapEvent.NewMapMovement(MapMovement.ANIMATING))

    private object StateBinder {
        fun registerStateHandlers(registerPrime: PrimeBuilder<Any, Any, Any>) {
            registerPrime.b(ChangeHandlers::registerChanges)
        }

        private object ChangeHandlers {
            fun registerChanges(changes: PrimeBuilder.ChangesBuilder<Any, Any, Any>) {
                // Ignored in a pring sub stage, and when viewport and movement already match, so
                // repeated idle events leave the state as is; otherwise it stores the viewport and
                // sets movement IDLE.
                changes.c(MapEvent.MapIdle::class) { state: RideState, change ->
                    when {
                        state.isInPringSubStage() -> changes.a(state)
                        state.mapViewport == change.mapViewport && state.mapMovement == MapMovement.IDLE -> changes.a(state)
                        else -> changes.a(state.withMapViewport(change.mapViewport).withMapMovement(MapMovement.IDLE))
                    }
                }
                changes.c(MapEvent.NewMapMovement::class) { state: RideState, change ->
                    changes.a(state.withMapMovement(change.mapMovement))
                }
                // Only a PaymentSelectionLoaded state is re-centered; an OtherChangeEvent passes
                // through unchanged.
                changes.c(MapEvent.ReCenterMap::class) { state: RideState, _ ->
                    when (state) {
                        is RideState.PaymentSelectionLoaded -> changes.a(state.withReCenteredMap())
                        is RideState.OtherChangeEvent -> changes.a(state)
                    }
                }
            }
        }
    }

    /**
     * Private, so these events come only from this class's own methods.
     */
    private sealed class MapEvent {
        data class MapIdle(val mapViewport: MapViewport.Area) : MapEvent()
        data class NewMapMovement(val mapMovement: MapMovement) : MapEvent()
        data object ReCenterMap : MapEvent()
    }
}
