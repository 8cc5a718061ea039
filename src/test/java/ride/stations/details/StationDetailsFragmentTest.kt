package ride.stations.details

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.clickable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.map.RideCreationFragment
import app.ride.home.HomeScreenViewModel
import com.dormeria.feature.ride.creation.StartData
import com.dormeria.feature.ride.creation.StartDataViewModelFactory
import delegate.FragmentDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.junit.Assert.assertTrue
import screens.StationDetailsScreen
import java.time.ZoneId
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import core.CoreModule
import ride.models.Station

@RunWith(RobolectricTestRunner::class)
class StationDetailsFragmentTest : AppTest() {

    private fun departures(screen: Fragment): List<String> {
        val button = screen.requireView().findViewById<Button>(R.id.departuresButton)!!
        assertEquals("Departures", button.text.toString())
        button.performClick()
        val list = screen.requireView().findViewById<LinearLayout>(R.id.departuresList)!!
        val message = screen.requireView().findViewById<TextView>(R.id.departuresMessage)!!
        repeat(40) { if (list.childCount == 0 && message.text.isBlank()) StartScreen.idle(250) }
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }.ifEmpty { listOf(message.text.toString()) }
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalComposeUiApi::class)
    fun aStopsDeparturesComeFromTheScheduleItsRideNames() {
        val activity = StartScreen.start().get()
        // A ride from the map's center to the cathedral, whose stop is the product's station there.
        val options = StartScreen.toOptionsSheet(activity, "Domkloster", "4", 50.9413, 6.9583)
        val home = ViewModelProvider(options.map, StartDataViewModelFactory(StartData()))[HomeScreenViewModel::class.java]
        val sheets = mutableListOf<Any>()
        home.bottomSheetViewModel.observeLoad().subscribe { sheets += it }
        options.tap("Continue")
        (options.view.parent as ViewGroup).removeView(options.view)
        repeat(60) { if (sheets.lastOrNull() !is FragmentDelegate<*>) StartScreen.idle(250) }
        // The booking sheet, bound as the map binds it once the Google map has loaded; its stop at the station opens it.
        val booking = sheets.last() as FragmentDelegate<RideCreationFragment>
        val sheet = LayoutInflater.from(activity).inflate(booking.layoutRes, null)
        activity.addContentView(sheet, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        booking.setupFragment(options.map, sheet, CompositeDisposable())
        val compose = sheet.findViewById<ComposeView>(R.id.composeSheetContent)!!.getChildAt(0) as ViewRootForTest
        fun stop() = compose.run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode.clickable("Domkloster, Köln") }
        repeat(40) { if (stop() == null) StartScreen.idle(250) }
        stop()!!.config[SemanticsActions.OnClick].action!!.invoke()
        (sheet.parent as ViewGroup).removeView(sheet)
        StartScreen.idle(2500)
        val departures = departures(StartScreen.currentScreen(activity) as StationDetailsFragment)
        // The station's two lines in the hour from now, earliest first: the tram every 10 minutes, the bus every 20.
        assertEquals(departures.toString(), 9, departures.size)
        assertTrue(departures.toString(), departures.any { it.endsWith("Tram 5  Sülzgürtel") } && departures.any { it.endsWith("Bus 132  Meschenich") })
        // A bus waits up to 8 minutes: its row shows the window; a tram leaves on time.
        assertTrue(departures.toString(), departures.filter { "Bus" in it }.all { "–" in it } && departures.filter { "Tram" in it }.none { "–" in it })
    }

    @Test
    fun aStopWithoutPublicTransportSaysSo() {
        val activity = StartScreen.start().get()
        val rideId = StartScreen.createRide()
        val station = Station("venue-market", "Market", Station.Address("Alter Markt", "1", "50667", "Köln", "DE"), null, timeZone = ZoneId.of("Europe/Berlin"))
        val screen = StartScreen.openScreen(activity, StationDetailsScreen(station, "Departures", rideId, showPTSchedules = true))
        assertEquals(listOf("no public transport at venue-market"), departures(screen))
    }

    @Test
    @Config(application = android.app.Application::class)
    fun showsTheStationsNameAndAddressAndHidesAMissingDescription() {
        val station = Station(
            id = "station-1",
            name = "Market Square",
            address = Station.Address("Main Street", "5", "12345", "Springfield", "DE"),
            description = null,
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CoreModule.instance = object : CoreModule {
            override fun context() = activity.applicationContext
        }
        val fragment = StationDetailsFragment.newInstance(station)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val binding = fragment.binding
        assertEquals("Market Square", binding.stationNameTextView.text.toString())
        assertEquals("Main Street 5, 12345 Springfield", binding.locationTextView.text.toString())
        assertEquals(View.GONE, binding.descriptionTextView.visibility)
    }
}
