package ixvilin.list

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import app.di.provision.UserModule
import com.dormeria.StartScreen
import com.dormeria.clickable
import com.dormeria.texts
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import passenger.api.ApiResult
import paymentdata.PaymentMethodData

/** The booked rides' tests: a user with rides on the server replacement, and the list as the drawer opens it. */
internal object BookedRides {

    /** Starts the app for a new user of [phone], who has booked a ride from each place of [from] to the harbour (the last one newest). */
    fun startWithRides(phone: String, vararg from: String): Pair<MainActivity, List<String>> {
        // The session outlives the app's own start-up calls; the activity is closed after the test.
        StartScreen.signIn(phone)
        val activity = StartScreen.launch().get()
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
        // The list has loaded: it shows rides, or the entry to the past ones.
        StartScreen.idleUntil {
            StartScreen.visibleTexts(activity).last() == "[screen] BookingListFragment" &&
                runCatching { screenRoot(activity).let { root -> root.texts().any { it.endsWith("→ Harbour") } || root.clickable("Past rides") != null } }.getOrDefault(false)
        }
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
