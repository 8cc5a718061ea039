package ixvilin.list

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import apimodel.RideState
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import com.dormeria.texts
import com.dormeria.ui.screens.main.MainActivity
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult
import paymentdata.PaymentMethodData

@RunWith(RobolectricTestRunner::class)
class BookingListFragmentTest : AppTest() {

    /** Leaves Compose's shared main dispatcher with no frame pending, which would stall later tests. */
    @org.junit.After
    fun idleMainLooper() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    /** Starts the app for a new user of [phone], who has booked a ride from each place of [from] to the harbour (the last one newest). */
    private fun startWithRides(phone: String, vararg from: String): Pair<MainActivity, List<String>> {
        // The app's own start-up calls are answered before the user signs in.
        StartScreen.idle(2500)
        StartScreen.signUp(phone)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The workflow host shows the first workflow two seconds after it is bound.
        StartScreen.idle(2500)
        val rideIds = runBlocking {
            val service = UserModule.instance().backendService()
            val card = service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token").let { (it as? ApiResult.Success)?.value ?: error("$it") }
            from.map { place ->
                val request = ApiRideRequest("product-city", listOf(ApiZalnoTroRequest("adult")), emptyList(), ApiLocation(50.94, 6.96, place), ApiLocation(50.93, 6.98, "Harbour"))
                val ride = (service.createRide(request) as ApiResult.Success).value
                service.createBooking(ride.id, ApiBookingRequest(ride.version, null, ApiPaymentMethodRequest(PaymentMethodData.STRIPE, card.id), null))
                ride.id
            }
        }
        return activity to rideIds
    }

    /** The semantics of the workflow's Compose screen, laid out as a device's next draw would (Robolectric draws nothing). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun screenRoot(activity: MainActivity): SemanticsNode {
        val root = (StartScreen.currentScreen(activity).requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        root.measureAndLayoutForTest()
        return root.semanticsOwner.unmergedRootSemanticsNode
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun openMyRides(activity: MainActivity) {
        StartScreen.openEntry(activity, "My rides")
        StartScreen.idle(1500)
        assertEquals("[screen] BookingListFragment", StartScreen.visibleTexts(activity).last())
    }

    /** Taps the menu of the row showing [title] and then the option [option] of the sheet. */
    private fun chooseOption(activity: MainActivity, title: String, option: String): List<String> {
        val row = screenRoot(activity).all().first { node -> SemanticsActions.OnClick in node.config && node.texts().firstOrNull() == title }
        row.children.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(300)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val labels = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        val index = labels.indexOf(option)
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        StartScreen.idle(2500)
        return labels
    }

    @Test
    fun myRidesShowsAllTwelveRidesBookedOnTheServerAcrossItsPages() {
        val places = (1..12).map { "Stop $it" }
        val (activity) = startWithRides("1701110012", *places.toTypedArray())
        openMyRides(activity)

        // The list's first page holds ten rides; scrolling to its end loads the next one.
        val seen = mutableSetOf<String>()
        repeat(6) {
            val root = screenRoot(activity)
            seen += root.texts()
            root.all().first { SemanticsActions.ScrollToIndex in it.config }.let { list ->
                // The end of the list: the next page's place while there is one, else the past rides.
                val end = listOf("next-page", "past-rides").maxOf { list.config[SemanticsProperties.IndexForKey](it) }
                list.config[SemanticsActions.ScrollToIndex].action!!.invoke(end)
            }
            StartScreen.idle(700)
        }
        assertEquals(places.map { "$it → Harbour" }.toSet(), seen.filter { it.endsWith("→ Harbour") }.toSet())
    }

    @Test
    fun aRideCancelledFromItsMenuIsCancelledOnceConfirmed() {
        val (activity, rides) = startWithRides("1701110013", "Cathedral")
        openMyRides(activity)

        val options = chooseOption(activity, "Cathedral → Harbour", "Cancel")
        // A booked ride can be cancelled and booked again; it has no ticket or invoice yet, only its public transport link.
        assertEquals(listOf("Cancel", "Change time", "Change", "Public transport connection", "Book the return trip", "Book again"), options)
        assertEquals("CancelRideFragment", StartScreen.currentScreen(activity).javaClass.simpleName)
        StartScreen.currentScreen(activity).requireView().findViewById<View>(R.id.cancelButton)!!.performClick()
        repeat(40) { if (ShadowDialog.getLatestDialog() !is AlertDialog || !ShadowDialog.getLatestDialog().isShowing) StartScreen.idle(250) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        fun state() = runBlocking { (UserModule.instance().backendService().getRide(rides.single()) as ApiResult.Success).value.state }
        repeat(40) { if (state() != RideState.CANCELLED) StartScreen.idle(250) }
        assertEquals(RideState.CANCELLED, state())
    }

    @Test
    fun aSeriesRowOpensTheSeriesWithItsRides() {
        val (activity, rides) = startWithRides("1701110014", "Office")
        val dates = listOf(LocalDate.now().plusDays(7), LocalDate.now().plusDays(14))
        runBlocking { UserModule.instance().backendService().createRideSeries(rides.single(), dates) }
        openMyRides(activity)

        screenRoot(activity).all().first { node -> node.texts().firstOrNull() == "Office → Harbour" && SemanticsActions.OnClick in node.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(2500)

        assertEquals("BookingSeriesDetailFragment", StartScreen.currentScreen(activity).javaClass.simpleName)
        val texts = screenRoot(activity).texts()
        assertEquals(listOf("Ride series", "Office → Harbour"), texts.take(2))
        // The booked ride and one ride a further date, each a card with its day.
        assertEquals(3, texts.count { it.contains(Regex("\\d{4}")) })
    }
}
