package app.ridestatus

import androidx.lifecycle.ViewModelProvider
import app.ride.RideStatus
import com.dormeria.AppTest
import com.dormeria.StartScreen
import di.AppComponent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RideDetailsProviderTest : AppTest() {
    @Test
    fun theRideScreensPresenterFollowsTheBookedRidesStatus() {
        val activity = StartScreen.start().get()
        val rideId = StartScreen.createRide()
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        // As RideStatusFragment gets it: the provider from the app's view-model factory.
        val presenter = ViewModelProvider(activity, AppComponent.get().viewModelFactory)
            .get(RideDetailsProvider::class.java)
            .getPresenter(rideId, false)
        val statuses = presenter.distinctStates().replay().autoConnect()
        fun await(status: RideStatus) = statuses.filter { it == status }.timeout(30, TimeUnit.SECONDS).blockingFirst()

        await(RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup)
        StartScreen.server.advanceRide(rideId, "picked_up")
        await(RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpNotAtDropoff)
    }
}
