/*
 * Holds the ride id, mode and disposables for the ride component and makes its knot and its event
 * relay.
 */
package app.ridestatus

import app.flow.attachStateLogging
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.compositeKnot
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.ride.RideEvent
import app.ride.RideMode
import app.ride.RideUpdate

internal class RideKnotFactory(
    val rideId: String,
    val rideMode: RideMode,
    val disposables: CompositeDisposable,
) {

    /**
     * The knot starts at ScreenEmpty for the mode passed here, which can differ from the rideMode
     * property.
     */
    fun createKnot(rideMode: RideMode): CompositeKnot<RideUpdate> {
        val knot = compositeKnot<RideUpdate> {
            attachStateLogging("RideStatus")
            state {
                initial = RideUpdate.ScreenEmpty(rideMode)
            }
        }
        return knot
    }

    /**
     * Each call returns a new relay, so senders and listeners must share one instance.
     */
    fun createSignaler(): PublishRelay<RideEvent> {
        return PublishRelay.create<RideEvent>()
    }
}
