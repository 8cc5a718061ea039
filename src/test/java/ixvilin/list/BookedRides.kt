package ixvilin.list

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import app.di.provision.UserModule
import com.dormeria.StartScreen
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import passenger.api.ApiResult
import paymentdata.PaymentMethodData

/** The booked rides' tests: a user with rides on the server replacement, and the list as the drawer opens it. */
internal object BookedRides {

    /** Starts the app for a new user of [phone], who has booked a ride from each place of [from] to the harbour (the last one newest). */
    fun startWithRides(phone: String, vararg from: String): Pair<MainActivity, List<String>> {
        // The app's own start-up calls are answered before the user signs in.
        StartScreen.idle(2500)
        StartScreen.signUp(phone)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The workflow host shows the first workflow two seconds after it is bound.
        StartScreen.idle(2500)
        val rideIds = runBlocking {
            val service = UserModule.instance().backendService()
            val card = (service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token") as ApiResult.Success).value
            from.map { place ->
                val request = ApiRideRequest("product-city", listOf(ApiZalnoTroRequest("adult")), emptyList(), ApiLocation(50.94, 6.96, place), ApiLocation(50.93, 6.98, "Harbour"))
                val ride = (service.createRide(request) as ApiResult.Success).value
                service.createBooking(ride.id, ApiBookingRequest(ride.version, null, ApiPaymentMethodRequest(PaymentMethodData.STRIPE, card.id), null))
                ride.id
            }
        }
        return activity to rideIds
    }

    fun openMyRides(activity: MainActivity) {
        StartScreen.openEntry(activity, "My rides")
        StartScreen.idle(1500)
        assertEquals("[screen] BookingListFragment", StartScreen.visibleTexts(activity).last())
    }

    /** The semantics of the workflow's Compose screen, laid out as a device's next draw would (Robolectric draws nothing). */
    @OptIn(ExperimentalComposeUiApi::class)
    fun screenRoot(activity: MainActivity): SemanticsNode {
        val root = (StartScreen.currentScreen(activity).requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        root.measureAndLayoutForTest()
        return root.semanticsOwner.unmergedRootSemanticsNode
    }

    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
}
