/*
 * Two tests of the booking-series detail screen. The first renders the composable with a fixed
 * loaded state and taps every enabled clickable node. The second goes through the running app with
 * a series created on the server, a forced outage, a retry and a tap on a date. all() flattens the
 * semantics tree in pre-order, and text() joins a node's texts, so nodes without text give empty
 * strings that get filtered out. The first test runs with the plain Application class in place of
 * the app's own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package seriesdetail

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.clickable
import com.dormeria.texts
import ixvilin.list.BookedRides.openMyRides
import ixvilin.list.BookedRides.screenRoot
import ixvilin.list.BookedRides.startWithRides
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import text.ErrorMessage
import theme.AppTheme
import ixvilin.R

@RunWith(RobolectricTestRunner::class)
class BookingSeriesDetailScreenTest : AppTest() {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * joinToString uses its default separator, so texts a and b give "a, b"; no texts give an
     * empty string.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    @Test
    @Config(application = android.app.Application::class)
    fun showsEachRideOfTheSeriesAndOpensTheBookedOne() {
        // Every row gets the same time, icon and true flag. The second row's null id is why
        // tapping it sends nothing.
        val ride = { id: String?, title: String ->
            ScreenState.Loaded.RideUiModel(id, ErrorMessage.fromText(title), ErrorMessage.fromText("08:00"), R.drawable.ic_close, true)
        }
        // isButtonEnabled = false disables Retry, so tapping all enabled nodes below does not
        // trigger it.
        val state = ScreenState.Loaded(
            ErrorMessage.fromText("Weekly to work"), ErrorMessage.fromText("2 rides"),
            listOf(ride("ride-1", "Mon 3 Feb"), ride(null, "Mon 10 Feb")),
            showsWarningOnRideClick = false, isButtonEnabled = false,
        )
        val events = mutableListOf<SeriesDetailEvent>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent { AppTheme { BookingSeriesDetailScreen(state, SnackbarHostState()) { events += it } } }
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.all()

        val texts = nodes.map { it.text() }.filter { it.isNotEmpty() }
        // Each card gives its date and then 08:00; Retry still shows although disabled.
        assertEquals(listOf("Weekly to work", "2 rides", "Mon 3 Feb", "08:00", "Mon 10 Feb", "08:00", "Retry"), texts)
        // Both cards are enabled; only the booked ride sends an event (the retry button is disabled).
        nodes.filter { SemanticsProperties.Disabled !in it.config }
            .mapNotNull { it.config.getOrNull(SemanticsActions.OnClick) }.forEach { it.action?.invoke() }
        assertEquals(listOf<SeriesDetailEvent>(SeriesDetailEvent.RideClicked("ride-1")), events)
    }

    @Test
    fun aSeriesThatFailedToLoadLoadsAgainOnRetryAndARideOpensItsStatus() {
        // startWithRides returns the activity and the booked ride ids; single() requires exactly
        // one.
        val (activity, rides) = startWithRides("1701110016", "Gym")
        // Adds one more date a week ahead to the booked ride's series; together with the original
        // ride, that makes the 2 date cards counted below.
        runBlocking { UserModule.instance().backendService().createRideSeries(rides.single(), listOf(LocalDate.now().plusDays(7))) }
        openMyRides(activity)

        // The series row is opened while the service is down.
        val row = screenRoot(activity).all().first { node -> node.texts().firstOrNull() == "Gym → Harbour" && SemanticsActions.OnClick in node.config }
        // Set only after the series row was found in the loaded list. The finally block resets it
        // even if the tap throws, so the later steps see a working server.
        StartScreen.server.unavailable = true
        try {
            row.config[SemanticsActions.OnClick].action!!.invoke()
            // Idles while the server is still down, so the failed load reaches the screen.
            StartScreen.idle(2500)
        } finally {
            StartScreen.server.unavailable = false
        }
        // Once empty texts are dropped, only the error message and Retry remain.
        assertEquals(listOf("the service is unavailable", "Retry"), screenRoot(activity).texts().filter { it.isNotEmpty() })

        screenRoot(activity).clickable("Retry")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(2500)
        // Date cards are told apart from other clickable nodes by a run of four digits in their
        // first text.
        val cards = screenRoot(activity).all().filter { SemanticsActions.OnClick in it.config && it.texts().firstOrNull()?.contains(Regex("\\d{4}")) == true }
        assertEquals(2, cards.size)

        // The first date is the ride the series was booked from.
        cards.first().config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(2500)
        val screen = StartScreen.currentScreen(activity)
        // Compared by simple name, so the status fragment's class is not referenced here.
        assertEquals("RideStatusFragment", screen.javaClass.simpleName)
        assertEquals(rides.single(), screen.requireArguments().getString("rideIdArg"))
    }
}
