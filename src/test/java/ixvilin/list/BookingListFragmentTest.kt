/*
 * Robolectric tests of My rides, a Compose list driven through its semantics tree. Each test books
 * rides for a fresh phone with startWithRides and opens the list. It then acts through semantics
 * actions such as OnClick and ScrollToIndex, and through the shadows of the dialogs shown. Results
 * are checked both by the screen shown and by the ride states on the test server. chooseOption,
 * confirmCancellation and rideRows are shared by several tests. screenRoot only works while a
 * Compose screen is current, so most waits wrap it in runCatching.
 */
package ixvilin.list

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import apimodel.RideState
import androidx.lifecycle.ViewModelProvider
import app.map.RideCreationFragment
import app.ride.home.HomeScreenViewModel
import com.dormeria.feature.ride.creation.StartData
import com.dormeria.feature.ride.creation.StartDataViewModelFactory
import geo.GeoPoint
import java.util.Optional
import kotlinx.coroutines.flow.first
import ixvilin.list.BookedRides.all
import ixvilin.list.BookedRides.openMyRides
import ixvilin.list.BookedRides.screenRoot
import ixvilin.list.BookedRides.startWithRides
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.clickable
import com.dormeria.texts
import com.dormeria.ui.screens.main.MainActivity
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import passenger.api.ApiResult

@RunWith(RobolectricTestRunner::class)
class BookingListFragmentTest : AppTest() {

    /** Taps the menu of the row showing [title] and then the option [option] of the sheet. */
    private fun chooseOption(activity: MainActivity, title: String, option: String): List<String> {
        // The row is the first clickable node whose first text is the title; its first clickable
        // child is taken as the row's menu button.
        val row = screenRoot(activity).all().first { node -> SemanticsActions.OnClick in node.config && node.texts().firstOrNull() == title }
        row.children.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // The menu's options appear as an AlertDialog list.
        StartScreen.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The labels are read from the adapter, both to return them and to find the option's
        // position.
        val labels = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        val index = labels.indexOf(option)
        // Should the option be missing, indexOf gives -1 and getView fails, ending the test.
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        // The option's screen replaces the list.
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) !is BookingListFragment }.getOrDefault(false) }
        // Returns every offered option, not only the chosen one, so tests can assert the whole
        // menu.
        return labels
    }

    /**
     * Twelve rides are more than one page of ten.
     */
    @Test
    fun myRidesShowsAllTwelveRidesBookedOnTheServerAcrossItsPages() {
        val places = (1..12).map { "Stop $it" }
        // Only the activity is needed; the ride ids are dropped.
        val (activity) = startWithRides("1701110012", *places.toTypedArray())
        openMyRides(activity)

        // The list's first page holds ten rides; scrolling to its end loads the next one.
        val seen = mutableSetOf<String>()
        // Each round records the texts now laid out and then scrolls to the list's end. Six rounds
        // give the second page time to load and to be seen.
        repeat(6) {
            val root = screenRoot(activity)
            seen += root.texts()
            root.all().first { SemanticsActions.ScrollToIndex in it.config }.let { list ->
                // The end of the list: the next page's place while there is one, else the past rides.
                val end = listOf("next-page", "past-rides").maxOf { list.config[SemanticsProperties.IndexForKey](it) }
                list.config[SemanticsActions.ScrollToIndex].action!!.invoke(end)
            }
            // Lets the page request and the recomposition finish before the next round.
            StartScreen.idle(700)
        }
        // Sets, because the same row is seen in several rounds; every one of the twelve rows must
        // have appeared at least once.
        assertEquals(places.map { "$it → Harbour" }.toSet(), seen.filter { it.endsWith("→ Harbour") }.toSet())
    }

    @Test
    fun myRidesThatFailedToLoadOfferRetryWhichLoadsThem() {
        val (activity) = startWithRides("1701110019", "Library")
        // The finally restores the server even when the wait fails, so the Retry below and later
        // calls reach it.
        StartScreen.server.unavailable = true
        try {
            StartScreen.openEntry(activity, "My rides")
            // The failed load ends the loading; the list offers Retry, not "No booked rides".
            StartScreen.idleUntil { runCatching { screenRoot(activity).texts().any { it == "Retry" || it == "No booked rides" } }.getOrDefault(false) }
            // Gives the screen time to change after the first text appears, so a list that later
            // turns into No booked rides would still fail.
            StartScreen.idle(1000)
        } finally {
            StartScreen.server.unavailable = false
        }
        assertEquals(listOf("Retry"), screenRoot(activity).texts().filter { it == "Retry" || it == "No booked rides" })

        // The server is back, so Retry's load succeeds.
        screenRoot(activity).clickable("Retry")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idleUntil { "Library → Harbour" in rideRows(activity) }
        assertEquals(listOf("Library → Harbour"), rideRows(activity))
    }

    @Test
    fun aRideCancelledFromItsMenuIsCancelledOnceConfirmed() {
        val (activity, rides) = startWithRides("1701110013", "Cathedral")
        openMyRides(activity)

        val options = chooseOption(activity, "Cathedral → Harbour", "Cancel")
        // A booked ride can be cancelled and booked again; its product's stations have public transport
        // lines, so it has a connection; it has no ticket, invoice or support page yet.
        assertEquals(listOf("Cancel", "Change time", "Change", "Public transport connection", "Book the return trip", "Book again"), options)
        // Choosing Cancel opens the cancel screen.
        assertEquals("CancelRideFragment", StartScreen.currentScreen(activity).javaClass.simpleName)
        confirmCancellation(activity)
        // Asks the server for the state of the single booked ride.
        fun state() = runBlocking { (UserModule.instance().backendService().getRide(rides.single()) as ApiResult.Success).value.state }
        StartScreen.idleUntil { state() == RideState.CANCELLED }
        assertEquals(RideState.CANCELLED, state())

        // The cancelled ride is among the past rides, which the current ones lead to.
        openMyRides(activity)
        // The current list leads to the past rides through its Past rides entry.
        screenRoot(activity).clickable("Past rides")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idleUntil { rideRows(activity).isNotEmpty() }
        assertEquals("BookingListFragment", StartScreen.currentScreen(activity).javaClass.simpleName)
        assertEquals(listOf("Cathedral → Harbour"), rideRows(activity))
    }

    @Test
    fun cancellingASeriesFromItsMenuCancelsEachOfItsRides() {
        val (activity, rides) = startWithRides("1701110015", "School")
        // A series from the booked ride plus one date a week ahead, so it holds two rides.
        val series = runBlocking { (UserModule.instance().backendService().createRideSeries(rides.single(), listOf(LocalDate.now().plusDays(7))) as ApiResult.Success).value }
        openMyRides(activity)

        // The series rows come first.
        assertEquals(listOf("Cancel"), chooseOption(activity, "School → Harbour", "Cancel"))
        // Confirming cancels the whole series, not only the row's ride.
        confirmCancellation(activity)
        fun states() = runBlocking { series.rides.map { (UserModule.instance().backendService().getRide(it.ride!!.id) as ApiResult.Success).value.state } }
        StartScreen.idleUntil { states().all { it == RideState.CANCELLED } }
        // Two: the booked ride and the one added date.
        assertEquals(listOf(RideState.CANCELLED, RideState.CANCELLED), states())
        // The cancel screen goes back to the list, which loads again.
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) is BookingListFragment }.getOrDefault(false) }
        assertEquals("BookingListFragment", StartScreen.currentScreen(activity).javaClass.simpleName)
    }

    @Test
    fun aPastRideWhoseFareIsOwedOpensItsInvoice() {
        val (activity, rides) = startWithRides("1701110018", "Zoo")
        // The ride is moved through its states in order up to dropped off, and only then its
        // payment is failed.
        listOf("driver_accepted", "picked_up", "dropped_off").forEach { StartScreen.server.advanceRide(rides.single(), it) }
        StartScreen.server.failPayment(rides.single())
        openMyRides(activity)
        // The owed ride is past, so it is shown among the past rides.
        screenRoot(activity).clickable("Past rides")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idleUntil { "Zoo → Harbour" in rideRows(activity) }

        screenRoot(activity).all().first { node -> node.texts().firstOrNull() == "Zoo → Harbour" && SemanticsActions.OnClick in node.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) is InvoiceFragment }.getOrDefault(false) }
        assertEquals("InvoiceFragment", StartScreen.currentScreen(activity).javaClass.simpleName)
        // Collects every WebView in the view tree, depth first.
        fun View.webViews(): List<WebView> = if (this is WebView) listOf(this) else (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).webViews() } }.orEmpty()
        // The invoice's page is loaded once the screen has read its address from the server.
        StartScreen.idleUntil { runCatching { screenRoot(activity); StartScreen.currentScreen(activity).requireView().webViews().any { shadowOf(it).lastLoadedUrl != null } }.getOrDefault(false) }
        val page = StartScreen.currentScreen(activity).requireView().webViews().single()
        // The invoice page is the server's receipts path followed by the ride's id.
        assertEquals("${StartScreen.server.baseUrl}receipts/${rides.single()}", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun changingARideOpensTheBookingMapFromItsPickup() {
        val (activity, rides) = startWithRides("1701110017", "Museum")
        openMyRides(activity)

        chooseOption(activity, "Museum → Harbour", "Change")
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) is RideCreationFragment }.getOrDefault(false) }
        val map = StartScreen.currentScreen(activity) as RideCreationFragment
        // Scoped to the fragment: should the fragment already hold a HomeScreenViewModel, the
        // provider returns that instance, and the factory is used only if none exists.
        val home = ViewModelProvider(map, StartDataViewModelFactory(StartData()))[HomeScreenViewModel::class.java]
        fun pickup() = runBlocking { home.mapViewModel.startLocation().first() }
        // The pickup is set once the map has taken over the ride.
        StartScreen.idleUntil { pickup().isPresent }
        // The ride's pickup is the one booked before, not the map's center.
        assertEquals(Optional.of(GeoPoint(50.94, 6.96)), pickup())
    }

    /** The rides' rows the list shows, once it has loaded (none while it loads). */
    private fun rideRows(activity: MainActivity): List<String> =
        runCatching { screenRoot(activity).texts().filter { it.endsWith("→ Harbour") } }.getOrDefault(emptyList())

    /** Confirms the cancellation on the cancel screen, as its button and then the dialog's confirm do. */
    private fun confirmCancellation(activity: MainActivity) {
        // The cancel button first asks for confirmation in a dialog, whose positive button then
        // cancels.
        StartScreen.currentScreen(activity).requireView().findViewById<View>(R.id.cancelButton)!!.performClick()
        StartScreen.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aSeriesRowOpensTheSeriesWithItsRides() {
        // Two further dates, a week and two weeks ahead.
        val (activity, rides) = startWithRides("1701110014", "Office")
        val dates = listOf(LocalDate.now().plusDays(7), LocalDate.now().plusDays(14))
        runBlocking { UserModule.instance().backendService().createRideSeries(rides.single(), dates) }
        openMyRides(activity)

        screenRoot(activity).all().first { node -> node.texts().firstOrNull() == "Office → Harbour" && SemanticsActions.OnClick in node.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Counts the texts with four digits in a row, such as a year in a date; it waits until
        // there are three cards.
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity).javaClass.simpleName == "BookingSeriesDetailFragment" && screenRoot(activity).texts().count { it.contains(Regex("\\d{4}")) } == 3 }.getOrDefault(false) }

        assertEquals("BookingSeriesDetailFragment", StartScreen.currentScreen(activity).javaClass.simpleName)
        val texts = screenRoot(activity).texts()
        // The heading and then the series' route come first.
        assertEquals(listOf("Ride series", "Office → Harbour"), texts.take(2))
        // The booked ride and one ride a further date, each a card with its day.
        assertEquals(3, texts.count { it.contains(Regex("\\d{4}")) })
    }
}
