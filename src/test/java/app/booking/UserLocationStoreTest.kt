/*
 * Checks that UserLocationStore, registered on a composite knot whose state starts as Planning,
 * publishes the position its location source returns and writes it into the Planning state as a
 * known user location.
 */
package app.booking

import de.halfbit.knot3.compositeKnot
import geo.GeoPoint
import io.reactivex.rxjava3.core.Maybe
import location.UserLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import ride.RideState
import java.util.Optional
import java.util.concurrent.TimeUnit

class UserLocationStoreTest {

    @Test
    fun theUsersPositionReachesThePlanningState() {
        val here = GeoPoint(50.94, 6.96)
        val knot = compositeKnot<RideState> { state { initial = RideState.Planning() } }
        val store = UserLocationStore(knot) { Maybe.just(Optional.of(here)) }
        store.register(knot)
        // Subscribed before compose; take(2) lets awaitDone finish once the two values asserted
        // below have arrived.
        val positions = store.locationFlow.take(2).test()
        knot.compose()

        positions.awaitDone(30, TimeUnit.SECONDS).assertValues(Optional.empty(), Optional.of(here))
        assertEquals(UserLocation.Known(here), (knot.state.blockingFirst() as RideState.Planning).userLocation)
    }
}
