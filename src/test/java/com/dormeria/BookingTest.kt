package com.dormeria

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di.provision.UserModule
import app.map.MapButtonsPresenter
import app.map.RideCreationFragment
import app.map.navigations
import app.map.openPaymentInput
import app.map.snackbarMessages
import app.navigator.NavigatorProvider
import app.ride.home.HomeScreenViewModel
import binder.ViewBinder
import bottomsheet.BottomSheetContent
import com.dormeria.StartScreen.Companion.idle
import com.dormeria.StartScreen.Companion.start
import com.dormeria.feature.ride.creation.StartData
import com.dormeria.feature.ride.creation.StartDataViewModelFactory
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.ui.screens.main.MainActivity
import delegate.FragmentDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult
import ride.creation.bottomsheet.LoungeTab
import ride.creation.bottomsheet.OptionsBottomSheetBinder

/** Booking on the map to its end, beyond the ride now that StartTest books: a series, a declined payment, and cancelling the created ride. */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class BookingTest : AppTest() {

    @After
    fun nowOnly() {
        StartScreen.server.setPrebooking("product-city", null)
        StartScreen.server.setMultipleBookingSolutions("product-city", false)
        StartScreen.server.rideLookupsHeld = false
        StartScreen.server.searchesHeld = false
    }

    @Test
    fun aProductWithSeveralSolutionsShowsTheCreatedRidesOffersAndBooksThePickedOne() {
        StartScreen.server.setMultipleBookingSolutions("product-city", true)
        val activity = start().get()
        val (options, home, sheets) = optionsSheet(activity)
        options.leave("Continue")
        // The created ride's first update brings the solutions the server offers: the offers sheet lists them.
        val view = offersSheet(activity, options, sheets)
        val list = view.findViewById<RecyclerView>(R.id.offers_list)!!
        StartScreen.idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        // The later one, picked, goes on to its payment; Cash books the ride with that solution.
        list.getChildAt(1).performClick()
        (view.parent as ViewGroup).removeView(view)
        val payment = toPayment(activity, home, sheets)
        pick(payment, "Cash")
        book(payment)
        val ride = createdRide()
        StartScreen.idleUntil { StartScreen.server.bookedSolution(ride.id) != null }
        assertEquals("solution-${ride.id}-2", StartScreen.server.bookedSolution(ride.id))
    }

    @Test
    fun aRideBookedLaterWithAFurtherDateIsBookedAsASeries() {
        StartScreen.server.setPrebooking("product-city", 900..30 * 86400, serialBooking = true)
        val activity = start().get()
        val (options, home, sheets) = optionsSheet(activity)
        // The options sheet's time ("Now") leads back to the time, where Later opens the date and time sheet.
        options.leave("Now")
        StartScreen.idleUntil { sheets.last() is FragmentDelegate<*> }
        val choice = bindDelegate(activity, options.map, sheets.last())
        // The sheet opens at the earliest time the product takes, rounded up to the next full minute: a minute just
        // begun keeps that time ahead of the product's quarter of an hour while the test drives the sheet.
        while (java.time.Instant.now().epochSecond % 60 >= 20) Thread.sleep(200)
        choice.findViewById<View>(R.id.requestlater)!!.performClick()
        (choice.parent as ViewGroup).removeView(choice)
        StartScreen.idleUntil { sheets.last() is ViewBinder<*> }
        @Suppress("UNCHECKED_CAST")
        val time = sheets.last() as ViewBinder<RideCreationFragment>
        val sheet = LayoutInflater.from(activity).inflate(time.layoutId, null)
        activity.addContentView(sheet, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        time.bindView(options.map, sheet, CompositeDisposable())
        fun root(): SemanticsNode {
            val compose = sheet.findViewById<ComposeView>(R.id.prebooking_time_selection_compose)!!.getChildAt(0) as ViewRootForTest
            compose.measureAndLayoutForTest()
            return compose.semanticsOwner.unmergedRootSemanticsNode
        }
        StartScreen.idleUntil { runCatching { root().clickables().size > 2 }.getOrDefault(false) }
        // The series switch, then its description, which opens the dates to repeat the ride on.
        root().clickables()[2].config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
        root().clickables().last().config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idleUntil { (options.map.childFragmentManager.findFragmentByTag("datesPicker") as? DialogFragment)?.dialog?.isShowing == true }
        val picker = options.map.childFragmentManager.findFragmentByTag("datesPicker") as DialogFragment
        val window = picker.requireDialog().window!!.decorView
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 1080, 1920)
        // The day after the ride's first one (the earliest the product takes, a quarter of an hour ahead).
        val zone = ZoneId.of("Europe/Berlin")
        val further = java.time.Instant.now().plusSeconds(900).atZone(zone).toLocalDate().plusDays(1)
        val day = further.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        fun grids(view: View): List<AdapterView<*>> = when (view) {
            is AdapterView<*> -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { grids(view.getChildAt(it)) }
            else -> emptyList()
        }
        val grid = grids(window).first { g -> (0 until g.adapter.count).any { g.adapter.getItem(it) == day } }
        val cell = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == day }
        grid.performItemClick(grid.getChildAt(cell - grid.firstVisiblePosition), cell, grid.adapter.getItemId(cell))
        window.findViewById<View>(activity.resources.getIdentifier("confirm_button", "id", activity.packageName))!!.performClick()
        idle(500)
        sheet.findViewById<View>(R.id.time_selection_confirm)!!.performClick()
        (sheet.parent as ViewGroup).removeView(sheet)
        // The time confirmed, the inquiries lead on to the options again: Continue creates the ride, Book books it and its series.
        StartScreen.idleUntil { sheets.last() is OptionsBottomSheetBinder }
        val again = sheets.last() as OptionsBottomSheetBinder
        val view = LayoutInflater.from(activity).inflate(again.layoutId, null)
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        again.bindView(options.map, view, CompositeDisposable())
        StartScreen.idleUntil { OptionsSheet(options.map, view).root().clickable("Continue") != null }
        OptionsSheet(options.map, view).tap("Continue")
        (view.parent as ViewGroup).removeView(view)
        val payment = toPayment(activity, home, sheets)
        pick(payment, "Cash")
        book(payment)
        val api = UserModule.instance().backendService()
        var ride: ApiRideResponse? = null
        // The ride is booked, then its series is created with the further date.
        StartScreen.idleUntil(40) { ride = runBlocking { (api.getRides("current", 1, 10) as ApiResult.Success).value.firstOrNull { it.rideSeriesId != null } }; ride != null }
        val series = runBlocking { (api.getRideSeries(ride!!.rideSeriesId!!) as ApiResult.Success).value }
        assertEquals(2, series.rides.size)
        assertEquals(listOf(apimodel.RideState.PASSENGER_ACCEPTED, apimodel.RideState.PASSENGER_ACCEPTED), series.rides.map { it.ride?.state })
        assertEquals(further, series.rides.mapNotNull { it.date }.max())
        // The booked series is told the user as a notice (RideSeriesNotice): how many of its rides were booked.
        val root = activity.binding.rootCoordinatorLayout
        fun View.compose(): ViewRootForTest? = this as? ViewRootForTest
            ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).compose() } }
        fun notices() = (0 until root.childCount).map(root::getChildAt).filter { it.javaClass.name.contains("Snackbar") }
            .mapNotNull { it.compose() }.flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.unmergedRootSemanticsNode.texts() }
        StartScreen.idleUntil { "Your ride series of 2 rides has been booked." in notices() }
        assertTrue("Your ride series of 2 rides has been booked." in notices())
    }

    @Test
    fun theMapsProductButtonOpensTheProductSelectionWhoseCloseButtonGoesOnWithTheProduct() {
        val activity = start().get()
        val map = StartScreen.currentScreen(activity) as RideCreationFragment
        val home = ViewModelProvider(map, StartDataViewModelFactory(StartData()))[HomeScreenViewModel::class.java]
        val sheets = mutableListOf<Any>()
        home.bottomSheetViewModel.observeLoad().subscribe { sheets += it }
        StartScreen.idleUntil { sheets.lastOrNull() is LoungeTab }
        // Under Robolectric the Google map never loads: the buttons are bound as the fragment binds them once it has.
        MapButtonsPresenter(map, home.buttonsViewModel).bindClicks()
        map.binding.productSelectionButton.performClick()
        StartScreen.idleUntil { (sheets.last() as? BottomSheetContent<*>)?.layoutId == R.layout.fragmentbottomsheetcontent_productselection }
        @Suppress("UNCHECKED_CAST")
        val selection = sheets.last() as BottomSheetContent<RideCreationFragment>
        val view = LayoutInflater.from(activity).inflate(selection.layoutId, null)
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        selection.bindFragment(map, view, CompositeDisposable())
        val compose = view.findViewById<ComposeView>(R.id.compose_view)!!.getChildAt(0) as ViewRootForTest
        fun root(): SemanticsNode { compose.measureAndLayoutForTest(); return compose.semanticsOwner.unmergedRootSemanticsNode }
        StartScreen.idleUntil { root().clickables().size == 2 }
        // The sheet names the booking's product; its close button (the first commit's icon) goes on with it to the ride's time.
        assertTrue("City shuttle" in root().texts())
        root().clickables().first { it.texts().isEmpty() }.config[SemanticsActions.OnClick].action!!.invoke()
        (view.parent as ViewGroup).removeView(view)
        StartScreen.idleUntil { sheets.last() !== selection }
        assertTrue(sheets.last() !== selection)
    }

    @Test
    fun aDeclinedPaymentShowsTheServersMessageAndLeavesTheRideUnbooked() {
        val activity = start().get()
        val api = UserModule.instance().backendService()
        val card = runBlocking { (api.createPaymentMethod(paymentdata.PaymentMethodData.STRIPE, "card-4242") as ApiResult.Success).value }
        StartScreen.server.declinePayments(card.id!!)
        val (options, home, sheets) = optionsSheet(activity)
        // The map shows its snackbars once the Google map has loaded, so the test observes them as the fragment does then.
        val messages = mutableListOf<String>()
        home.mainViewModel.snackbarMessages().subscribe { messages += it.value.resolve(activity).toString(); it.consume() }
        options.leave("Continue")
        val payment = toPayment(activity, home, sheets)
        pick(payment, "4242")
        book(payment)
        StartScreen.idleUntil { messages.isNotEmpty() }
        assertEquals(listOf("Your payment was declined. Please choose another payment method."), messages)
        val ride = createdRide()
        assertEquals(apimodel.RideState.OFFERED, ride.state)
    }

    @Test
    fun theMapsBackButtonFromTheCreatedRidesPaymentCancelsTheRideAndGoesBackToTheOptions() {
        val activity = start().get()
        val (options, home, sheets) = optionsSheet(activity)
        options.leave("Continue")
        toPayment(activity, home, sheets)
        val ride = createdRide()
        // Under Robolectric the Google map never loads: the back button is bound as the fragment binds it once it has.
        MapButtonsPresenter(options.map, home.buttonsViewModel).bindClicks()
        options.map.binding.backButton.performClick()
        awaitCancelled(ride.id)
        StartScreen.idleUntil { sheets.last() is OptionsBottomSheetBinder }
        assertTrue(sheets.last() is OptionsBottomSheetBinder)
    }

    @Test
    fun theMapsBackButtonFromTheCreatedRidesOffersCancelsTheRide() {
        StartScreen.server.setMultipleBookingSolutions("product-city", true)
        val activity = start().get()
        val (options, home, sheets) = optionsSheet(activity)
        options.leave("Continue")
        StartScreen.idleUntil { (sheets.last() as? ViewBinder<*>)?.layoutId == R.layout.ride_options_sheet }
        val ride = createdRide()
        MapButtonsPresenter(options.map, home.buttonsViewModel).bindClicks()
        options.map.binding.backButton.performClick()
        awaitCancelled(ride.id)
    }

    @Test
    fun theOffersCancelWhileTheCreatedRideIsLoadingCancelsItOnceItsFirstUpdateComes() {
        StartScreen.server.setMultipleBookingSolutions("product-city", true)
        StartScreen.server.rideLookupsHeld = true
        val activity = start().get()
        val (options, home, sheets) = optionsSheet(activity)
        options.leave("Continue")
        val view = offersSheet(activity, options, sheets)
        // No update has come yet: the sheet still loads, and its Cancel asks for the search to stop.
        val progress = view.findViewById<ViewGroup>(R.id.progress)!!
        fun cancel() = (0 until progress.childCount).map { progress.getChildAt(it) }.firstOrNull { it is android.widget.Button && it.text == "Cancel" && it.isShown }
        StartScreen.idleUntil { cancel() != null }
        cancel()!!.performClick()
        idle(500)
        StartScreen.server.rideLookupsHeld = false
        val ride = createdRide()
        awaitCancelled(ride.id)
        StartScreen.idleUntil { sheets.last() is OptionsBottomSheetBinder }
        assertTrue(sheets.last() is OptionsBottomSheetBinder)
    }

    @Test
    fun theOffersCancelOnceTheSearchHasOfferedSolutionsCancelsTheRide() {
        StartScreen.server.setMultipleBookingSolutions("product-city", true)
        StartScreen.server.searchesHeld = true
        val activity = start().get()
        val (options, _, sheets) = optionsSheet(activity)
        options.leave("Continue")
        val view = offersSheet(activity, options, sheets)
        // The server still searches, and lists the solutions found so far beside the search's Cancel.
        val list = view.findViewById<RecyclerView>(R.id.offers_list)!!
        StartScreen.idleUntil { list.adapter!!.itemCount == 2 }
        val progress = view.findViewById<ViewGroup>(R.id.progress)!!
        val cancel = (0 until progress.childCount).map { progress.getChildAt(it) }.first { it is android.widget.Button && it.text == "Cancel" }
        assertTrue(list.adapter!!.itemCount == 2 && cancel.isShown)
        val ride = createdRide()
        cancel.performClick()
        awaitCancelled(ride.id)
    }

    /** The ride the booking created last, as the server holds it. */
    private fun createdRide(): ApiRideResponse =
        runBlocking { (UserModule.instance().backendService().getRides("current", 1, 1) as ApiResult.Success).value.first() }

    /** Waits until the server holds the ride [rideId] cancelled. */
    private fun awaitCancelled(rideId: String) {
        fun state() = runBlocking { (UserModule.instance().backendService().getRide(rideId) as ApiResult.Success).value.state }
        StartScreen.idleUntil { state() == apimodel.RideState.CANCELLED }
        assertEquals(apimodel.RideState.CANCELLED, state())
    }

    /** The map's options sheet, the map's view model and the bottom sheets the map shows from now on. */
    private fun optionsSheet(activity: MainActivity): Triple<OptionsSheet, HomeScreenViewModel, MutableList<Any>> {
        val options = StartScreen.toOptionsSheet(activity)
        val home = ViewModelProvider(options.map, StartDataViewModelFactory(StartData()))[HomeScreenViewModel::class.java]
        val sheets = mutableListOf<Any>()
        home.bottomSheetViewModel.observeLoad().subscribe { sheets += it }
        return Triple(options, home, sheets)
    }

    /** Taps the sheet's [button] and takes the sheet's view off the screen, as the map does once it moves on. */
    private fun OptionsSheet.leave(button: String) {
        tap(button)
        (view.parent as ViewGroup).removeView(view)
    }

    /** Waits for the created ride's offers sheet and binds it as the map does; its view, on the screen. */
    private fun offersSheet(activity: MainActivity, options: OptionsSheet, sheets: List<Any>): View {
        StartScreen.idleUntil { (sheets.last() as? ViewBinder<*>)?.layoutId == R.layout.ride_options_sheet }
        @Suppress("UNCHECKED_CAST")
        val offers = sheets.last() as ViewBinder<RideCreationFragment>
        val view = LayoutInflater.from(activity).inflate(offers.layoutId, null)
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        offers.bindView(options.map, view, CompositeDisposable())
        return view
    }

    /** Waits for the created ride's payment sheet and binds it as the map does; its composed content's root as it is now. */
    private fun toPayment(activity: MainActivity, home: HomeScreenViewModel, sheets: List<Any>): () -> SemanticsNode {
        home.mainViewModel.navigations().subscribe { (activity as NavigatorProvider).navigator.openPaymentInput(it.value); it.consume() }
        StartScreen.idleUntil { sheets.last() is FragmentDelegate<*> }
        val view = bindDelegate(activity, StartScreen.currentScreen(activity) as RideCreationFragment, sheets.last())
        val compose = view.findViewById<ComposeView>(R.id.composeSheetContent)!!.getChildAt(0) as ViewRootForTest
        val root = { compose.measureAndLayoutForTest(); compose.semanticsOwner.unmergedRootSemanticsNode }
        StartScreen.idleUntil { root().clickables().size >= 2 }
        return root
    }

    /** Taps the sheet's Book button, once the sheet shows it enabled. */
    private fun book(payment: () -> SemanticsNode) {
        fun button() = payment().clickables().firstOrNull { node -> node.texts().any { it.startsWith("Book") } }
        StartScreen.idleUntil { button()?.let { it.config.getOrNull(SemanticsProperties.Disabled) == null } == true }
        button()!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Picks [method] in the methods the sheet's payment header offers, once the picker lists it; returns when the header shows it. */
    private fun pick(payment: () -> SemanticsNode, method: String) {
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

    /** Binds the sheet [content] (a fragment delegate) as the map shows it; its view. */
    @Suppress("UNCHECKED_CAST")
    private fun bindDelegate(activity: MainActivity, map: RideCreationFragment, content: Any): View {
        val delegate = content as FragmentDelegate<RideCreationFragment>
        val view = LayoutInflater.from(activity).inflate(delegate.layoutRes, null)
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        delegate.setupFragment(map, view, CompositeDisposable())
        idle(500)
        return view
    }
}
