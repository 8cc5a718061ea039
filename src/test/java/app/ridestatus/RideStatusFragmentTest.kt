package app.ridestatus

import android.content.DialogInterface
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di.provision.UserModule
import app.navigation.destinations.DetailsAction
import app.navigation.destinations.RatingAction
import app.navigation.navigator
import app.rating.RatingFragment
import com.dormeria.AppTest
import com.dormeria.awaitValues
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.ui.screens.main.MainActivity
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult
import paymentdata.PaymentMethodData
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import com.dormeria.lib.api.models.ApiPurchaseTicketingProductRequest
import androidx.core.os.bundleOf
import androidx.compose.ui.semantics.SemanticsActions
import com.dormeria.texts
import ixvilin.list.BookedRides
import ixvilin.list.BookedRides.all
import ride.stations.details.StationDetailsFragment
import screens.StationDetailsScreen
import java.util.concurrent.TimeUnit

/**
 * The ride status screen's views and buttons are bound once its Google map has loaded, which never
 * happens under Robolectric: the tests take the screen's presenter as the fragment does and use its
 * streams and calls as the fragment binds them.
 */
@RunWith(RobolectricTestRunner::class)
class RideStatusFragmentTest : AppTest() {

    private fun ride(rideId: String): ApiRideResponse =
        runBlocking { (UserModule.instance().backendService().getRide(rideId) as ApiResult.Success).value }

    private fun presenterOf(fragment: RideStatusFragment, rideId: String, fromList: Boolean) =
        ViewModelProvider(fragment, AppComponent.get().viewModelFactory)
            .get(RideDetailsProvider::class.java)
            .getPresenter(rideId, fromList)

    private fun RideStatusPresenter.header(activity: MainActivity, text: String) =
        headerText.map { it.resolve(activity) }.filter { it == text }.timeout(30, TimeUnit.SECONDS).blockingFirst()

    private fun waitFor(condition: () -> Boolean) {
        repeat(120) { if (!condition()) StartScreen.idle(250) }
        assertTrue(condition())
    }

    /** A ride from [from] to the harbour, booked on the server and paid cash; its id. */
    private fun bookedRide(from: ApiLocation): String = runBlocking {
        val service = UserModule.instance().backendService()
        val request = ApiRideRequest("product-city", listOf(ApiZalnoTroRequest("adult")), emptyList(), from, ApiLocation(50.93, 6.98, "Harbour"))
        val ride = (service.createRide(request) as ApiResult.Success).value
        service.createBooking(ride.id, ApiBookingRequest(ride.version, null, ApiPaymentMethodRequest(PaymentMethodData.CASH), null))
        ride.id
    }

    /** My rides, then the row of the ride from [from] (the newest come first): its status screen, as the list opens it. */
    private fun openFromMyRides(activity: MainActivity, from: String): RideStatusFragment {
        BookedRides.openMyRides(activity)
        fun row() = BookedRides.screenRoot(activity).all().firstOrNull { it.texts().firstOrNull() == "$from → Harbour" && SemanticsActions.OnClick in it.config }
        StartScreen.idleUntil(30) { row() != null }
        row()!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idleUntil(30) { StartScreen.currentScreen(activity) is RideStatusFragment }
        return StartScreen.currentScreen(activity) as RideStatusFragment
    }

    /** A ride booked on the map, which the booking opens followed live, once a driver has it: its id, screen and presenter. */
    private fun bookedOnTheMap(activity: MainActivity): Triple<String, RideStatusFragment, RideStatusPresenter> {
        val rideId = StartScreen.bookOnMap(activity)
        val screen = StartScreen.currentScreen(activity) as RideStatusFragment
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        val presenter = presenterOf(screen, rideId, false)
        presenter.header(activity, "Your ride is on its way")
        return Triple(rideId, screen, presenter)
    }

    @Test
    fun aRideBookedOnTheMapIsFollowedLiveWithItsVehicleUntilDroppedOff() {
        val activity = StartScreen.start().get()
        val (rideId, _, presenter) = bookedOnTheMap(activity)
        // The vehicle's position, as the ride's position database holds it, coming towards the pickup
        assertEquals(ride(rideId).origin.lat + 0.005, presenter.vehicle.timeout(30, TimeUnit.SECONDS).blockingFirst().first.lat, 1e-6)

        StartScreen.server.advanceRide(rideId, "dropped_off")
        presenter.header(activity, "Ride completed")
        assertEquals(50.93, presenter.vehicle.filter { it.first.lat < 50.94 }.timeout(30, TimeUnit.SECONDS).blockingFirst().first.lat, 1e-6)
    }

    @Test
    fun aRideBookedOnTheMapAsksForItsRatingOnceDroppedOffAndTheRatingReachesTheServer() {
        val activity = StartScreen.start().get()
        val (rideId, screen, presenter) = bookedOnTheMap(activity)
        val rating = presenter.rating.test()
        StartScreen.server.advanceRide(rideId, "dropped_off")

        // Dropped off at the door (no dropoff stop), the ride asks for its rating, which the screen opens
        val args = rating.awaitValues(1).values().single()
        assertEquals(rideId, args.id)
        screen.navigator.navigateTo(RatingAction(args))
        waitFor { StartScreen.currentScreen(activity) is RatingFragment }
        val ratingScreen = StartScreen.currentScreen(activity) as RatingFragment
        val list = ratingScreen.requireView().findViewById<RecyclerView>(R.id.ratingList)!!
        waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            list.childCount == 2
        }
        (0 until list.childCount).map { (list.getChildAt(it) as android.view.ViewGroup).getChildAt(1) as RatingBar }.forEach { bar ->
            bar.rating = 4f
            bar.onRatingBarChangeListener.onRatingChanged(bar, 4f, true)
        }
        ratingScreen.requireView().findViewById<TextView>(R.id.commentTextInput)!!.text = "Smooth ride"
        ratingScreen.requireView().findViewById<View>(R.id.submitButton)!!.performClick()
        waitFor { ride(rideId).rating != null }
        val stored = ride(rideId).rating!!
        assertEquals(listOf(4, 4, "Smooth ride"), listOf(stored.rideRating, stored.driverRating, stored.comment))
        // Sent, the rating screen closes back to the ride
        waitFor { StartScreen.currentScreen(activity) is RideStatusFragment }
    }

    @Test
    fun aRideIsCancelledFromItsOwnScreenOnceConfirmedAndKeptOtherwise() {
        val activity = StartScreen.start().get()
        val rideId = bookedRide(ApiLocation(50.94, 6.96, "Opera"))
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        val screen = openFromMyRides(activity, "Opera")
        assertTrue(screen.isResumed)
        val presenter = presenterOf(screen, rideId, true)
        presenter.header(activity, "Your ride is on its way")
        val asked = presenter.closeSheet.test()
        val showCancelDialog = RideStatusFragment::class.java.getDeclaredMethod("showCancelDialog").apply { isAccessible = true }

        // The footer's "Cancel ride" asks first; "No, keep it" keeps the ride and the screen
        presenter.cancel()
        asked.awaitValues(1)
        showCancelDialog.invoke(screen)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartScreen.idle(1500)
        assertEquals("driver_accepted", ride(rideId).state.name.lowercase())
        assertEquals(screen, StartScreen.currentScreen(activity))

        // "Yes, cancel" cancels it on the server, and the screen shows it cancelled
        presenter.cancel()
        showCancelDialog.invoke(screen)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { ride(rideId).state.name.lowercase() == "cancelled" }
        presenter.header(activity, "Ride cancelled")

        // The footer's "Details" opens the ride's invoice
        screen.navigator.navigateTo(DetailsAction(rideId))
        waitFor { StartScreen.currentScreen(activity).javaClass.simpleName == "InvoiceFragment" }
    }

    @Test
    fun aCancelTheServerRefusesIsShown() {
        val activity = StartScreen.start().get()
        val rideId = bookedRide(ApiLocation(50.94, 6.96, "Museum"))
        StartScreen.server.advanceRide(rideId, "picked_up")
        val screen = openFromMyRides(activity, "Museum")
        val presenter = presenterOf(screen, rideId, true)
        presenter.header(activity, "On your way")
        val messages = presenter.snackbar.test()

        presenter.cancelRide()

        assertEquals("the ride is picked_up", messages.awaitValues(1).values().single().resolve(activity).toString())
        assertEquals("picked_up", ride(rideId).state.name.lowercase())
    }

    @Test
    fun aBookedRideWaitingForItsDriverLoadsUntilADriverHasIt() {
        val activity = StartScreen.start().get()
        val rideId = StartScreen.bookOnMap(activity)
        val screen = StartScreen.currentScreen(activity) as RideStatusFragment
        val presenter = presenterOf(screen, rideId, false)
        val loading = presenter.progressVisible.test()
        StartScreen.idle(6000)
        assertEquals(listOf(true), loading.values())

        StartScreen.server.advanceRide(rideId, "driver_accepted")
        presenter.header(activity, "Your ride is on its way")
    }

    @Test
    fun aStopAtAStationOpensTheStationsDetailsWhenItsMarkerIsTapped() {
        val activity = StartScreen.start().get()
        // A ride from the cathedral's station, as a station picked on the booking map names it
        val rideId = bookedRide(ApiLocation(50.9413, 6.9583, locationName = "Cathedral", stationId = "venue-dom"))
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        val screen = openFromMyRides(activity, "Cathedral")
        val presenter = presenterOf(screen, rideId, true)
        presenter.header(activity, "Your ride is on its way")
        val details = presenter.stationDetails.test()

        // The map's pickup marker, tapped; the dropoff is at no station and opens nothing
        presenter.onDropoffFocused()
        presenter.onPickupFocused()

        waitFor { details.values().isNotEmpty() }
        val (station, title, schedules) = details.values().single()
        assertEquals(listOf("venue-dom", "Cathedral", true), listOf(station.id, station.name, schedules))
        // The screen goes on to the station as it binds the selection
        screen.navigator.navigateTo(StationDetailsScreen(station, title.resolve(activity), rideId, schedules))
        waitFor { StartScreen.currentScreen(activity) is StationDetailsFragment }
        assertTrue(StartScreen.visibleTexts(activity).contains("Cathedral"))
        assertEquals(1, details.values().size)
    }

    @Test
    fun aTicketBoughtInTheShopForTheRideIsShownAsIssued() {
        val activity = StartScreen.start().get()
        val rideId = bookedRide(ApiLocation(50.94, 6.96, "Theatre"))
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        val screen = openFromMyRides(activity, "Theatre")
        val presenter = presenterOf(screen, rideId, true)
        presenter.header(activity, "Your ride is on its way")
        val messages = presenter.snackbar.test()
        val service = UserModule.instance().backendService()
        val voucher = runBlocking {
            val card = (service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token") as ApiResult.Success).value
            val request = ApiPurchaseTicketingProductRequest(rideId, emptyList(), emptyList(), ApiPaymentMethodRequest(PaymentMethodData.STRIPE, card.id), null)
            (service.purchaseProduct("ticket-day", request) as ApiResult.Success).value
        }

        // The ticket shop hands the bought ticket back to the ride's screen
        screen.parentFragmentManager.setFragmentResult("ticket-shop-result-bundle", bundleOf("ticket-shop-ticketid" to voucher.id))

        waitFor { messages.values().isNotEmpty() }
        assertEquals("Your voucher has been issued.", messages.values().single().resolve(activity).toString())
    }
}
