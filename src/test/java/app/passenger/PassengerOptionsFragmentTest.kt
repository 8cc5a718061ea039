package app.passenger

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.di.provision.UserModule
import booking.BookingConstraints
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
        // As the ride status screen opens the passenger options of its ride
        val screen = passengerOptionsForRide(emptyList(), rideId, BookingConstraints(maxPassengers = 4))
        activity.supportFragmentManager.beginTransaction().replace(R.id.workflow_container, screen).commitNow()
        StartScreen.idle(1500)

        screen.requireView().findViewById<View>(R.id.fab)!!.performClick()
        // The menu shows the new fare once it is known; taking it books the passengers.
        val menu = screen.requireView().findViewById<Toolbar>(R.id.toolbarContainer)!!.menu
        repeat(40) { if (!menu.findItem(R.id.action_passenger_options).isVisible) StartScreen.idle(250) }
        menu.performIdentifierAction(R.id.action_passenger_options, 0)
        repeat(40) { if (passengers().size < 2) StartScreen.idle(250) }
        assertEquals(listOf("adult", "adult"), passengers())
    }
}
