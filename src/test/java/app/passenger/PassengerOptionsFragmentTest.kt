package app.passenger

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dormeria.clickable
import com.dormeria.texts
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import app.di.provision.UserModule
import app.ridestatus.awaitHeader
import app.ridestatus.bookedRide
import app.ridestatus.openFromMyRides
import com.dormeria.AppTest
import com.dormeria.OptionsSheet
import com.dormeria.ui.screens.main.MainActivity
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiOption
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.server.PassengerOption

@RunWith(RobolectricTestRunner::class)
class PassengerOptionsFragmentTest : AppTest() {
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.composeRoot() }

    /** The map's options sheet, and the passengers screen its "1 passenger" opens. */
    private fun openPassengers(activity: MainActivity): Pair<OptionsSheet, PassengerOptionsFragment> {
        val sheet = StartScreen.toOptionsSheet(activity)
        sheet.tap("1 passenger")
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) is PassengerOptionsFragment }.getOrDefault(false) }
        return sheet to StartScreen.currentScreen(activity) as PassengerOptionsFragment
    }

    /** Continue on the options [sheet] books the ride: the passengers the server holds for it. */
    private fun bookedPassengers(sheet: OptionsSheet): List<Map<String, Any?>> {
        val api = UserModule.instance().backendService()
        fun rides() = runBlocking { (api.getRides("current", 1, 50) as ApiResult.Success).value.map { it.id } }
        val before = rides()
        sheet.tap("Continue")
        StartScreen.idleUntil { (rides() - before).isNotEmpty() }
        return StartScreen.server.passengers((rides() - before).single())
    }

    /** The ride options dialog that the add button of the passengers [screen] opens. */
    private fun openAddDialog(screen: PassengerOptionsFragment): SemanticsOwner {
        screen.requireView().findViewById<View>(R.id.fab)!!.performClick()
        StartScreen.idle(1000)
        return ShadowDialog.getLatestDialog().window!!.decorView.composeRoot()!!.semanticsOwner
    }

    /** Types [names] into the dialog's text fields, in order. */
    private fun SemanticsOwner.enterNames(vararg names: String) =
        unmergedRootSemanticsNode.all().filter { it.config.getOrNull(SemanticsActions.SetText) != null }.zip(names.toList()) { field, name ->
            field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(name))
        }

    companion object {
        /** The product offers a bicycle before any App of the class loads the bootstrap, which it keeps. */
        @JvmStatic
        @BeforeClass
        fun offerABicycle() = StartScreen.server.setPassengerOptions("product-city", listOf(PassengerOption("bicycle", "Bicycle")))

        @JvmStatic
        @AfterClass
        fun offerNoPassengerOptions() = StartScreen.server.setPassengerOptions("product-city", emptyList())
    }

    @Test
    fun aPassengerAddedOnTheBookingMapWithABicycleIsBookedWithTheRide() {
        val activity = StartScreen.start().get()
        val (sheet, screen) = openPassengers(activity)

        // The add button opens the ride options dialog with the provider's passenger kinds and options.
        val dialog = openAddDialog(screen)
        fun nodes() = dialog.unmergedRootSemanticsNode.all()
        dialog.enterNames("Grace", "Hopper")
        StartScreen.idle(300)
        assertTrue(nodes().flatMap { it.texts() }.containsAll(listOf("Adult", "Bicycle")))
        nodes().single { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(300)
        dialog.unmergedRootSemanticsNode.clickable("Confirm")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(1000)
        // The list shows the added passenger with the bicycle.
        val rows = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The window draws nothing here, so the list lays out its rows when asked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        assertEquals(2, rows.childCount)
        assertTrue(StartScreen.visibleTexts(activity).toString(), StartScreen.visibleTexts(activity).containsAll(listOf("Grace Hopper", "Bicycle")))

        // Back hands the list to the booking and returns to the map, whose sheet books both passengers.
        activity.onBackPressed()
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) }.getOrNull() == sheet.map }
        assertEquals(sheet.map, StartScreen.currentScreen(activity))
        val booked = bookedPassengers(StartScreen.optionsSheet(activity))
        assertEquals(listOf("adult", "adult"), booked.map { it["type"] })
        assertEquals(listOf(mapOf("slug" to "bicycle", "value" to true)), booked[1]["options"])
        assertEquals("Hopper", booked[1]["last_name"])
    }

    @Test
    fun aPassengerKindTurnedToWithoutTheArrowsIsTheOneAdded() {
        val activity = StartScreen.start().get()
        val (sheet, screen) = openPassengers(activity)
        val dialog = openAddDialog(screen)
        // The kinds' pager is turned to the second kind as a swipe turns it, not by an arrow.
        dialog.unmergedRootSemanticsNode.all().single { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && "Adult" in it.texts() }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        StartScreen.idle(300)
        dialog.enterNames("Ada", "Byron")
        StartScreen.idle(300)
        dialog.unmergedRootSemanticsNode.clickable("Confirm")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(1000)

        activity.onBackPressed()
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) }.getOrNull() == sheet.map }
        assertEquals(listOf("adult", "child"), bookedPassengers(StartScreen.optionsSheet(activity)).map { it["type"] })
    }

    @Test
    fun passengersAddedUntilTheReferralPromptClosesTheScreenAreAllBooked() {
        val activity = StartScreen.start().get()
        val (sheet, screen) = openPassengers(activity)

        // Two passengers through the ride options dialog: the third of the ride makes the referral prompt (once a run) close the screen.
        for (name in listOf(listOf("Ines", "Okonkwo"), listOf("Pavel", "Lindqvist"))) {
            val shown = ShadowDialog.getLatestDialog()
            screen.requireView().findViewById<View>(R.id.fab)!!.performClick()
            fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it !== shown && it.isShowing }?.window?.decorView?.composeRoot()?.semanticsOwner?.unmergedRootSemanticsNode
            fun fields() = dialog()!!.all().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
            StartScreen.idleUntil { runCatching { fields().size == 2 && dialog()!!.clickable("Confirm") != null }.getOrDefault(false) }
            fields().zip(name) { field, text -> field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)) }
            StartScreen.idleUntil { fields().map { it.config.getOrNull(SemanticsProperties.EditableText)?.text } == name }
            dialog()!!.clickable("Confirm")!!.config[SemanticsActions.OnClick].action!!.invoke()
            StartScreen.idleUntil { dialog() == null }
        }

        // The screen closes back to the map, whose sheet counts all three and books them.
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(activity) }.getOrNull() == sheet.map }
        assertEquals(sheet.map, StartScreen.currentScreen(activity))
        val options = StartScreen.optionsSheet(activity)
        StartScreen.idleUntil { "3 passengers" in options.root().texts() }
        assertTrue(options.root().texts().toString(), "3 passengers" in options.root().texts())
        val booked = bookedPassengers(options)
        assertEquals(3, booked.size)
        assertEquals(listOf("Okonkwo", "Lindqvist"), booked.drop(1).map { it["last_name"] })
    }

    @Test
    fun aBookedRidesPassengersOpenWithTheirOptionsAndKeepThemWhenAPassengerIsAdded() {
        val activity = StartScreen.start().get()
        val rideId = bookedRide(ApiLocation(50.94, 6.96, "Library"), ApiZalnoTroRequest("adult", listOf(ApiOption("bicycle", true))))
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        // My rides, then the ride's row opens its status screen, whose edit button (shown while the driver comes) opens its passengers.
        val rideScreen = openFromMyRides(activity, "Library")
        rideScreen.awaitHeader("Your ride is on its way")
        rideScreen.binding.editPassengersButton.performClick()
        StartScreen.idleUntil { StartScreen.currentScreen(activity) is PassengerOptionsFragment }
        val screen = StartScreen.currentScreen(activity) as PassengerOptionsFragment
        val rows = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        fun rowTexts(): List<String> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 1920)
            return StartScreen.visibleTexts(activity)
        }
        repeat(40) { if (!rowTexts().contains("Bicycle")) StartScreen.idle(250) }
        // The ride's passenger is listed with the bicycle booked for it.
        assertTrue(rowTexts().toString(), rowTexts().containsAll(listOf("adult", "Bicycle")))

        // The button adds a passenger through the ride options dialog (the product offers options).
        val dialog = openAddDialog(screen)
        dialog.enterNames("Grace", "Hopper")
        StartScreen.idle(300)
        dialog.unmergedRootSemanticsNode.clickable("Confirm")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(1000)
        // The menu shows the new fare once it is known; taking it books the passengers, the first with its bicycle.
        val menu = screen.requireView().findViewById<Toolbar>(R.id.toolbarContainer)!!.menu
        repeat(40) { if (!menu.findItem(R.id.action_passenger_options).isVisible) StartScreen.idle(250) }
        menu.performIdentifierAction(R.id.action_passenger_options, 0)
        repeat(40) { if (StartScreen.server.passengers(rideId).size < 2) StartScreen.idle(250) }
        val booked = StartScreen.server.passengers(rideId)
        assertEquals(listOf("adult", "adult"), booked.map { it["type"] })
        assertEquals(listOf(mapOf("slug" to "bicycle", "value" to true)), booked[0]["options"])
        assertEquals("Hopper", booked[1]["last_name"])
    }

    @Test
    fun aBookedRideThatFailsToLoadInItsPassengerEditorShowsAnError() {
        val activity = StartScreen.start().get()
        val rideId = bookedRide(ApiLocation(50.95, 6.95, "Zoo"))
        StartScreen.server.advanceRide(rideId, "driver_accepted")
        val rideScreen = openFromMyRides(activity, "Zoo")
        rideScreen.awaitHeader("Your ride is on its way")
        // The ride can't be loaded by the time its passengers open: the screen says so instead of loading for ever.
        StartScreen.server.rideLookupsHeld = true
        try {
            rideScreen.binding.editPassengersButton.performClick()
            fun message() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            StartScreen.idleUntil { StartScreen.currentScreen(activity) is PassengerOptionsFragment && message() != null }
            assertEquals("Something went wrong. Please try again.", message())
        } finally {
            StartScreen.server.rideLookupsHeld = false
        }
    }
}
