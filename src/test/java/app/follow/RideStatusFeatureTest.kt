/*
 * Follows a ride through RideStatusFeature: the ride is created and accepted on the local server,
 * the feature is registered on a knot from RideKnotFactory, and each further server step is
 * awaited as a matching status in the knot's loaded states. The feature reads the ride through
 * ApiRideDataSource with periodSeconds = 1, and each awaitStatus waits at most 30 seconds. The
 * dropped-off status at the end must be rateable.
 */
package app.follow

import android.app.Application
import app.ride.ApiRideDataSource
import app.ride.Knot
import app.ride.RideMode
import app.ride.RideStatus
import app.ride.RideUpdate
import app.ridestatus.RideKnotFactory
import bootstrap.BootstrapRepository
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import products.ProductRepository
import result.Result
import time.display.TimeProvider
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RideStatusFeatureTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun statusFollowsTheRideAsTheDriverMovesIt() {
        val passenger = SignedInPassenger(server)
        val rideId = passenger.createRide()
        // Accepted before the feature starts, so the first status awaited is the accepted,
        // not-at-pickup one.
        server.advanceRide(rideId, "driver_accepted")
        val bootstrap = BootstrapRepository(passenger.service)
        // Products are read from a bootstrap fetched by the same repository the feature is given.
        val products = object : ProductRepository {
            override suspend fun getAllProducts() = Result.Success(bootstrap.getBootstrapResponse()!!.products)
        }
        val knot = RideKnotFactory(rideId, RideMode.Active, CompositeDisposable()).createKnot(RideMode.Active)
        RideStatusFeature(bootstrap, products, rideId, ApiRideDataSource(passenger.service, periodSeconds = 1), TimeProvider.system())
            .register(Knot(knot))
        knot.compose()

        // Each call subscribes to knot.state again, keeps only LoadedState, and returns the first
        // status that matches; timeout turns a status that never arrives into an error after 30
        // seconds instead of blocking for good.
        fun awaitStatus(matches: (RideStatus) -> Boolean): RideStatus = knot.state
            .ofType(RideUpdate.LoadedState::class.java)
            .map { it.rideStatus }
            .filter(matches)
            .timeout(30, TimeUnit.SECONDS)
            .blockingFirst()

        awaitStatus { it == RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup }
        server.advanceRide(rideId, "picked_up")
        awaitStatus { it == RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpNotAtDropoff }
        server.advanceRide(rideId, "dropped_off")
        val droppedOff = awaitStatus { it is RideStatus.ActiveRideStatus.DroppedOffStatus }
        // The cast is needed because awaitStatus returns the base RideStatus type.
        assertTrue((droppedOff as RideStatus.ActiveRideStatus.DroppedOffStatus).rateable)
        knot.dispose()
    }
}
