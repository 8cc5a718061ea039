package app.passenger

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.di.provision.UserModule
import androidx.lifecycle.ViewModelProvider
import app.navigation.navigator
import app.ridestatus.RideDetailsProvider
import app.ridestatus.RideStatusFragment
import di.AppComponent
import routes.RideDetailRoute
import java.util.concurrent.TimeUnit
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import paymentdata.PaymentMethodData

@RunWith(RobolectricTestRunner::class)
class PassengerOptionsFragmentTest : AppTest() {
    @Test
    fun aPassengerAddedToABookedRideIsBookedOnItOnceTheNewFareIsAccepted() {
        val activity = StartScreen.start().get()
        val service = UserModule.instance().backendService()
        val rideId = StartScreen.createRide()
        fun passengers() = runBlocking { (service.getRide(rideId) as ApiResult.Success).value }.passengers.map { it.type }
        runBlocking {
            val ride = (service.getRide(rideId) as ApiResult.Success).value
            service.createBooking(rideId, ApiBookingRequest(ride.version, null, ApiPaymentMethodRequest(PaymentMethodData.CASH), null))
        }
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        // The ride's status screen, as the booked rides list opens it; its edit button (bound once the map
        // has loaded, which it never does here) asks its presenter, and the screen pushes what that answers.
        val rideScreen = StartScreen.openScreen(activity, RideDetailRoute(rideId, true)) as RideStatusFragment
        val presenter = ViewModelProvider(rideScreen, AppComponent.get().viewModelFactory)
            .get(RideDetailsProvider::class.java)
            .getPresenter(rideId, true)
        presenter.nonEmptyDisplays().filter { it }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        val opened = presenter.passengers.test()
        presenter.onEditPassengers()
        val (list, ride, constraints) = opened.awaitCount(1).values().single()
        assertEquals(listOf("adult"), list.map { it.type.name })
        assertEquals(4, constraints.maxPassengers)
        rideScreen.navigator.push(passengerOptionsForRide(list, ride, constraints))
        StartScreen.idle(1500)
        val screen = StartScreen.currentScreen(activity) as PassengerOptionsFragment

        screen.requireView().findViewById<View>(R.id.fab)!!.performClick()
        // The menu shows the new fare once it is known; taking it books the passengers.
        val menu = screen.requireView().findViewById<Toolbar>(R.id.toolbarContainer)!!.menu
        repeat(40) { if (!menu.findItem(R.id.action_passenger_options).isVisible) StartScreen.idle(250) }
        menu.performIdentifierAction(R.id.action_passenger_options, 0)
        repeat(40) { if (passengers().size < 2) StartScreen.idle(250) }
        assertEquals(listOf("adult", "adult"), passengers())
    }
}
