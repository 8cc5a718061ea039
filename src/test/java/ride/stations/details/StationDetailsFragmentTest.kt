package ride.stations.details

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.Fragment
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.clickable
import com.dormeria.ui.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.server.Catalog
import passenger.server.Venue

@RunWith(RobolectricTestRunner::class)
class StationDetailsFragmentTest : AppTest() {

    @After
    fun onlyTheCathedral() = StartScreen.server.setVenues("product-city", Catalog.default().product("product-city")!!.venues)

    /**
     * Books a ride from the map's center to [street] [number] as far as the booking sheet, whose stop [stop] (a
     * station) is tapped: the station's details it opens.
     */
    private fun stationOfStop(activity: MainActivity, street: String, number: String, lat: Double, lng: Double, stop: String): StationDetailsFragment {
        StartScreen.toOptionsSheet(activity, street, number, lat, lng).tap("Continue")
        // The booking sheet the map shows next; its stop at the station opens it.
        val root = StartScreen.sheetRoot(activity, R.id.composeSheetContent)
        StartScreen.idleUntil(30) { root().clickable(stop) != null }
        root().clickable(stop)!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idleUntil(30) { StartScreen.currentScreen(activity) is StationDetailsFragment }
        return StartScreen.currentScreen(activity) as StationDetailsFragment
    }

    private fun departures(screen: Fragment): List<String> {
        val button = screen.requireView().findViewById<Button>(R.id.departuresButton)!!
        assertEquals("Departures", button.text.toString())
        button.performClick()
        val list = screen.requireView().findViewById<LinearLayout>(R.id.departuresList)!!
        val message = screen.requireView().findViewById<TextView>(R.id.departuresMessage)!!
        StartScreen.idleUntil(30) { list.childCount > 0 || message.text.isNotBlank() }
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }.ifEmpty { listOf(message.text.toString()) }
    }

    @Test
    fun aStopsDeparturesComeFromTheScheduleItsRideNames() {
        val activity = StartScreen.start().get()
        // A ride from the map's center to the cathedral, whose stop is the product's station there.
        val departures = departures(stationOfStop(activity, "Domkloster", "4", 50.9413, 6.9583, "Domkloster, Köln"))
        // The station's two lines in the hour from now, earliest first: the tram every 10 minutes, the bus every 20.
        assertEquals(departures.toString(), 9, departures.size)
        assertTrue(departures.toString(), departures.any { it.endsWith("Tram 5  Sülzgürtel") } && departures.any { it.endsWith("Bus 132  Meschenich") })
        // A bus waits up to 8 minutes: its row shows the window; a tram leaves on time.
        assertTrue(departures.toString(), departures.filter { "Bus" in it }.all { "–" in it } && departures.filter { "Tram" in it }.none { "–" in it })
    }

    @Test
    fun aStationWithoutPublicTransportShowsItsNameAndAddressAndTheServersMessage() {
        val market = Venue("venue-market", "Market", "station", 50.9360, 6.9470, "Neumarkt", "Köln")
        StartScreen.server.setVenues("product-city", Catalog.default().product("product-city")!!.venues + market)
        val activity = StartScreen.start().get()
        val screen = stationOfStop(activity, "Neumarkt", "1", market.lat, market.lng, "Neumarkt, Köln")
        // The station has no description: its line is hidden.
        assertEquals("Market", screen.binding.stationNameTextView.text.toString())
        assertEquals("Neumarkt, Köln", screen.binding.locationTextView.text.toString())
        assertEquals(View.GONE, screen.binding.descriptionTextView.visibility)
        assertEquals(listOf("no public transport at venue-market"), departures(screen))
    }
}
