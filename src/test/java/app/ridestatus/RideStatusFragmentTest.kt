package app.ridestatus

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di.provision.UserModule
import app.markers.MarkerType
import app.rating.RatingFragment
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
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
import org.robolectric.annotation.Config
import passenger.api.ApiResult
import paymentdata.PaymentMethodData
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiPurchaseTicketingProductRequest
import androidx.core.os.bundleOf
import ride.stations.details.StationDetailsFragment
import java.util.concurrent.TimeUnit
import java.util.concurrent.CopyOnWriteArrayList
import app.rating.RatingBarData
import app.rating.RatingCriteriaAction
import app.rating.RatingPresenter
import app.rating.RatingSubmitter
import models.RatingArgs

/** The ride status screen, driven through its own views, footer, dialogs and map as a user does. */
@RunWith(RobolectricTestRunner::class)
class RideStatusFragmentTest : AppTest() {

    private fun ride(rideId: String): ApiRideResponse =
        runBlocking { (UserModule.instance().backendService().getRide(rideId) as ApiResult.Success).value }

    private fun presenterOf(fragment: RideStatusFragment, rideId: String, fromList: Boolean) =
        ViewModelProvider(fragment, AppComponent.get().viewModelFactory)
            .get(RideDetailsProvider::class.java)
            .getPresenter(rideId, fromList)

    private fun waitFor(condition: () -> Boolean) {
        repeat(120) { if (!condition()) StartScreen.idle(250) }
        assertTrue(condition())
    }

    /** A ride booked on the map, which the booking opens followed live, once a driver has it: its id and screen. */
    private fun bookedOnTheMap(activity: MainActivity): Pair<String, RideStatusFragment> {
        val rideId = StartScreen.bookOnMap(activity)
        val screen = StartScreen.currentScreen(activity) as RideStatusFragment
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        screen.awaitHeader("Your ride is on its way")
        return rideId to screen
    }

    @Test
    fun aRideBookedOnTheMapIsFollowedLiveWithItsVehicleUntilDroppedOff() {
        val activity = StartScreen.start().get()
        val (rideId, screen) = bookedOnTheMap(activity)
        val presenter = presenterOf(screen, rideId, false)
        // The vehicle's position, as the ride's position database holds it, coming towards the pickup
        assertEquals(ride(rideId).origin.lat + 0.005, presenter.vehicle.timeout(30, TimeUnit.SECONDS).blockingFirst().first.lat, 1e-6)

        StartScreen.server.advanceRide(rideId, "dropped_off")
        presenter.headerText.map { it.resolve(activity) }.filter { it == "Ride completed" }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        assertEquals(50.93, presenter.vehicle.filter { it.first.lat < 50.94 }.timeout(30, TimeUnit.SECONDS).blockingFirst().first.lat, 1e-6)
    }

    @Test
    fun aRideBookedOnTheMapAsksForItsRatingOnceDroppedOffAndTheRatingReachesTheServer() {
        val activity = StartScreen.start().get()
        val (rideId, _) = bookedOnTheMap(activity)
        StartScreen.server.advanceRide(rideId, "dropped_off")

        // Dropped off at the door (no dropoff stop), the ride asks for its rating, which the screen opens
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
    fun aRatingWhoseSendingIsInterruptedSendsItsCommentAgainOnTheRetry() {
        val sent = CopyOnWriteArrayList<String?>()
        val submitter = object : RatingSubmitter {
            override suspend fun submit(rideId: String, rating: Int, ratings: List<RatingBarData>, comment: String?): RatingSubmitter.SubmitResult {
                sent += comment
                return if (sent.size == 1) RatingSubmitter.SubmitResult.Interrupt else RatingSubmitter.SubmitResult.Success
            }
        }
        // No such ride: its criteria don't load, and the rating is the comment alone
        val rating = RatingPresenter(RatingCriteriaAction(UserModule.instance().backendService()), submitter, RatingArgs("no-ride"))
        val shown = rating.visibleState.test()
        val items = rating.resultState.test()
        waitFor { items.values().isNotEmpty() }
        rating.onCommentChanged("Smooth ride")
        rating.onSubmitClicked()
        // Interrupted, the screen is editable again, and submitting again sends the comment once more
        waitFor { sent.size == 1 && shown.values() == listOf(true, false, true) }
        rating.onSubmitClicked()
        waitFor { sent.size == 2 }
        assertEquals(listOf("Smooth ride", "Smooth ride"), sent)
    }

    @Test
    fun aRideIsCancelledFromItsOwnScreenOnceConfirmedAndKeptOtherwise() {
        val activity = StartScreen.start().get()
        val rideId = bookedRide(ApiLocation(50.94, 6.96, "Opera"))
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        val screen = openFromMyRides(activity, "Opera")
        screen.awaitHeader("Your ride is on its way")

        // The footer's "Cancel ride" asks first; "No, keep it" keeps the ride and the screen
        screen.tapFooter("Cancel ride")
        val asked = tapDialog("No, keep it")
        waitFor { !asked.isShowing }
        // A cancel sent would have reached the server by now
        StartScreen.idle(1500)
        assertEquals("driver_accepted", ride(rideId).state.name.lowercase())
        assertEquals(screen, StartScreen.currentScreen(activity))

        // "Yes, cancel" cancels it on the server, and the screen shows it cancelled
        screen.tapFooter("Cancel ride")
        tapDialog("Yes, cancel")
        waitFor { ride(rideId).state.name.lowercase() == "cancelled" }
        screen.awaitHeader("Ride cancelled")

        // The footer's "Details" opens the ride's invoice
        screen.tapFooter("Details")
        waitFor { StartScreen.currentScreen(activity).javaClass.simpleName == "InvoiceFragment" }
    }

    @Test
    fun aCancelTheServerRefusesIsShown() {
        val activity = StartScreen.start().get()
        val rideId = bookedRide(ApiLocation(50.94, 6.96, "Museum"))
        StartScreen.server.advanceRide(rideId, "picked_up")
        val screen = openFromMyRides(activity, "Museum")
        screen.awaitHeader("On your way")

        screen.tapFooter("Cancel ride")
        tapDialog("Yes, cancel")

        waitFor { StartScreen.visibleTexts(activity).contains("the ride is picked_up") }
        assertEquals("picked_up", ride(rideId).state.name.lowercase())
    }

    @Test
    fun aBookedRideWaitingForItsDriverLoadsUntilADriverHasIt() {
        val activity = StartScreen.start().get()
        val rideId = StartScreen.bookOnMap(activity)
        val screen = StartScreen.currentScreen(activity) as RideStatusFragment
        StartScreen.idle(6000)
        assertEquals(View.VISIBLE, screen.binding.progressView.visibility)

        StartScreen.server.advanceRide(rideId, "driver_accepted")
        screen.awaitHeader("Your ride is on its way")
        assertEquals(View.GONE, screen.binding.progressView.visibility)
    }

    // A phone's screen: the sheet leaves the map room to fit the ride's ends whenever they load.
    // On Robolectric's default 470 dp the fit may come after the sheet has grown, and the vehicle hides the pickup.
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun aStopAtAStationOpensTheStationsDetailsWhenItsMarkerIsTapped() {
        val activity = StartScreen.start().get()
        // A ride from the cathedral's station, as a station picked on the booking map names it
        val rideId = bookedRide(ApiLocation(50.9413, 6.9583, locationName = "Cathedral", stationId = "venue-dom"))
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        val screen = openFromMyRides(activity, "Cathedral")
        screen.awaitHeader("Your ride is on its way")

        // The map's pickup marker, tapped, opens its station
        screen.tapMarker(MarkerType.PICKUP)

        waitFor { StartScreen.currentScreen(activity) is StationDetailsFragment }
        assertTrue(StartScreen.visibleTexts(activity).contains("Cathedral"))
    }

    @Test
    fun aTicketBoughtInTheShopForTheRideIsShownAsIssued() {
        val activity = StartScreen.start().get()
        val rideId = bookedRide(ApiLocation(50.94, 6.96, "Theatre"))
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        val screen = openFromMyRides(activity, "Theatre")
        screen.awaitHeader("Your ride is on its way")
        val messages = presenterOf(screen, rideId, true).snackbar.test()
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
