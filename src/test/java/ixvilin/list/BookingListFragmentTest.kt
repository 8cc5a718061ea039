package ixvilin.list

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import paymentdata.PaymentMethodData

@RunWith(RobolectricTestRunner::class)
class BookingListFragmentTest : AppTest() {
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    /** Leaves Compose's shared main dispatcher with no frame pending, which would stall later tests. */
    @org.junit.After
    fun idleMainLooper() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun myRidesShowsTheRideBookedOnTheServer() {
        val activity = StartScreen.start().get()
        runBlocking {
            val service = UserModule.instance().backendService()
            val card = (service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token") as ApiResult.Success).value
            val request = ApiRideRequest("product-city", listOf(ApiZalnoTroRequest("adult")), emptyList(), ApiLocation(50.94, 6.96, "Cathedral"), ApiLocation(50.93, 6.98, "Harbour"))
            val ride = (service.createRide(request) as ApiResult.Success).value
            service.createBooking(ride.id, ApiBookingRequest(ride.version, null, ApiPaymentMethodRequest(PaymentMethodData.STRIPE, card.id), null))
        }
        StartScreen.openEntry(activity, "My rides")
        StartScreen.idle(1500)

        assertEquals("[screen] BookingListFragment", StartScreen.visibleTexts(activity).last())
        val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.last()
        val root = (screen.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        // A device lays out the rows Compose added at its next draw; Robolectric draws nothing.
        root.measureAndLayoutForTest()
        val texts = root.semanticsOwner.unmergedRootSemanticsNode.texts()
        assertTrue(texts.toString(), "Cathedral → Harbour" in texts)
    }
}
