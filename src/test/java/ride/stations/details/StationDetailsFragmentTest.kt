package ride.stations.details

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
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

    private fun schedules(stationId: String): List<String> {
        val activity = StartScreen.start().get()
        val rideId = StartScreen.createRide()
        // As the booking sheet opens a stop of the ride it books (until its stops take a click, no tap opens it).
        val station = Station(stationId, "Cathedral", Station.Address("Domkloster", "4", "50667", "Köln", "DE"), null, timeZone = ZoneId.of("Europe/Berlin"))
        val screen = StartScreen.openScreen(activity, StationDetailsScreen(station, "Departures", rideId, showPTSchedules = true))
        val button = screen.requireView().findViewById<Button>(R.id.departuresButton)!!
        assertEquals("Departures", button.text.toString())
        button.performClick()
        val list = screen.requireView().findViewById<LinearLayout>(R.id.departuresList)!!
        val message = screen.requireView().findViewById<TextView>(R.id.departuresMessage)!!
        repeat(40) { if (list.childCount == 0 && message.text.isBlank()) StartScreen.idle(250) }
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }.ifEmpty { listOf(message.text.toString()) }
    }

    @Test
    fun aStopsDeparturesComeFromTheScheduleItsRideNames() {
        val departures = schedules("venue-dom")
        // The station's two lines in the hour from now, earliest first: the tram every 10 minutes, the bus every 20.
        assertEquals(departures.toString(), 9, departures.size)
        assertTrue(departures.toString(), departures.any { it.endsWith("Tram 5  Sülzgürtel") } && departures.any { it.endsWith("Bus 132  Meschenich") })
        // A bus waits up to 8 minutes: its row shows the window; a tram leaves on time.
        assertTrue(departures.toString(), departures.filter { "Bus" in it }.all { "–" in it } && departures.filter { "Tram" in it }.none { "–" in it })
    }

    @Test
    fun aStopWithoutPublicTransportSaysSo() {
        assertEquals(listOf("no public transport at venue-market"), schedules("venue-market"))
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
