package app.ridestatus

import androidx.lifecycle.ViewModelProvider
import app.di.provision.UserModule
import app.ride.RideStatus
import com.dormeria.StartScreen
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RideDetailsProviderTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StartScreen.startServer()
    }

    @Test
    fun theRideScreensPresenterFollowsTheBookedRidesStatus() {
        val activity = StartScreen.start().get()
        val rideId = runBlocking {
            val request = ApiRideRequest("product-city", listOf(ApiZalnoTroRequest("adult")), emptyList(), ApiLocation(50.94, 6.96), ApiLocation(50.93, 6.98))
            (UserModule.instance().backendService().createRide(request) as ApiResult.Success).value.id
        }
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        // As RideStatusFragment gets it: the provider from the app's view-model factory.
        val presenter = ViewModelProvider(activity, AppComponent.get().viewModelFactory)
            .get(RideDetailsProvider::class.java)
            .getPresenter(rideId, false)
        val statuses = presenter.distinctStates().replay().autoConnect()
        fun await(status: RideStatus) = statuses.filter { it == status }.timeout(15, TimeUnit.SECONDS).blockingFirst()

        await(RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup)
        StartScreen.server.advanceRide(rideId, "picked_up")
        await(RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpNotAtDropoff)
    }
}
