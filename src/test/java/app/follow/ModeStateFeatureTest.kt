package app.follow

import androidx.lifecycle.ViewModelProvider
import app.ride.RideStatus
import app.ridestatus.RideDetailsProvider
import com.dormeria.AppTest
import com.dormeria.StartScreen
import di.AppComponent
import models.RatingArgs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ModeStateFeatureTest : AppTest() {
    @Test
    fun aModeUpdateOnARateableDroppedOffRideAsksForItsRating() {
        val activity = StartScreen.start().get()
        val rideId = StartScreen.createRide()
        StartScreen.server.advanceRide(rideId, "dropped_off")
        val presenter = ViewModelProvider(activity, AppComponent.get().viewModelFactory)
            .get(RideDetailsProvider::class.java)
            .getPresenter(rideId, false)
        presenter.distinctStates().filter { it is RideStatus.ActiveRideStatus.DroppedOffStatus.DroppedOffWithoutLocation }
            .timeout(30, TimeUnit.SECONDS).blockingFirst()
        val rating = presenter.firstRideData().test()

        presenter.signalModeUpdates()

        rating.awaitDone(30, TimeUnit.SECONDS).assertValue(RatingArgs(rideId))
    }
}
