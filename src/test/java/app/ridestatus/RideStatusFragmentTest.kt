package app.ridestatus

import androidx.lifecycle.ViewModelProvider
import com.dormeria.AppTest
import com.dormeria.StartScreen
import di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routes.RideDetailRoute
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RideStatusFragmentTest : AppTest() {
    @Test
    fun aBookedRideOpensWithItsStatus() {
        val activity = StartScreen.start().get()
        val rideId = StartScreen.createRide()
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        // As the booked rides list opens a ride
        val fragment = StartScreen.openScreen(activity, RideDetailRoute(rideId, true)) as RideStatusFragment
        assertTrue(fragment.isResumed)

        // The screen's presenter, as the fragment gets it (the map that binds it never loads here).
        val presenter = ViewModelProvider(fragment, AppComponent.get().viewModelFactory)
            .get(RideDetailsProvider::class.java)
            .getPresenter(rideId, true)
        val header = presenter.headerText.map { it.resolve(activity) }.filter { it.isNotEmpty() }
            .timeout(15, TimeUnit.SECONDS).blockingFirst()
        assertEquals("Your ride is on its way", header)
        assertTrue(fragment.onBackPressed())
    }
}
