/*
 * Exposes the user's location from the ride knot state as a deduplicated Optional stream. It also
 * registers the event and reducer that write new location results into that state, so points enter
 * through register and leave through locationFlow.
 */
package app.booking

import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Observable
import app.flow.Feature
import geo.GeoPoint
import app.location.GetUserLocationAction
import optional.OptionalExtensions
import app.bookingflow.StateReducer
import ride.RideState
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import Bf.a
import Cf.y

/**
 * LocationProvider që shpërndan rezultatin e gjetjes së pozicionit të përdoruesit.
 */
class UserLocationStore(
    knot: CompositeKnot<RideState>,
    private val getUserLocationAction: GetUserLocationAction
) : LocationProvider, UserLocationActions, Feature<CompositeKnot<RideState>> {

    /**
     * Each state maps to an Optional of its current point, and repeats are dropped, so subscribers
     * see only changes, including a change from present to empty.
     */
    override val locationFlow: Observable<Optional<GeoPoint>> =
        knot.state
            .map { OptionalExtensions.toOptional(it.locationState.point) }
            .distinctUntilChanged()

    /** The map shows the user's own position once it is known. */
    override fun centerPinVisible(): Flow<Boolean> =
        locationFlow.map { it.isPresent }.distinctUntilChanged().asFlow()

    private sealed class LocationState {
        data class LocationUpdate(val point: GeoPoint?) : LocationState()
    }

    override fun register(knot: CompositeKnot<RideState>) {
        knot.registerPrime {
            events {
                a {
                    getUserLocationAction.execute().y().map(LocationUpdateMapper::toLocationUpdate)
                }
            }
            changes {
                // Every LocationUpdate goes to StateReducer.withUserLocation with the current
                // state and point, including a null point.
                reduce(LocationState.LocationUpdate::class) { change ->
                    a(StateReducer.withUserLocation(this, change.point))
                }
            }
        }
    }

    private object LocationUpdateMapper {
        /**
         * An empty Optional becomes a LocationUpdate with a null point.
         */
        fun toLocationUpdate(it: Optional<GeoPoint>): LocationState =
            LocationState.LocationUpdate(OptionalExtensions.orNull(it) as GeoPoint?)
    }
}
