package com.dormeria

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di.provision.UserModule
import app.map.RideCreationFragment
import app.ride.home.HomeScreenViewModel
import com.dormeria.feature.ride.creation.StartData
import com.dormeria.feature.ride.creation.StartDataViewModelFactory
import com.google.android.gms.maps.model.LatLng
import com.dormeria.StartScreen.Companion.idle
import com.dormeria.StartScreen.Companion.start
import com.dormeria.feature.ride.creation.databinding.FragmentRideCreationBinding
import com.dormeria.lib.api.models.ApiCancellationRequest
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.ui.screens.main.MainActivity
import com.google.android.material.timepicker.MaterialTimePicker
import ixvilin.list.BookedRides
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult
import search.SearchFragment
import viewport.MapViewport

/**
 * Booking on the map to its end, beyond the ride now that StartTest books: a series, a declined payment, and cancelling the created ride.
 * The App keeps the bootstrap it loads first, so a product's settings are given to the server before a class's first App.
 */
@OptIn(ExperimentalComposeUiApi::class)
abstract class Bookings : AppTest() {

    @After
    fun nothingHeld() {
        StartScreen.server.rideLookupsHeld = false
        StartScreen.server.searchesHeld = false
    }

    protected fun createdRide(): ApiRideResponse =
        runBlocking { (UserModule.instance().backendService().getRides("current", 1, 1) as ApiResult.Success).value.first() }

    /** Waits until the server holds the ride [rideId] cancelled. */

    protected fun awaitCancelled(rideId: String) {
        fun state() = runBlocking { (UserModule.instance().backendService().getRide(rideId) as ApiResult.Success).value.state }
        StartScreen.idleUntil { state() == apimodel.RideState.CANCELLED }
        assertEquals(apimodel.RideState.CANCELLED, state())
    }

    /** The booking map's button [button], once the map shows it. */

    protected fun mapButton(activity: MainActivity, button: FragmentRideCreationBinding.() -> View): View {
        StartScreen.idleUntil { (StartScreen.currentScreen(activity) as RideCreationFragment).binding.button().isShown }
        return (StartScreen.currentScreen(activity) as RideCreationFragment).binding.button()
    }

    /** The created ride's payment sheet, once the map shows it; its composed content's root as it is now. */

    protected fun toPayment(activity: MainActivity): () -> SemanticsNode {
        val root = StartScreen.sheetRoot(activity, R.id.composeSheetContent)
        StartScreen.idleUntil { root().clickables().size >= 2 }
        return root
    }

    /** Taps the sheet's Book button, once the sheet shows it enabled. */

    protected fun book(payment: () -> SemanticsNode) {
        fun button() = payment().clickables().firstOrNull { node -> node.texts().any { it.startsWith("Book") } }
        StartScreen.idleUntil { button()?.let { it.config.getOrNull(SemanticsProperties.Disabled) == null } == true }
        button()!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Picks [method] in the methods the sheet's payment header offers, once the picker lists it; returns when the header shows it. */

    protected fun pick(payment: () -> SemanticsNode, method: String) {
        val before = ShadowDialog.getLatestDialog()
        payment().clickables().first().config[SemanticsActions.OnClick].action!!.invoke()
        var picker: AlertDialog? = null
        fun item() = picker?.listView?.adapter?.let { items -> (0 until items.count).firstOrNull { items.getItem(it).toString().contains(method) } }
        StartScreen.idleUntil { picker = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== before && it.isShowing }; item() != null }
        val list = picker!!.listView
        val item = item() ?: error("\"$method\" not offered: " + (0 until list.adapter.count).map { list.adapter.getItem(it) })
        list.performItemClick(list.adapter.getView(item, null, list), item, item.toLong())
        StartScreen.idleUntil { payment().clickables().first().texts().any { it.contains(method) } }
    }
}

@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class BookingTest : Bookings() {

    @Test
    fun theMapsProductButtonOpensTheProductSelectionWhoseCloseButtonGoesOnWithTheProduct() {
        val activity = start().get()
        StartScreen.sheetView<View>(activity, R.id.label)
        mapButton(activity) { productSelectionButton }.performClick()
        val root = StartScreen.sheetRoot(activity, R.id.compose_view)
        StartScreen.idleUntil { root().clickables().size == 2 }
        // The sheet names the booking's product; its close button (the first commit's icon) goes on with it (asked for now, from the pickup taken: the destination again).
        assertTrue("City shuttle" in root().texts())
        root().clickables().first { it.texts().isEmpty() }.config[SemanticsActions.OnClick].action!!.invoke()
        val arrival = activity.getString(app.di4.StringResIds.arrivalLounge)
        StartScreen.sheetView<android.widget.TextView>(activity, R.id.title) { it.text.toString() == arrival }
    }

    @Test
    fun aDeclinedPaymentShowsTheServersMessageAndLeavesTheRideUnbooked() {
        val activity = start().get()
        val api = UserModule.instance().backendService()
        val card = runBlocking { (api.createPaymentMethod(paymentdata.PaymentMethodData.STRIPE, "card-4242") as ApiResult.Success).value }
        StartScreen.server.declinePayments(card.id!!)
        StartScreen.toOptionsSheet(activity).tap("Continue")
        val payment = toPayment(activity)
        pick(payment, "4242")
        book(payment)
        // The map's snackbar tells the server's message.
        val message = "Your payment was declined. Please choose another payment method."
        StartScreen.idleUntil { message in StartScreen.visibleTexts(activity) }
        assertTrue(StartScreen.visibleTexts(activity).toString(), message in StartScreen.visibleTexts(activity))
        val ride = createdRide()
        assertEquals(apimodel.RideState.OFFERED, ride.state)
    }

    @Test
    fun aPastRidesEndListedBeforeTypingInTheDestinationsSearchIsTheDestinationItsRowPicks() {
        val activity = start().get()
        // A cancelled ride of the user's to a place the server knows by its name alone, as the map books a searched place.
        val api = UserModule.instance().backendService()
        val ride = runBlocking { (api.getRide(StartScreen.createRide(ApiLocation(50.94, 6.95, locationName = "Dom"))) as ApiResult.Success).value }
        runBlocking { api.cancelRide(ride.id, ApiCancellationRequest(ride.version)) }
        StartScreen.toDestinationSearch(activity)
        val compose = ((StartScreen.currentScreen(activity) as SearchFragment).view as ViewGroup).getChildAt(0) as ViewRootForTest
        fun root() = compose.run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode }
        // The past rides load after the search shows; its list then shows the ride's end, whose row puts it in the map's destination field.
        StartScreen.idleUntil { root().clickable("Dom") != null }
        root().clickable("Dom")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.sheetView<android.widget.TextView>(activity, R.id.label) { it.text.toString() == "Dom" }
    }

    @Test
    fun theMapsBackButtonFromTheCreatedRidesPaymentCancelsTheRideAndGoesBackToTheOptions() {
        val activity = start().get()
        StartScreen.toOptionsSheet(activity).tap("Continue")
        toPayment(activity)
        val ride = createdRide()
        mapButton(activity) { backButton }.performClick()
        awaitCancelled(ride.id)
        assertTrue(StartScreen.optionsSheet(activity).root().clickable("Continue") != null)
    }

    @Test
    fun theMapsBackButtonFromTheArrivalLoungeLeavesTheDepartureLoungeWhoseDraggedPickupIsBooked() {
        val activity = start().get()
        fun lounge(title: Int) = StartScreen.sheetView<android.widget.TextView>(activity, R.id.title) { it.text.toString() == activity.getString(title) }
        lounge(app.di4.StringResIds.arrivalLounge)
        mapButton(activity) { backButton }.performClick()
        // The departure lounge stays, with the menu button in place of back: back has no earlier step there.
        mapButton(activity) { menuButton }
        lounge(app.di4.StringResIds.departureLounge)
        // A finger drags the map; the camera's rest reaches the map's state (its viewport), and the pickup with it.
        val fragment = StartScreen.currentScreen(activity) as RideCreationFragment
        val view = fragment.binding.mapView
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500f, 800f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 300f, 600f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 300f, 600f, 0))
        var target: LatLng? = null
        view.getMapAsync { target = it.cameraPosition.target }
        val map = ViewModelProvider(fragment, StartDataViewModelFactory(StartData()))[HomeScreenViewModel::class.java].mapViewModel
        fun rest() = (runBlocking { map.mapViewport().first() } as? MapViewport.Position)?.let { LatLng(it.lat, it.lng) }
        StartScreen.idleUntil { target != null && rest() == target }
        // The header confirms it: the arrival lounge follows, and the ride booked from there starts at the new pickup.
        StartScreen.sheetView<View>(activity, R.id.header) { it.isEnabled }.performClick()
        lounge(app.di4.StringResIds.arrivalLounge)
        val ride = runBlocking { (UserModule.instance().backendService().getRide(StartScreen.bookOnMap(activity)) as ApiResult.Success).value }
        assertEquals(listOf(target!!.latitude, target!!.longitude), listOf(ride.origin.lat, ride.origin.lng))
    }
}

/** A product that offers several booking solutions. */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class SeveralSolutionsBookingTest : Bookings() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun offerSeveralSolutions() = StartScreen.server.setMultipleBookingSolutions("product-city", true)

        @JvmStatic
        @AfterClass
        fun offerOneSolution() = StartScreen.server.setMultipleBookingSolutions("product-city", false)
    }

    @Test
    fun aProductWithSeveralSolutionsShowsTheCreatedRidesOffersAndBooksThePickedOne() {
        val activity = start().get()
        StartScreen.toOptionsSheet(activity).tap("Continue")
        // The created ride's first update brings the solutions the server offers: the offers sheet lists them.
        val list = StartScreen.sheetView<RecyclerView>(activity, R.id.offers_list)
        StartScreen.idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // The later one, picked, goes on to its payment; Cash books the ride with that solution.
        list.getChildAt(1).performClick()
        val payment = toPayment(activity)
        pick(payment, "Cash")
        book(payment)
        val ride = createdRide()
        StartScreen.idleUntil { StartScreen.server.bookedSolution(ride.id) != null }
        assertEquals("solution-${ride.id}-2", StartScreen.server.bookedSolution(ride.id))
    }

    @Test
    fun theMapsBackButtonFromTheCreatedRidesOffersCancelsTheRide() {
        val activity = start().get()
        StartScreen.toOptionsSheet(activity).tap("Continue")
        StartScreen.sheetView<View>(activity, R.id.offers_list)
        val ride = createdRide()
        mapButton(activity) { backButton }.performClick()
        awaitCancelled(ride.id)
    }

    @Test
    fun theOffersCancelWhileTheCreatedRideIsLoadingCancelsItOnceItsFirstUpdateComes() {
        StartScreen.server.rideLookupsHeld = true
        val activity = start().get()
        StartScreen.toOptionsSheet(activity).tap("Continue")
        // No update has come yet: the sheet still loads, and its Cancel asks for the search to stop.
        val progress = StartScreen.sheetView<ViewGroup>(activity, R.id.progress)
        fun cancel() = (0 until progress.childCount).map { progress.getChildAt(it) }.firstOrNull { it is android.widget.Button && it.text == "Cancel" && it.isShown }
        StartScreen.idleUntil { cancel() != null }
        cancel()!!.performClick()
        idle(500)
        StartScreen.server.rideLookupsHeld = false
        val ride = createdRide()
        awaitCancelled(ride.id)
        assertTrue(StartScreen.optionsSheet(activity).root().clickable("Continue") != null)
    }

    @Test
    fun theOffersCancelOnceTheSearchHasOfferedSolutionsCancelsTheRide() {
        StartScreen.server.searchesHeld = true
        val activity = start().get()
        StartScreen.toOptionsSheet(activity).tap("Continue")
        // The server still searches, and lists the solutions found so far beside the search's Cancel.
        val list = StartScreen.sheetView<RecyclerView>(activity, R.id.offers_list)
        StartScreen.idleUntil { list.adapter!!.itemCount == 2 }
        val progress = StartScreen.sheetView<ViewGroup>(activity, R.id.progress)
        val cancel = (0 until progress.childCount).map { progress.getChildAt(it) }.first { it is android.widget.Button && it.text == "Cancel" }
        assertTrue(list.adapter!!.itemCount == 2 && cancel.isShown)
        val ride = createdRide()
        cancel.performClick()
        awaitCancelled(ride.id)
    }

    /** The ride the booking created last, as the server holds it. */
}

/** A product booked ahead, in series too. */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class RideSeriesBookingTest : Bookings() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun offerPrebooking() = StartScreen.server.setPrebooking("product-city", 900..30 * 86400, serialBooking = true)

        @JvmStatic
        @AfterClass
        fun offerNowOnly() = StartScreen.server.setPrebooking("product-city", null)
    }

    @Test
    fun aRideBookedForALaterDateAndTimeWithAFurtherDateIsBookedAsASeriesAtThatTime() {
        // Two days ahead at 9:35 in the product's zone, and three days later again: within the product's 30 days.
        val zone = ZoneId.of("Europe/Berlin")
        val date = LocalDate.now(zone).plusDays(2)
        val further = date.plusDays(3)
        val pickup = date.atTime(9, 35).atZone(zone).toInstant()
        val activity = start().get()
        val options = StartScreen.toOptionsSheet(activity)
        // The options sheet's time ("Now") leads back to the time, where Later opens the date and time sheet.
        options.tap("Now")
        StartScreen.sheetView<View>(activity, R.id.requestlater).performClick()
        val time = StartScreen.sheetRoot(activity, R.id.prebooking_time_selection_compose)
        StartScreen.idleUntil { runCatching { time().clickables().size > 2 }.getOrDefault(false) }
        // The date row opens the date picker, the time row the clock, switched to its keyboard.
        time().clickables()[0].config[SemanticsActions.OnClick].action!!.invoke()
        pickDay(options.map, "dateSelectionPopup", date)
        time().clickables()[1].config[SemanticsActions.OnClick].action!!.invoke()
        fun clock() = options.map.childFragmentManager.fragments.lastOrNull { it is MaterialTimePicker && it.dialog?.isShowing == true } as DialogFragment?
        StartScreen.idleUntil { clock() != null }
        val window = clock()!!.requireDialog().window!!.decorView
        fun view(name: String): View? = window.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))
        fun View.edits(): List<EditText> = if (this is EditText) listOf(this) else (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).edits() } }.orEmpty()
        view("material_timepicker_mode_button")!!.performClick()
        StartScreen.idleUntil { view("material_minute_text_input")?.edits()?.isNotEmpty() == true }
        view("material_hour_text_input")!!.edits().first().setText("9")
        view("material_minute_text_input")!!.edits().first().setText("35")
        // The clock and the keyboard each hold a period toggle: the keyboard's is the one shown.
        fun View.shown(id: Int): List<View> = listOfNotNull(takeIf { it.id == id && it.isShown }) +
            (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).shown(id) } }.orEmpty()
        window.shown(activity.resources.getIdentifier("material_clock_period_am_button", "id", activity.packageName)).forEach { it.performClick() }
        view("material_timepicker_ok_button")!!.performClick()
        // The series switch, then its description, which opens the dates to repeat the ride on.
        time().clickables()[2].config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
        time().clickables().last().config[SemanticsActions.OnClick].action!!.invoke()
        pickDay(options.map, "datesPicker", further)
        idle(500)
        StartScreen.sheetView<View>(activity, R.id.time_selection_confirm).performClick()
        // The time confirmed, the inquiries lead on to the options again: Continue creates the ride, Book books it and its series.
        StartScreen.optionsSheet(activity).tap("Continue")
        val payment = toPayment(activity)
        pick(payment, "Cash")
        book(payment)
        val api = UserModule.instance().backendService()
        var ride: ApiRideResponse? = null
        // The ride is booked, then its series is created with the further date.
        StartScreen.idleUntil(40) { ride = runBlocking { (api.getRides("current", 1, 10) as ApiResult.Success).value.firstOrNull { it.rideSeriesId != null } }; ride != null }
        val series = runBlocking { (api.getRideSeries(ride!!.rideSeriesId!!) as ApiResult.Success).value }
        assertEquals(2, series.rides.size)
        assertEquals(listOf(apimodel.RideState.PASSENGER_ACCEPTED, apimodel.RideState.PASSENGER_ACCEPTED), series.rides.map { it.ride?.state })
        assertEquals(listOf(date, further), series.rides.map { it.date })
        // Each is picked up on its date at the time of day picked (the server's, in UTC), booked ahead.
        val timeOfDay = pickup.atZone(ZoneOffset.UTC).toLocalTime()
        assertEquals(listOf(pickup, further.atTime(timeOfDay).toInstant(ZoneOffset.UTC)), series.rides.map { it.ride?.pickup?.time })
        assertEquals(listOf(true, true), series.rides.map { it.ride?.prebooked })
        // The booked series is told the user as a notice (RideSeriesNotice): how many of its rides were booked.
        val root = activity.binding.rootCoordinatorLayout
        fun View.compose(): ViewRootForTest? = this as? ViewRootForTest
            ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).compose() } }
        fun notices() = (0 until root.childCount).map(root::getChildAt).filter { it.javaClass.name.contains("Snackbar") }
            .mapNotNull { it.compose() }.flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.unmergedRootSemanticsNode.texts() }
        StartScreen.idleUntil { "Your ride series of 2 rides has been booked." in notices() }
        assertTrue("Your ride series of 2 rides has been booked." in notices())
        // My rides lists the series' rides by their dates.
        val day = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
        StartScreen.openEntry(activity, "My rides")
        StartScreen.idleUntil { runCatching { day in BookedRides.screenRoot(activity).texts() }.getOrDefault(false) }
        assertTrue(day in BookedRides.screenRoot(activity).texts())
    }

    /** Picks [day] in the date picker [map] shows as [tag], once it shows: the next month first where the day lies in it, then the day and the picker's confirm button. */
    private fun pickDay(map: RideCreationFragment, tag: String, day: LocalDate) {
        fun picker() = map.childFragmentManager.findFragmentByTag(tag) as DialogFragment?
        StartScreen.idleUntil { picker()?.dialog?.isShowing == true }
        val window = picker()!!.requireDialog().window!!.decorView
        val millis = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        fun grids(view: View): List<AdapterView<*>> = when (view) {
            is AdapterView<*> -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { grids(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Robolectric draws nothing: the picker is laid out as a device's next draw would.
        fun grid(): AdapterView<*>? {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            window.layout(0, 0, 1080, 1920)
            return grids(window).firstOrNull { g -> (0 until g.adapter.count).any { g.adapter.getItem(it) == millis } }
        }
        fun id(name: String) = map.resources.getIdentifier(name, "id", map.requireContext().packageName)
        if (grid() == null) window.findViewById<View>(id("month_navigation_next"))!!.performClick()
        StartScreen.idleUntil { grid() != null }
        val grid = grid()!!
        val cell = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == millis }
        grid.performItemClick(grid.getChildAt(cell - grid.firstVisiblePosition), cell, grid.adapter.getItemId(cell))
        window.findViewById<View>(id("confirm_button"))!!.performClick()
    }
}
