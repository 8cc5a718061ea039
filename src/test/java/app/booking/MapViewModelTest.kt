/*
 * Checks that MapViewModel tracks a drag on a planning state. Drag start sets DRAGGING. A camera
 * change followed by idle stores that camera's center and returns to IDLE. initialViewport then
 * reports the stored point with zoom 12.
 */
package app.booking

import app.map.MapCamera
import conversions.CameraState
import de.halfbit.knot3.compositeKnot
import geo.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import ride.MapMovement
import ride.RideState
import viewport.MapViewport

class MapViewModelTest {

    @Test
    fun whereTheDraggedMapComesToRestIsKeptAndShownAgain() {
        val rest = GeoPoint(50.94, 6.96)
        val knot = compositeKnot<RideState> { state { initial = RideState.Planning() } }
        val map = MapViewModel(knot)
        map.register(knot)
        knot.compose()

        map.onDragStart()
        // Reading the state right after onDragStart shows that the change has already been applied
        // when the call returns.
        assertEquals(MapMovement.DRAGGING, (knot.state.blockingFirst() as RideState.Planning).mapMovement)
        map.onCameraChanged(CameraState(rest, 12f))
        map.onMapIdle()

        val state = knot.state.blockingFirst() as RideState.Planning
        assertEquals(MapCamera.Center(rest), state.camera)
        assertEquals(MapMovement.IDLE, state.mapMovement)
        // The zoom of 12 comes only from the CameraState, since the stored camera holds just the
        // center.
        assertEquals(MapViewport.Position(50.94, 6.96, 12f), map.initialViewport())
    }
}
